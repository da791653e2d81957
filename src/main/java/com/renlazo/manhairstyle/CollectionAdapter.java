package com.renlazo.manhairstyle;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public abstract class CollectionAdapter extends ArrayAdapter {

    /**
     * Absolute paths, newest first, filled only during construction.
     */
    private Vector<String> imagePaths = new Vector<String>();
    private Context context;
    private final float firstRatio = .3f;
    private float secondRatio = .15f;
    private float thirdRatio = .10f;
    private boolean flagSet;
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    public CollectionAdapter(Context context, int resource, LinearLayout collageLayout) {
        super(context, resource);
        this.context = context;
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        loadImagePaths();
        // With no images the empty-state layout keeps whatever visibility it already had.
        if (this.imagePaths.size() > 0) {
            collageLayout.setVisibility(View.GONE);
        }
    }

    private void loadImagePaths() {
        File savingFolder = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator
                + "ManHairStyleGallery");
        // A missing folder, or a plain file with that name, leaves the list empty.
        if (savingFolder.isDirectory()) {
            File[] savedFiles = savingFolder.listFiles();
            // listFiles returns null on an I/O error, which also leaves the list empty.
            if (savedFiles == null) {
                return;
            }
            // Each file's modification time is read once into its entry, so the sort compares
            // fixed values.
            ModifiedFileEntry[] files = new ModifiedFileEntry[savedFiles.length];
            for (int i = 0; i < savedFiles.length; i++) {
                files[i] = new ModifiedFileEntry(savedFiles[i]);
            }
            // Sorted oldest first, then read backwards so the newest image comes first
            Arrays.sort(files);
            for (int i = files.length - 1; i >= 0; i--) {
                File file = files[i].file;
                // Skips subfolders and any name not ending exactly in ".jpg". The test is
                // case-sensitive, so "photo.JPG" is left out.
                if (file.isDirectory() || !file.getName().endsWith(".jpg")) {
                    continue;
                }
                imagePaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Called from the image click handler, only for a position that has a stored path.
     */
    public abstract void onImageSelected(String filePath, Uri fileUri, Drawable drawable);

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Only a new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.inflated_layout_for_my_collection, null);
        }
        final ImageView imageView1 = convertView.findViewById(R.id.inflatedLayoutForMyCollectionImageView1);
        LinearLayout uperLayoutOne = convertView.findViewById(R.id.uperLayoutOne);
        LinearLayout mainUperLayout = convertView.findViewById(R.id.mainUperLayout);
        if (imagePaths.size() > position) {
            // Decodes the whole file each time the row is bound, without scaling or caching.
            imageView1.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position)));
        } else {
            uperLayoutOne.setVisibility(View.GONE);
        }
        imageView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (imagePaths.size() > position) {
                    File file = new File(imagePaths.get(position));
                    // getUriForFile throws IllegalArgumentException when the authority or the
                    // file's location does not match a configured FileProvider.
                    Uri fileUri = FileProvider.getUriForFile(
                            context,
                            context.getPackageName() + ".com.renlazo.manhairstyle.provider", file);
                    // Passes the drawable currently in the view, so the caller shows the same
                    // bitmap without decoding the file again.
                    onImageSelected(imagePaths.get(position), fileUri, imageView1.getDrawable());
                }
            }
        });

        return convertView;
    }


    /**
     * Pairs a file with its modification time so Arrays.sort can order files oldest first.
     */
    class ModifiedFileEntry implements Comparable {

        public File file;
        public long lastModified;

        public ModifiedFileEntry(File f) {
            file = f;
            lastModified = f.lastModified();
        }

        @Override
        public int compareTo(Object another) {
            long mine = lastModified;
            long theirs = ((ModifiedFileEntry) another).lastModified;
            // Comparing the values avoids turning a long difference into an int. For example, 100
            // against 200 gives -1 and 200 against 100 gives 1.
            return mine < theirs ? -1 : mine == theirs ? 0 : 1;
        }
    }
}
