package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Bitmap decoding and saving, geometry and store links shared by the screens and views.
 */
public class ImageUtils {

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The largest power of two that keeps the decoded size at or above width x height; 1 when no
     * size is known yet.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sample = 1;
        while (width > 0 && height > 0
                && bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The file decoded at a reduced size that still covers width x height; null when it can't be
     * read.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeScaled(Resources resources, int resourceId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourceId, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resourceId, options);
    }

    /**
     * The signed angle, in radians within (-pi, pi], that turns (x1, y1) into (x2, y2) about
     * (centerX, centerY); positive is clockwise on screen, as Canvas rotations are.
     */
    public static double angleBetween(double x1, double y1, double x2, double y2, double centerX, double centerY) {
        double angle = Math.atan2(y2 - centerY, x2 - centerX) - Math.atan2(y1 - centerY, x1 - centerX);
        if (angle > Math.PI) {
            angle -= 2 * Math.PI;
        } else if (angle <= -Math.PI) {
            angle += 2 * Math.PI;
        }
        return angle;
    }

    /**
     * A readable file path for a file Uri or a content Uri. Content with no file of its own is
     * copied into the cache folder.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // No data column here: the content is copied below.
        }
        File copy = new File(context.getCacheDir(), "picked_" + timeStamp() + ".jpg");
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return copy.getPath();
    }

    public static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }

    /**
     * Degrees to turn an image by for its EXIF orientation tag.
     */
    public static int exifToRotation(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the bitmap as a JPEG into folder; the saved file's path, or null when it failed.
     */
    public static String saveBitmap(Bitmap bitmap, File folder, Context context) {
        File file = new File(folder, "IMG_" + timeStamp() + ".jpg");
        return writeJpeg(bitmap, file) ? file.getPath() : null;
    }

    /**
     * Writes the bitmap as Pictures/folder/fileName and hands the callback its content Uri from the
     * app's FileProvider (null when the write failed).
     */
    public static void saveBitmap(String folder, String fileName, Bitmap bitmap, Context context, UriCallback callback) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                folder + File.separator + fileName);
        Uri uri = null;
        if (writeJpeg(bitmap, file)) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".com.renlazo.manhairstyle.provider", file);
        }
        callback.onUriReady(uri);
    }

    /**
     * Opens this app's store page (own) or the publisher's list, in the store app when there is
     * one and on the web otherwise.
     */
    public static void openStoreLink(Activity activity, boolean own) {
        String uri = "market://search?q=pub:Example+Studio";
        if (own) {
            uri = "market://details?id=" + activity.getPackageName();
        }
        try {
            activity.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            uri = "http://play.google.com/store/search?q=pub:Example+Studio";
            if (own) {
                uri = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        activity.startActivity(intent);
    }

    /**
     * A banner as wide as the screen.
     */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density));
    }
}
