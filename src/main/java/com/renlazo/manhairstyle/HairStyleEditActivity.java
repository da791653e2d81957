/*
 * Runs the hair-style editing screen by stacking three layers in editingLayout. backgroundCanvas
 * sits at the bottom, then comes either a ManualCollageView or a predefined grid of
 * SingleImageCollageView cells, and editCanvas sits on top for stickers, text and style overlays.
 * Tool buttons swap panels and load thumbnail adapters into optionsPager, and each selection is
 * applied to editCanvas or backgroundCanvas. Images arrive through camera or gallery requests,
 * usually routed through CropActivity, and onActivityResult dispatches each result by request code
 * and by the captureInProgress, backgroundPickPending and pickingSticker flags. Saving sends a
 * synthetic touch to the layers, then posts SaveCollageTask to snapshot editingLayout.
 */
package com.renlazo.manhairstyle;

import app.collage.CollageView;
import app.collage.CollageView2;
import app.collage.CollageView3;
import app.collage.CollageView4;
import app.collage.CropView;
import app.collage.PhotoCollageView;
import app.image.AdHelper;
import app.image.TextSticker;
import app.image.ThumbnailPagerAdapter;
import app.layout.PatternLayout;
import app.layout.QuadGridLayout;
import app.layout.SixCellLayout;
import app.layout.ThreeChildLayout;
import app.layout.TwoChildLayout;
import app.listener.ImagePickListener;
import app.listener.OnTextEditListener;
import app.listener.PositionChangeListener;
import app.listener.ResourceSelectListener;
import app.util.ImageUtils;
import app.util.PrefsHelper;
import app.util.StyleConstants;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.renlazo.manhairstyle.photocollage.CropActivity;
import com.renlazo.manhairstyle.photocollage.HelpActivity;
import com.renlazo.manhairstyle.photocollage.viewgroups.ThreeLayoutViewGroup;
import com.renlazo.manhairstyle.photocollage.views.DialogSelectColorView;
import com.renlazo.manhairstyle.photocollage.views.MyCustomTextView;
import com.renlazo.manhairstyle.photocollage.views.PopUpSliderView;
import com.renlazo.manhairstyle.photocollage.views.SingleImageCollageView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.Vector;

public class HairStyleEditActivity extends Activity {

    private LinearLayout framesNumberLayout;
    /**
     * Target file of the latest camera capture. startCamera sets it, and the result handlers read
     * it to pass the path on to CropActivity or to a collage cell. It must not change between a
     * camera request and its result.
     */
    private File cameraFile;
    /**
     * Number of cells addCollageViews builds. createCollageLayout sets it before calling
     * addCollageViews.
     */
    private int frameCount;
    /**
     * True from startCamera until the result is handled. While it is true, the handlers take the
     * image from cameraFile, because the camera writes to that file, instead of reading the
     * returned intent's data.
     */
    private boolean captureInProgress;
    private LinearLayout toolsLayout;
    private LinearLayout allFramesLayout;
    private LinearLayout twoFramesLayout;
    private LinearLayout threeFramesLayout;
    private LinearLayout fourFramesLayout;
    private LinearLayout fiveFramesLayout;
    private LinearLayout sixFramesLayout;
    /**
     * Package-private so SaveCollageTask can snapshot it. Children are added in z-order:
     * backgroundCanvas first, then the collage layer, then editCanvas, so later layers draw over
     * earlier ones.
     */
    RelativeLayout editingLayout;
    /**
     * Style index passed to the predefined layout constructors. onCreate reads it before anything
     * assigns it, so the first predefined layout uses style 0.
     */
    private int collageStyle;
    private LinearLayout extraToolsLayout;
    private LinearLayout collageToolsLayout;
    private LinearLayout stylesToolsLayout;
    private LinearLayout stylesToolsItemsLayout;
    private PopUpSliderView sliderView;
    /**
     * Reassigned by each thumbnail tool button. The listener attached at that moment decides
     * whether a selection becomes a sticker, a frame or a background.
     */
    private ThumbnailPagerAdapter stickerAdapter;
    private ColorPagerAdapter frameAdapter;
    private LinearLayout collageButtonLayout;
    private ImageView collageButton;
    private ImageView styleButton;
    private ImageView framesButton;
    private ImageView effectButton;
    /**
     * Bottom layer. Its hasBackgroundItem result decides whether the collage layer gets a white or
     * a transparent backing.
     */
    private CollageView4 backgroundCanvas;
    /**
     * Current predefined layout group, replaced on each createCollageLayout call and null in
     * manual mode. The positions of its cells are the indices used as request codes when a cell
     * image is picked.
     */
    private ViewGroup predefinedCollageView;
    /**
     * Indices into the text dialog's colour and font views. They are stored on a TextSticker
     * through setBackgroundColor and setBorderColor, and showTextEditor reads them back as array
     * indices. They must therefore stay within 0 to 6 for colour and 0 to 20 for font.
     */
    private int selectedColorIndex;
    private int selectedFontIndex;
    /**
     * Slider mode flags. The round-corner and gap buttons each set one flag and clear the other.
     * While both are false, as at start, slider moves change nothing.
     */
    private boolean roundCornersEnabled;
    private ImageView hairColorButton;
    private ImageView stickerButton;
    private boolean pickingSticker;
    private ImageView backgroundButton;
    /**
     * Set just before a camera or gallery request from the background panel. onActivityResult then
     * sends the result to CropActivity with code 100 instead of treating request code 1 as a cell
     * index.
     */
    private boolean backgroundPickPending;
    private ImageView textButton;
    private ImageView roundedCornersButton;
    private ImageView gapButton;
    private boolean gapEnabled;
    private ImageView stylesToolsItemsOkButton;
    private Button aspectFreeFormButton;
    private LinearLayout aspectRatiosLayout;
    private boolean isOtherSliderMode;
    /**
     * Last slider position for each mode. It is restored into the slider thumb when that mode's
     * button is pressed again.
     */
    private float roundCornersValue;
    private float gapValue;
    private Button aspectRatio1x1Button;
    private Button aspectRatio4x3Button;
    private Button aspectRatio3x4Button;
    private Button aspectRatio16x9Button;
    private Button aspectRatio9x16Button;
    /**
     * Null until a load succeeds, and reset to null once the ad shows or fails to show, so each
     * loaded ad is shown at most once. Every caller checks for null before showing.
     */
    private InterstitialAd interstitialAd;
    /**
     * Assigned only in onCreate's manual branch. Because it is typed as View, each use tests
     * instanceof before calling type-specific methods.
     */
    private View manualCollageView;
    /**
     * Read from the launching intent's collageType extra. The values compared are mannualCollage
     * and predefinedCollage, and a missing extra makes the first equals call in onCreate throw.
     */
    private String collageType;
    /**
     * Image paths appended in the order results arrive, not by cell. addCollageViews hands path i
     * to cell i when a layout is rebuilt, so a rebuilt layout shows the paths in pick order.
     */
    private Vector<String> imagePaths = new Vector<>();
    private Vector<int[]> allStyleOptions = new Vector<>(); // each entry: {frame count, style index} or {frame count, style index, 1}
    /**
     * Subset of allStyleOptions rebuilt by filterStyleOptions. It holds references to the same int
     * arrays.
     */
    private Vector<int[]> filteredStyleOptions = new Vector<>();
    private ImageView sliderOkButton;
    private PopupWindow popupWindow;
    private int pendingImageIndex = -1;
    /**
     * Receives the aspect-ratio code or explicit size from applyAspectRatio and applyLayoutSize.
     */
    private ThreeLayoutViewGroup layoutViewGroup;
    private ViewPager optionsPager;
    /**
     * Top layer for stickers, text and overlays. onCreate creates it as a subclass that forwards
     * each item selection to the collage layer.
     */
    private CollageView4 editCanvas;
    private ImageView stylesToolsItemsIcon;
    /**
     * Medium rectangle banners loaded ahead of time and attached only when a dialog opens:
     * mediumAdView in the exit dialog and sideAdView in the save dialog.
     */
    private AdView mediumAdView;
    private AdView sideAdView;

    private ImageView hairStyleMenButton;
    private ImageView beardStyleButton;
    private ImageView hairStyleWomenButton;
    private ImageView flipButton;

    /**
     * Creates frameCount cells, adds each to collageGroup, and fills cell i from imagePaths when
     * such a path exists; cells past the end of imagePaths stay empty. Each cell's listener
     * captures its own index, which becomes the request code for the image pick. For example, a
     * tap on cell 2 leads to startGallery(2) or startCamera(2), and the result is placed by
     * setCollageImage(2, path).
     */
    private void addCollageViews(final ViewGroup collageGroup) {
        for (int i = 0; i < frameCount; i++) {
            SingleImageCollageView singleImageCollageView = new SingleImageCollageView(this);
            collageGroup.addView(singleImageCollageView);
            // The size, index and null checks let imagePaths be shorter than frameCount or contain
            // null entries.
            if (imagePaths.size() > 0) {
                if (i < imagePaths.size()) {
                    if (imagePaths.get(i) != null) {
                        String imagePath = imagePaths.get(i);
                        if (imagePath != null) {
                            singleImageCollageView.setImagePath(imagePath);
                        }
                    }
                }
            }
            // Final copy of i for the listener, so each cell keeps its own value.
            final int index = i;
            singleImageCollageView.setOnImagePickListener(new ImagePickListener() {

                @Override
                public void onPickRequested(float x, float y) {
                    // The cell index travels through the popup as the request code, so the result
                    // lands in the last two branches of onActivityResult.
                    showImagePickPopup(predefinedCollageView, x, y, index);
                }

                @Override
                public void onImageSelected() {
                    pendingImageIndex = index;
                }
            });
        }

        // predefinedCollageView is relaid out here instead of collageGroup, and the pick popup
        // also inflates against it. The caller must therefore assign the field to collageGroup
        // first, as createCollageLayout does.
        predefinedCollageView.requestLayout();
        editingLayout.invalidate();

    }

    /**
     * Hands a ratio code from the aspect buttons (0 to 5) to layoutViewGroup. editCanvas is asked
     * to show its overlay bitmap 1000 ms later on the UI thread, not during the change itself.
     */
    private void applyAspectRatio(int ratio) {
        layoutViewGroup.setAspectRatio(ratio);
        editCanvas.postDelayed(new Runnable() {
            public void run() {
                editCanvas.showOverlayBitmap();
            }
        }, 1000);
    }

    /**
     * Works like applyAspectRatio but with an explicit size. Both callers pass code 6 with a
     * bitmap's dimensions, for example 6, 1080, 1440 for a 1080×1440 image.
     */
    private void applyLayoutSize(int ratio, int width, int height) {
        layoutViewGroup.setRatioDimensions(ratio, width, height);
        editCanvas.postDelayed(new Runnable() {
            public void run() {
                editCanvas.showOverlayBitmap();
            }
        }, 1000);
    }

    /**
     * Rebuilds the predefined layout for the given frame count (2 to 6) and style.
     */
    private void createCollageLayout(int count, int style) {
        // Cell bitmaps are released while the old group is still reachable. After removeAllViews
        // and reassignment of predefinedCollageView, those cells would no longer be walked.
        recycleCollageViews();
        // Everything is removed, and backgroundCanvas is added back first so it stays the bottom
        // layer.
        editingLayout.removeAllViews();
        editingLayout.addView(backgroundCanvas);
        // frameCount must be set before addCollageViews, which loops over it.
        frameCount = count;
        collageStyle = style;

        // For counts 2 to 6 exactly one of these blocks runs. Each one builds the group, fills it
        // with cells and stacks it above backgroundCanvas.
        if (count == 2) {
            predefinedCollageView = new TwoChildLayout(this, style);
            addCollageViews(predefinedCollageView);
            editingLayout.addView(predefinedCollageView);
        }
        if (count == 3) {
            predefinedCollageView = new ThreeChildLayout(this, style);
            addCollageViews(predefinedCollageView);
            editingLayout.addView(predefinedCollageView);
        }
        int backgroundColor = Color.TRANSPARENT;
        if (count == 4) {
            predefinedCollageView = new QuadGridLayout(this, style);
            addCollageViews(predefinedCollageView);
            editingLayout.addView(predefinedCollageView);
        }
        if (count == 5) {
            predefinedCollageView = new PatternLayout(this, style);
            addCollageViews(predefinedCollageView);
            editingLayout.addView(predefinedCollageView);
        }
        if (count == 6) {
            predefinedCollageView = new SixCellLayout(this, style);
            addCollageViews(predefinedCollageView);
            editingLayout.addView(predefinedCollageView);
        }
        // editCanvas is added last so it draws over the new cells and, being the topmost child, is
        // offered touches first.
        editingLayout.addView(editCanvas);
        ViewGroup viewGroup = predefinedCollageView;
        // The collage gets a white backing when there is no background item, and a
        // transparent one otherwise, so a chosen background stays visible.
        if (!this.backgroundCanvas.hasBackgroundItem()) {
            backgroundColor = Color.WHITE;
        }
        viewGroup.setBackgroundColor(backgroundColor);
    }

    /**
     * Builds a Typeface from a path under the app's assets, taken from a font view's tag. A path
     * that names no asset makes createFromAsset throw.
     */
    private Typeface loadTypeface(String assetPath) {
        return Typeface.createFromAsset(getAssets(), assetPath);
    }

    /**
     * Fills allStyleOptions with 103 entries in a fixed order. First come 53 two-element {count,
     * style} pairs for counts 2 to 6, then 50 three-element entries ending in 1.
     * filterStyleOptions tells the groups apart by length and first element, so new entries must
     * keep these shapes. Each call appends again, so it runs once, before filterStyleOptions.
     */
    private void initStyleOptions() {
        this.allStyleOptions.add(new int[]{2,0});
        this.allStyleOptions.add(new int[]{2,1});

        this.allStyleOptions.add(new int[]{3,0});
        this.allStyleOptions.add(new int[]{3,1});
        this.allStyleOptions.add(new int[]{3,2});
        this.allStyleOptions.add(new int[]{3,3});
        this.allStyleOptions.add(new int[]{3,4});
        this.allStyleOptions.add(new int[]{3,5});
        this.allStyleOptions.add(new int[]{3,6});
        this.allStyleOptions.add(new int[]{3,7});
        this.allStyleOptions.add(new int[]{3,8});
        this.allStyleOptions.add(new int[]{3,9});

        this.allStyleOptions.add(new int[]{4,0});
        this.allStyleOptions.add(new int[]{4,1});
        this.allStyleOptions.add(new int[]{4,2});
        this.allStyleOptions.add(new int[]{4,3});
        this.allStyleOptions.add(new int[]{4,4});
        this.allStyleOptions.add(new int[]{4,5});
        this.allStyleOptions.add(new int[]{4,6});
        this.allStyleOptions.add(new int[]{4,7});
        this.allStyleOptions.add(new int[]{4,8});

        this.allStyleOptions.add(new int[]{5,0});
        this.allStyleOptions.add(new int[]{5,1});
        this.allStyleOptions.add(new int[]{5,2});
        this.allStyleOptions.add(new int[]{5,3});
        this.allStyleOptions.add(new int[]{5,4});
        this.allStyleOptions.add(new int[]{5,5});
        this.allStyleOptions.add(new int[]{5,6});
        this.allStyleOptions.add(new int[]{5,7});
        this.allStyleOptions.add(new int[]{5,8});
        this.allStyleOptions.add(new int[]{5,9});
        this.allStyleOptions.add(new int[]{5,10});
        this.allStyleOptions.add(new int[]{5,11});
        this.allStyleOptions.add(new int[]{5,12});
        this.allStyleOptions.add(new int[]{5,13});
        this.allStyleOptions.add(new int[]{5,14});
        this.allStyleOptions.add(new int[]{5,15});
        this.allStyleOptions.add(new int[]{5,16});
        this.allStyleOptions.add(new int[]{5,17});
        this.allStyleOptions.add(new int[]{5,18});
        this.allStyleOptions.add(new int[]{5,19});
        this.allStyleOptions.add(new int[]{5,20});
        this.allStyleOptions.add(new int[]{5,21});

        this.allStyleOptions.add(new int[]{6,0});
        this.allStyleOptions.add(new int[]{6,1});
        this.allStyleOptions.add(new int[]{6,2});
        this.allStyleOptions.add(new int[]{6,3});
        this.allStyleOptions.add(new int[]{6,4});
        this.allStyleOptions.add(new int[]{6,5});
        this.allStyleOptions.add(new int[]{6,6});
        this.allStyleOptions.add(new int[]{6,7});
        this.allStyleOptions.add(new int[]{6,8});
        this.allStyleOptions.add(new int[]{6,9});

        // The three-element entries start here. The {1, x, 1} group below is the only one with
        // count 1, and filterStyleOptions(2) includes it.
        this.allStyleOptions.add(new int[]{2,0,1});
        this.allStyleOptions.add(new int[]{2,1,1});
        this.allStyleOptions.add(new int[]{2,2,1});
        this.allStyleOptions.add(new int[]{2,3,1});
        this.allStyleOptions.add(new int[]{2,4,1});

        this.allStyleOptions.add(new int[]{1,0,1});
        this.allStyleOptions.add(new int[]{1,1,1});
        this.allStyleOptions.add(new int[]{1,2,1});
        this.allStyleOptions.add(new int[]{1,3,1});
        this.allStyleOptions.add(new int[]{1,4,1});
        this.allStyleOptions.add(new int[]{1,5,1});
        this.allStyleOptions.add(new int[]{1,6,1});
        this.allStyleOptions.add(new int[]{1,7,1});

        this.allStyleOptions.add(new int[]{3,0,1});
        this.allStyleOptions.add(new int[]{3,1,1});
        this.allStyleOptions.add(new int[]{3,2,1});
        this.allStyleOptions.add(new int[]{3,3,1});
        this.allStyleOptions.add(new int[]{3,4,1});
        this.allStyleOptions.add(new int[]{3,5,1});
        this.allStyleOptions.add(new int[]{3,6,1});
        this.allStyleOptions.add(new int[]{3,7,1});
        this.allStyleOptions.add(new int[]{3,8,1});
        this.allStyleOptions.add(new int[]{3,9,1});
        this.allStyleOptions.add(new int[]{3,10,1});
        this.allStyleOptions.add(new int[]{3,11,1});
        this.allStyleOptions.add(new int[]{3,12,1});
        this.allStyleOptions.add(new int[]{3,13,1});
        this.allStyleOptions.add(new int[]{3,14,1});
        this.allStyleOptions.add(new int[]{3,15,1});
        this.allStyleOptions.add(new int[]{3,16,1});
        this.allStyleOptions.add(new int[]{3,17,1});
        this.allStyleOptions.add(new int[]{3,18,1});
        this.allStyleOptions.add(new int[]{3,19,1});
        this.allStyleOptions.add(new int[]{3,20,1});
        this.allStyleOptions.add(new int[]{3,21,1});
        this.allStyleOptions.add(new int[]{3,22,1});
        this.allStyleOptions.add(new int[]{3,23,1});
        this.allStyleOptions.add(new int[]{3,24,1});
        this.allStyleOptions.add(new int[]{3,25,1});

        this.allStyleOptions.add(new int[]{4,0,1});
        this.allStyleOptions.add(new int[]{4,1,1});
        this.allStyleOptions.add(new int[]{4,2,1});
        this.allStyleOptions.add(new int[]{4,3,1});
        this.allStyleOptions.add(new int[]{4,4,1});
        this.allStyleOptions.add(new int[]{4,5,1});
        this.allStyleOptions.add(new int[]{4,6,1});
        this.allStyleOptions.add(new int[]{4,7,1});

        this.allStyleOptions.add(new int[]{5,0,1});
        this.allStyleOptions.add(new int[]{5,1,1});
        this.allStyleOptions.add(new int[]{5,2,1});
    }

    /**
     * Must run after setContentView and before setupToolButtons, which attaches listeners to these
     * fields. An ID absent from the layout leaves a null field and a crash there.
     */
    private void bindViews() {
        this.framesNumberLayout = findViewById(R.id.selectFramesNumberLayout);
        this.toolsLayout = findViewById(R.id.toolsParentLayout);
        this.editingLayout = findViewById(R.id.editingLayout);

        this.extraToolsLayout = findViewById(R.id.extraToolsParentlayout);
        this.collageToolsLayout = findViewById(R.id.collageToolsLayout);
        this.stylesToolsLayout = findViewById(R.id.stylesToolsLayout);
        this.stylesToolsItemsLayout = findViewById(R.id.stylesToolsItemsLayout);

        this.collageButtonLayout = findViewById(R.id.selectCollageButtonLayout);

        this.collageButton = findViewById(R.id.collageButton);
        this.styleButton = findViewById(R.id.styleButton);
        this.framesButton = findViewById(R.id.framesButton);
        this.effectButton = findViewById(R.id.effectButton);

        this.hairStyleMenButton = findViewById(R.id.hairStyleMenBtn);
        this.beardStyleButton = findViewById(R.id.beardStyleBtn);
        this.hairStyleWomenButton = findViewById(R.id.hairStyleWomenBtn);
        this.flipButton = findViewById(R.id.flipButton);


        this.hairColorButton = findViewById(R.id.hairColorButton);
        this.stickerButton = findViewById(R.id.stickerButton);
        this.backgroundButton = findViewById(R.id.backgroundButton);
        this.textButton = findViewById(R.id.textButton);
        this.roundedCornersButton = findViewById(R.id.roundedCornersButton);
        this.gapButton = findViewById(R.id.gapButton);
        this.sliderOkButton = findViewById(R.id.sliderOkButton);
        this.stylesToolsItemsOkButton = findViewById(R.id.stylesToolsItemsOkImageView);

        this.allFramesLayout = findViewById(R.id.allFramesSelectLayout);
        this.twoFramesLayout = findViewById(R.id.twoFramesSelectLayout);
        this.threeFramesLayout = findViewById(R.id.threeFramesSelectLayout);
        this.fourFramesLayout = findViewById(R.id.fourFramesSelectLayout);
        this.fiveFramesLayout = findViewById(R.id.fiveFramesSelectLayout);
        this.sixFramesLayout = findViewById(R.id.sixFramesSelectLayout);
        this.sliderView = findViewById(R.id.stylesToolsSliderView);
        this.optionsPager = findViewById(R.id.view_pager);

        this.stylesToolsItemsIcon = findViewById(R.id.stylesToolsItemsIconImageView);

        this.aspectFreeFormButton = findViewById(R.id.aspectRatioFreeFormLayout);
        this.aspectRatio1x1Button = findViewById(R.id.aspectRatio1x1Layout);
        this.aspectRatio4x3Button = findViewById(R.id.aspectRatio4x3Layout);
        this.aspectRatio3x4Button = findViewById(R.id.aspectRatio3x4Layout);
        this.aspectRatio16x9Button = findViewById(R.id.aspectRatio16x9Layout);
        this.aspectRatio9x16Button = findViewById(R.id.aspectRatio9x16Layout);
        this.aspectRatiosLayout = findViewById(R.id.aspectRatiosLayout);
        this.layoutViewGroup = findViewById(R.id.threeLayoutViewGroup1);
    }

    /**
     * Decides whether saving may continue. In predefined mode the result starts true and turns
     * false if any cell lacks an image; a manualCollageView, if present, then overrides it with
     * its own completeness check. An incomplete result shows a toast and returns false. In manual
     * mode any existing manualCollageView passes unchecked, and any other collageType returns
     * false. Example: three cells with two filled gives false plus the toast.
     */
    private boolean canSaveCollage() {
        if (this.collageType.equals("predefinedCollage")) {
            boolean isCollageFull = true;
            // With one child or none, the cell check is skipped and the value stays true.
            if (this.predefinedCollageView.getChildCount() > 1) {
                for (int i = 0; i < this.predefinedCollageView.getChildCount(); i++) {
                    // Assumes every child is a SingleImageCollageView, as addCollageViews creates.
                    if (((SingleImageCollageView) this.predefinedCollageView.getChildAt(i)).getImage() == null) {
                        isCollageFull = false;
                    }
                }

            }


            // Only onCreate's manual branch assigns manualCollageView, so in predefined mode this
            // block is normally skipped.
            if (this.manualCollageView != null) {
                if (this.manualCollageView instanceof CropView) {
                    isCollageFull = ((CropView) this.manualCollageView).hasImage();
                } else if (this.manualCollageView instanceof PhotoCollageView) {
                    isCollageFull = ((PhotoCollageView) this.manualCollageView).isFull();
                } else if (this.manualCollageView instanceof CollageView3) {
                    isCollageFull = ((CollageView3) this.manualCollageView).isFull();
                } else if (this.manualCollageView instanceof CollageView2) {
                    isCollageFull = ((CollageView2) this.manualCollageView).hasAllPhotos();
                } else if (this.manualCollageView instanceof CollageView) {
                    isCollageFull = ((CollageView) this.manualCollageView).hasAllImages();
                }
            }
            if (isCollageFull) {
                return true;
            }

            Toast.makeText(this, R.string.collage_not_complete, Toast.LENGTH_SHORT).show();
        } else if (this.collageType.equals("mannualCollage") && this.manualCollageView != null) {
            return true;
        }
        return false;
    }

    /**
     * Creates a banner sized by ImageUtils.getAdSize and adds it to adViewLayout at once, but as
     * GONE. It takes no space until onAdLoaded makes it visible.
     */
    private void loadBannerAd() {
        LinearLayout adLayout = findViewById(R.id.adViewLayout);
        final AdView adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(ImageUtils.getAdSize(this));
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
                                 public void onAdLoaded() {
                                     super.onAdLoaded();
                                     adView.setVisibility(View.VISIBLE);
                                     adView.requestLayout();
                                 }
                             }
        );
        adView.loadAd(AdHelper.buildAdRequest(this));
        adLayout.addView(adView);
    }

    /**
     * Preloads the exit dialog's medium rectangle. It is not attached to any layout until back
     * adds it.
     */
    private void loadMediumBannerAd() {
        this.mediumAdView = new AdView(this);
        this.mediumAdView.setAdUnitId("YOUR_EXIT_DIALOG_AD_UNIT_ID");
        this.mediumAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        this.mediumAdView.loadAd(AdHelper.buildAdRequest(this));
    }

    /**
     * Preloads the save dialog's banner. showSaveDialog attaches it, and that dialog's close
     * handlers call this method again for a fresh one.
     */
    private void loadSideBannerAd() {
        this.sideAdView = new AdView(this);
        this.sideAdView.setAdUnitId("YOUR_SAVE_DIALOG_AD_UNIT_ID");
        this.sideAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        this.sideAdView.loadAd(AdHelper.buildAdRequest(this));
    }

    /**
     * Loads one interstitial asynchronously, and interstitialAd stays null until onAdLoaded. The
     * full-screen callback nulls the field once the ad is shown or fails to show, and a failed
     * load leaves it null, so later show calls are skipped.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(
                this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("Ads", "onAdLoaded");

                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Log.d("TAG", "The ad failed to show.");
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("TAG", "The ad was shown.");
                                        interstitialAd = null;
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("Ads", loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Releases the bitmaps held by each child of the predefined group, choosing the release call
     * by the child's type; children of other types are left alone. It does nothing while
     * predefinedCollageView is null, as on the first createCollageLayout call.
     */
    private void recycleCollageViews() {
        if (predefinedCollageView != null) {
            for (int i = 0; i < predefinedCollageView.getChildCount(); i++) {
                // The order of the instanceof tests decides which release call a child gets if it
                // matches more than one type.
                if (predefinedCollageView.getChildAt(i) instanceof SingleImageCollageView) {
                    ((SingleImageCollageView) predefinedCollageView.getChildAt(i)).releaseImage();
                } else if (predefinedCollageView.getChildAt(i) instanceof CropView) {
                    ((CropView) predefinedCollageView.getChildAt(i)).recycleImages();
                } else if (predefinedCollageView.getChildAt(i) instanceof PhotoCollageView) {
                    ((PhotoCollageView) predefinedCollageView.getChildAt(i)).recycleBitmaps();
                } else if (predefinedCollageView.getChildAt(i) instanceof CollageView3) {
                    ((CollageView3) predefinedCollageView.getChildAt(i)).releaseBitmaps();
                } else if (predefinedCollageView.getChildAt(i) instanceof CollageView2) {
                    ((CollageView2) predefinedCollageView.getChildAt(i)).recycleBitmaps();
                } else if (predefinedCollageView.getChildAt(i) instanceof CollageView) {
                    ((CollageView) predefinedCollageView.getChildAt(i)).recycleImages();
                }
            }
        }
    }

    /**
     * Sends a synthetic ACTION_DOWN at (0, 0) to the active collage layer and to editCanvas, then
     * requests a redraw. If canSaveCollage passes, it shows a cancelable progress dialog and runs
     * SaveCollageTask 300 ms after the postInvalidate request instead of at once. fromShareButton
     * chooses sharing over the save dialog. For an unknown collageType no event is sent and
     * canSaveCollage returns false, so nothing happens.
     */
    private void saveCollage(boolean fromShareButton) {
        if (collageType.equals("mannualCollage")) {
            // The event is stamped 100 ms after its down time.
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis() + 100;
            MotionEvent event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN,
                    0.0f, 0.0f, 5363534);
            // The event comes from MotionEvent's pool, so it is recycled exactly once, after both
            // layers have received it.
            this.manualCollageView.dispatchTouchEvent(event);
            this.editCanvas.dispatchTouchEvent(event);
            event.recycle();
            this.editingLayout.postInvalidate();
        } else if (collageType.equals("predefinedCollage")) {
            // Same synthetic touch as the manual branch, sent to the predefined group instead.
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis() + 100;
            MotionEvent event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN,
                    0.0f, 0.0f, 5363534);
            this.predefinedCollageView.dispatchTouchEvent(event);
            this.editCanvas.dispatchTouchEvent(event);
            event.recycle();
            this.editingLayout.postInvalidate();
        }
        // The progress dialog is dismissed by SaveResultRunnable once the save reports its Uri.
        if (canSaveCollage()) {
            final ProgressDialog progressDialog = new ProgressDialog(this, 0);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getResources().getString(R.string.saving_collage));
            progressDialog.show();
            // Posted on editingLayout so the task runs on the UI thread, where it reads the view's
            // drawing cache.
            editingLayout.postDelayed(
                    new SaveCollageTask(
                            HairStyleEditActivity.this,
                            fromShareButton,
                            progressDialog),
                    300
            );
        }
    }

    /**
     * Rebuilds filteredStyleOptions for the given frame count. Count 0 keeps all 103 entries, each
     * added once because no entry starts with 0. Count 2 also adds the eight {1, x, 1} entries, so
     * filterStyleOptions(2) yields 2 + 5 + 8 = 15 entries.
     */
    private void filterStyleOptions(int count) {
        // Cleared first, so each call replaces the list instead of extending it.
        this.filteredStyleOptions.removeAllElements();
        for (int j = 0; j < this.allStyleOptions.size(); j++) {
            if (this.allStyleOptions.get(j)[0] == count) {
                this.filteredStyleOptions.add(this.allStyleOptions.get(j));
            }
            if (count == 2 && this.allStyleOptions.get(j).length == 3 && this.allStyleOptions.get(j)[0] == 1) {
                this.filteredStyleOptions.add(this.allStyleOptions.get(j));
            }
            if (count == 0) {
                this.filteredStyleOptions.add(this.allStyleOptions.get(j));
            }
        }
    }

    /**
     * Sets an image path on the cell at index, which comes from a request code. An index with no
     * child makes getChildAt return null and the call throw; the gallery branch of
     * onActivityResult catches that.
     */
    private void setCollageImage(int index, String path) {
        ((SingleImageCollageView) this.predefinedCollageView.getChildAt(index)).setImagePath(path);
    }

    /**
     * Attaches every tool handler. Most are touch listeners that return true, because consuming
     * ACTION_DOWN is what lets the same listener receive the later ACTION_UP, where the action
     * runs. Returning true also bypasses the view's own click handling. Panel buttons make
     * toolsLayout INVISIBLE, which keeps its space, show extraToolsLayout, and choose which
     * sub-panel inside it is visible.
     */
    private void setupToolButtons() {
        // Consumes every touch on collageButton and does nothing with it.
        this.collageButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Opens the style sub-panel that holds the round-corner and gap buttons.
        this.styleButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.GONE);
                    stylesToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    framesNumberLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });


        this.flipButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Acts on whichever item editCanvas has selected.
                    editCanvas.flipSelectedImage();
                }
                return true;
            }
        });

        this.framesButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    framesNumberLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    stickerAdapter = new ThumbnailPagerAdapter(HairStyleEditActivity.this, null, StyleConstants.FRAME_THUMBNAILS, StyleConstants.FRAME_THUMBNAILS, false);
                    stickerAdapter.setListener(new ResourceSelectListener() {
                        @Override
                        public void onResourceSelected(int resourceId) {
                            // The f0 thumbnail clears editCanvas's background, and any other
                            // thumbnail becomes that background. Both calls pass false, while the
                            // background panel passes true for backgroundCanvas.
                            if (resourceId == R.drawable.f0) {
                                editCanvas.resetBackground(false);
                            } else {
                                editCanvas.setBackground(null, resourceId, false);
                            }
                        }
                    });
                    optionsPager.setAdapter(stickerAdapter);

                }
                return true;
            }
        });

        this.effectButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.GONE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    framesNumberLayout.setVisibility(View.GONE);
                    // Only this button shows the aspect-ratio panel.
                    aspectRatiosLayout.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        this.hairColorButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    framesNumberLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    // Uses ColorPagerAdapter with HAIR_COLORS. Each selected value goes to
                    // editCanvas.setSelectedImageAlpha, so it affects the currently selected item.
                    frameAdapter = new ColorPagerAdapter(HairStyleEditActivity.this, null, StyleConstants.HAIR_COLORS, R.drawable.hs_color_three);
                    frameAdapter.setListener(new ResourceSelectListener() {
                        @Override
                        public void onResourceSelected(int resourceId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            editCanvas.setSelectedImageAlpha(resourceId);
                        }
                    });
                    optionsPager.setAdapter(frameAdapter);
                }
                return true;
            }
        });

        this.stickerButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    framesNumberLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    stickerAdapter = new ThumbnailPagerAdapter(HairStyleEditActivity.this, null, StyleConstants.STICKER_THUMBNAILS, null, false);
                    stickerAdapter.setListener(new ResourceSelectListener() {
                        @Override
                        public void onResourceSelected(int resourceId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            // Each chosen thumbnail adds a new sticker to editCanvas. The men,
                            // women and beard buttons below repeat this panel with other thumbnail
                            // sets.
                            editCanvas.addSticker(resourceId);
                        }
                    });
                    optionsPager.setAdapter(stickerAdapter);
                }
                return true;
            }
        });


        this.hairStyleMenButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    framesNumberLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    stickerAdapter = new ThumbnailPagerAdapter(HairStyleEditActivity.this, null, StyleConstants.MEN_STYLE_THUMBNAILS, null, false);
                    stickerAdapter.setListener(new ResourceSelectListener() {
                        @Override
                        public void onResourceSelected(int resourceId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            editCanvas.addSticker(resourceId);
                        }
                    });
                    optionsPager.setAdapter(stickerAdapter);

                }
                return true;
            }
        });

        this.hairStyleWomenButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    framesNumberLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    stickerAdapter = new ThumbnailPagerAdapter(HairStyleEditActivity.this, null, StyleConstants.WOMEN_STYLE_THUMBNAILS, null, false);
                    stickerAdapter.setListener(new ResourceSelectListener() {
                        @Override
                        public void onResourceSelected(int resourceId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            editCanvas.addSticker(resourceId);
                        }
                    });
                    optionsPager.setAdapter(stickerAdapter);

                }
                return true;
            }
        });

        this.beardStyleButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    framesNumberLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    stickerAdapter = new ThumbnailPagerAdapter(HairStyleEditActivity.this, null, StyleConstants.BEARD_STYLE_THUMBNAILS, null, false);
                    stickerAdapter.setListener(new ResourceSelectListener() {
                        @Override
                        public void onResourceSelected(int resourceId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            editCanvas.addSticker(resourceId);
                        }
                    });
                    optionsPager.setAdapter(stickerAdapter);

                }
                return true;
            }
        });

        this.backgroundButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    framesNumberLayout.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    stickerAdapter = new ThumbnailPagerAdapter(HairStyleEditActivity.this, null, StyleConstants.BACKGROUND_THUMBNAILS, null, false);
                    stickerAdapter.setListener(new ResourceSelectListener() {
                        @Override
                        public void onResourceSelected(int resourceId) {
                            // Two thumbnails reset the background with true. The camera and
                            // gallery thumbnails set backgroundPickPending and start a pick with
                            // request code 1, so the result goes through CropActivity and returns
                            // as code 100. Any other thumbnail is used directly as the background.
                            if (resourceId == R.drawable.b0 || resourceId == R.drawable.hs_edit_backgrond_none) {
                                backgroundCanvas.resetBackground(true);
                            } else if (resourceId == R.drawable.b_camera) {
                                backgroundPickPending = true;
                                startCamera(1);
                            } else if (resourceId == R.drawable.b_gallery) {
                                backgroundPickPending = true;
                                startGallery(1);
                            } else {
                                backgroundCanvas.setBackground(null, resourceId, true);
                                // The collage layer's white backing turns transparent so the new
                                // background shows through. createCollageLayout and the
                                // cancelled-pick branch of onActivityResult restore white when no
                                // background item exists.
                                if (collageType.equals("mannualCollage")) {
                                    manualCollageView.setBackgroundColor(Color.TRANSPARENT);
                                } else if (collageType.equals("predefinedCollage")) {
                                    predefinedCollageView.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }
                        }
                    });
                    optionsPager.setAdapter(stickerAdapter);
                }
                return true;
            }
        });

        this.textButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Unlike the other panel buttons, it leaves toolsLayout as it is. Passing null
                    // makes showTextEditor create a new sticker.
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    showTextEditor(null);
                }
                return true;
            }
        });
        this.roundedCornersButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Switches the slider to round-corner mode and moves the thumb to the value
                    // last set in that mode, so reopening does not jump.
                    roundCornersEnabled = true;
                    gapEnabled = false;
                    isOtherSliderMode = false;
                    stylesToolsLayout.setVisibility(View.INVISIBLE);
                    stylesToolsItemsLayout.setVisibility(View.VISIBLE);
                    stylesToolsItemsIcon.setImageResource(R.drawable.hs_btn_round_corner);
                    sliderView.setThumb(roundCornersValue);
                }
                return true;
            }
        });
        this.gapButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same as the round-corner button, but for gap mode and gapValue.
                    roundCornersEnabled = false;
                    gapEnabled = true;
                    isOtherSliderMode = false;
                    stylesToolsLayout.setVisibility(View.INVISIBLE);
                    stylesToolsItemsLayout.setVisibility(View.VISIBLE);
                    stylesToolsItemsIcon.setImageResource(R.drawable.hs_btn_gap);
                    sliderView.setThumb(gapValue);
                }
                return true;
            }
        });
        // Applies each slider position according to the active mode and stores it for later. In
        // manual mode, round corners go only to a ManualCollageView; in any other mode the loop
        // reaches only SingleImageCollageView cells. Gap goes to a ManualCollageView in manual
        // mode, and otherwise to every child of a known type. With neither mode set, the position
        // is dropped.
        this.sliderView.setOnPositionChangeListener(new PositionChangeListener() {
            @Override
            @SuppressLint({"NewApi"})
            public void onPositionChanged(float position) {
                if (roundCornersEnabled) {
                    roundCornersValue = position;
                    if (collageType.equals("mannualCollage")) {
                        // Both returns keep manual mode out of the predefined loop below, whether
                        // or not the view matched.
                        if (manualCollageView instanceof ManualCollageView) {
                            ((ManualCollageView) manualCollageView).setCornersRadius(position);
                            return;
                        }
                        return;
                    }


                    for (int i = 0; i < predefinedCollageView.getChildCount(); i++) {
                        if (predefinedCollageView.getChildAt(i) instanceof SingleImageCollageView) {
                            ((SingleImageCollageView) predefinedCollageView.getChildAt(i)).setCornersRadius(position);
                        }
                    }

                } else if (gapEnabled) {
                    gapValue = position;
                    if (collageType.equals("mannualCollage")) {
                        if (manualCollageView instanceof ManualCollageView) {
                            ((ManualCollageView) manualCollageView).setGap(position);
                        }
                    } else {


                        // Gap reaches the same child types as recycleCollageViews, tested in the
                        // same order.
                        for (int i = 0; i < predefinedCollageView.getChildCount(); i++) {
                            if (predefinedCollageView.getChildAt(i) instanceof SingleImageCollageView) {
                                ((SingleImageCollageView) predefinedCollageView.getChildAt(i)).setGap(position);
                            } else if (predefinedCollageView.getChildAt(i) instanceof CropView) {
                                ((CropView) predefinedCollageView.getChildAt(i)).setGap(position);
                            } else if (predefinedCollageView.getChildAt(i) instanceof PhotoCollageView) {
                                ((PhotoCollageView) predefinedCollageView.getChildAt(i)).setGap(position);
                            } else if (predefinedCollageView.getChildAt(i) instanceof CollageView3) {
                                ((CollageView3) predefinedCollageView.getChildAt(i)).setGap(position);
                            } else if (predefinedCollageView.getChildAt(i) instanceof CollageView2) {
                                ((CollageView2) predefinedCollageView.getChildAt(i)).setGap(position);
                            } else if (predefinedCollageView.getChildAt(i) instanceof CollageView) {
                                ((CollageView) predefinedCollageView.getChildAt(i)).setGap(position);
                            }
                        }

                    }
                }
            }
        });

        // Returns from the slider row to the style buttons, leaving the values as set.
        this.stylesToolsItemsOkButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    stylesToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });


        // Closes the extra tools area and shows the main tools, the same as the first back press.
        this.sliderOkButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    extraToolsLayout.setVisibility(View.GONE);
                    toolsLayout.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        // Ratio codes by button: free form 0, 1x1 1, 4x3 2, 3x4 3, 16x9 4, 9x16 5. Code 6 is used
        // only by applyLayoutSize, with explicit dimensions.
        this.aspectFreeFormButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyAspectRatio(0);
            }
        });
        this.aspectRatio1x1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyAspectRatio(1);
            }
        });
        this.aspectRatio4x3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyAspectRatio(2);
            }
        });
        this.aspectRatio3x4Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyAspectRatio(3);
            }
        });
        this.aspectRatio16x9Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyAspectRatio(4);
            }
        });
        this.aspectRatio9x16Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyAspectRatio(5);
            }
        });
    }

    /**
     * Marks exactly one colour view as selected when selected is a valid index. An out-of-range
     * value such as 7 or -1 clears all of them.
     */
    private void selectColorView(DialogSelectColorView[] colorViews, int selected) {
        for (int i = 0; i < colorViews.length; i++) {
            if (i == selected) {
                colorViews[i].setSelected(true);
            } else {
                colorViews[i].setSelected(false);
            }
        }
    }

    /**
     * Same rule as selectColorView, applied to the font views.
     */
    private void selectFontView(MyCustomTextView[] fontViews, int selected) {
        for (int i = 0; i < fontViews.length; i++) {
            if (i == selected) {
                fontViews[i].setSelected(true);
            } else {
                fontViews[i].setSelected(false);
            }
        }
    }

    /**
     * Opens a full-screen dialog for adding or editing text. With a null sticker it starts empty,
     * with font 0 and colour 0 selected. With a sticker it restores the text, the colour from
     * getBackgroundColor and the font from getBorderColor. Typing updates the preview live, and
     * Done writes the selection into a new or existing TextSticker.
     */
    private void showTextEditor(final TextSticker textSticker) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View view = LayoutInflater.from(this).inflate(R.layout.add_text_dialog_layout, null);
        dialog.setContentView(view);
        // Twenty-one font views and seven colour views, matched by position to the indices stored
        // on stickers. Each font view's tag holds an asset path for loadTypeface.
        final MyCustomTextView[] fontViews = new MyCustomTextView[]{view.findViewById(R.id.fontTypetextView0), view.findViewById(R.id.fontTypetextView1), view.findViewById(R.id.fontTypetextView2), view.findViewById(R.id.fontTypetextView3), view.findViewById(R.id.fontTypetextView4), view.findViewById(R.id.fontTypetextView5), view.findViewById(R.id.fontTypetextView6), view.findViewById(R.id.fontTypetextView7), view.findViewById(R.id.fontTypetextView8), view.findViewById(R.id.fontTypetextView9), view.findViewById(R.id.fontTypetextView10), view.findViewById(R.id.fontTypetextView11), view.findViewById(R.id.fontTypetextView12), view.findViewById(R.id.fontTypetextView13), view.findViewById(R.id.fontTypetextView14), view.findViewById(R.id.fontTypetextView15), view.findViewById(R.id.fontTypetextView16), view.findViewById(R.id.fontTypetextView17), view.findViewById(R.id.fontTypetextView18), view.findViewById(R.id.fontTypetextView19), view.findViewById(R.id.fontTypetextView20)};
        selectFontView(fontViews, 0);
        final DialogSelectColorView[] colorViews = new DialogSelectColorView[]{view.findViewById(R.id.dialogSelectColorView1), view.findViewById(R.id.dialogSelectColorView2), view.findViewById(R.id.dialogSelectColorView3), view.findViewById(R.id.dialogSelectColorView4), view.findViewById(R.id.dialogSelectColorView5), view.findViewById(R.id.dialogSelectColorView6), view.findViewById(R.id.dialogSelectColorView7)};
        selectColorView(colorViews, 0);
        final MyCustomTextView previewTextView = view.findViewById(R.id.hinttextView);
        final EditText editText = view.findViewById(R.id.addeditText);
        if (textSticker != null) {
            previewTextView.setText(textSticker.getText());
            // The stored values are used as array indices, so a colour index outside 0 to 6 or a
            // font index outside 0 to 20 throws here.
            previewTextView.setTextColor(colorViews[textSticker.getBackgroundColor()].getColor());
            selectColorView(colorViews, textSticker.getBackgroundColor());
            previewTextView.setFontType((String) fontViews[textSticker.getBorderColor()].getTag());
            selectFontView(fontViews, textSticker.getBorderColor());
            editText.setText(textSticker.getText());
            // Places the cursor after the restored text.
            editText.setSelection(textSticker.getText().length());
        }
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previewTextView.setText(s.toString());
            }
        });
        // The bounds 21 here and 7 below must match the lengths of fontViews and colorViews;
        // changing either array means changing these loops too.
        for (int i = 0; i < 21; i++) {
            final int fontIndex = i;
            fontViews[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    previewTextView.setFontType((String) fontViews[fontIndex].getTag());
                    selectFontView(fontViews, fontIndex);
                }
            });
        }
        for (int i = 0; i < 7; i++) {
            final int colorIndex = i;
            colorViews[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    previewTextView.setTextColor(colorViews[colorIndex].getColor());
                    selectColorView(colorViews, colorIndex);
                }
            });
        }
        // Done reads the choice from each view's selected state, not from the click handlers.
        view.findViewById(R.id.doneButtonLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("DEBUG", "Adding Text");
                // Black is used when no colour view is selected. Otherwise the last selected index
                // wins.
                int color = Color.BLACK;
                for (int i = 0; i < colorViews.length; i++) {
                    if (colorViews[i].isSelected()) {
                        selectedColorIndex = i;
                        color = colorViews[i].getColor();
                    }
                }
                // fontName stays null only if no font view is selected or its tag is null. In that
                // case the sticker keeps its default or previous typeface.
                String fontName = null;
                for (int i = 0; i < fontViews.length; i++) {
                    if (fontViews[i].isSelected()) {
                        selectedFontIndex = i;
                        fontName = (String) fontViews[i].getTag();
                    }
                }
                // Blank text adds nothing and leaves an edited sticker unchanged, and the dialog
                // still closes.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if (textSticker == null) {
                        Log.d("DEBUG", "Adding new Text object");
                        // A new sticker is sized from editCanvas's current width and height, which
                        // are 0 before editCanvas has been laid out.
                        TextSticker newTextSticker = new TextSticker(editText.getText().toString(), editCanvas.getWidth(), editCanvas.getHeight(), HairStyleEditActivity.this);
                        if (fontName != null) {
                            newTextSticker.setTypeface(loadTypeface(fontName));
                        }
                        newTextSticker.setBorderColor(selectedFontIndex);
                        newTextSticker.setBackgroundColor(selectedColorIndex);
                        newTextSticker.setTextColor(color);
                        editCanvas.addText(newTextSticker);
                    } else {
                        Log.d("DEBUG", "Setting text to previous ");
                        textSticker.setText(editText.getText().toString());
                        if (fontName != null) {
                            textSticker.setTypeface(loadTypeface(fontName));
                        }
                        textSticker.setBorderColor(selectedFontIndex);
                        textSticker.setBackgroundColor(selectedColorIndex);
                        textSticker.setTextColor(color);
                        // An edited sticker is already on editCanvas, so only a redraw is needed.
                        editCanvas.invalidate();
                    }
                } else {
                    Log.d("DEBUG", "Empty Text");
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancelButtonLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the saved image with share, rate and more-apps buttons, and is reached from
     * SaveResultRunnable after a normal save. sideAdView is placed in the dialog's holder when
     * present. The share button sends uri as a JPEG stream with the shared text.
     */
    final void showSaveDialog(Bitmap bitmap, final Uri uri) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        // It has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(-1250581));
        dialog.setContentView(R.layout.save_dialog);
        ((ImageView) dialog.findViewById(R.id.afterSaveMainImage)).setImageBitmap(bitmap);
        LinearLayout holderLayout = dialog.findViewById(R.id.adViewHolder);
        if (this.sideAdView != null) {
            holderLayout.addView(this.sideAdView);
        }

        dialog.findViewById(R.id.imageButtonShareCollage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, StyleConstants.SHARE_TEXT);
                shareIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_collage)));
            }
        });
        dialog.findViewById(R.id.imageButtonRateApp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageUtils.openStoreLink(HairStyleEditActivity.this, true);
            }
        });
        dialog.findViewById(R.id.imageButtonMoreApps).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageUtils.openStoreLink(HairStyleEditActivity.this, false);
            }
        });
        // Dismiss and cancel both show a ready interstitial and replace sideAdView. The old view
        // stays a child of this dialog's holder and cannot be added to another parent.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (interstitialAd != null) {
                    interstitialAd.show(HairStyleEditActivity.this);
                }
                sideAdView = null;
                loadSideBannerAd();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (interstitialAd != null) {
                    interstitialAd.show(HairStyleEditActivity.this);
                }
                sideAdView = null;
                loadSideBannerAd();
            }
        });
        dialog.show();
    }

    /**
     * Shows a gallery-or-camera chooser at a touch point, dismissing any earlier popup first so
     * only one is open. viewGroup is only the inflation parent; the popup is placed on
     * editingLayout. The content is measured first so it can be centred on x; y is used as is, and
     * both are shifted by editingLayout's position. Example: x = 300, editingLayout at 0 and a
     * popup 200 pixels wide give a left edge of 200.
     */
    private void showImagePickPopup(ViewGroup viewGroup, float x, float y, final int idx) {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        this.popupWindow = new PopupWindow(this, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View inflatedView = LayoutInflater.from(this).inflate(R.layout.add_collage_items_popup_layout, viewGroup, false);
        // Measured in UNSPECIFIED mode, so the 100 values are ignored and the natural width is
        // available for centering.
        inflatedView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.UNSPECIFIED));
        this.popupWindow.setContentView(inflatedView);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setTouchable(true);
        // Setting a background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.showAtLocation(this.editingLayout, Gravity.NO_GRAVITY, ((int) (x + this.editingLayout.getX())) - (inflatedView.getMeasuredWidth() >> 1), (int) (y + this.editingLayout.getY()));
        inflatedView.findViewById(R.id.popupGalleryButtonimageView).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are cleared so the result is routed by the request code idx alone.
                pickingSticker = false;
                backgroundPickPending = false;
                // idx comes back unchanged as the request code.
                startGallery(idx);
                popupWindow.dismiss();
            }
        });
        inflatedView.findViewById(R.id.popupCameraButtonimageView).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickingSticker = false;
                backgroundPickPending = false;
                startCamera(idx);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Asks a camera app to write a full-size photo into a new file under the public Pictures
     * directory, named TP plus a timestamp. requestedCode is handed back unchanged to
     * onActivityResult, which routes on it.
     */
    private void startCamera(int requestedCode) {
        // Set before launching so the result reads cameraFile whatever request code it carries.
        this.captureInProgress = true;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = "TP" + ImageUtils.timeStamp();
        this.cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "ManHairStyleStudio" + File.separator + "CameraPics" + File.separator + fileName + ".jpg");
        // mkdirs creates the folders if needed. Its result is only logged, and it is false when
        // the folders already exist.
        Log.d("mkdris ", "mkdirs " + this.cameraFile.getParentFile().mkdirs() + " " + this.cameraFile.getAbsolutePath());
        // The authority must match the FileProvider declared for this app: package name plus
        // ".com.renlazo.manhairstyle.provider".
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".com.renlazo.manhairstyle.provider", this.cameraFile));
        startActivityForResult(cameraIntent, requestedCode);
    }

    /**
     * Opens a picker for any image type. The returned data uri is turned into a file path by
     * ImageUtils.getPathFromUri in the result handlers.
     */
    private void startGallery(int requestedCode) {
        Log.d("DEBUG", "startGallery " + requestedCode);
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, requestedCode);
    }

    /**
     * Shows the exit confirmation. noButtonSureToExit shows a ready interstitial and finishes the
     * activity, while yesButtonSureToExit only closes the dialog. The preloaded mediumAdView is
     * moved into the dialog, and closing the dialog empties that layout so the ad can go into the
     * next one.
     */
    public void back(View view) {
        final Dialog exitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exitDialog.setContentView(R.layout.rewarded_sure_to_exit_dialog);
        exitDialog.findViewById(R.id.noButtonSureToExit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
                if (interstitialAd != null) {
                    interstitialAd.show(HairStyleEditActivity.this);
                }
                finish();
            }
        });
        exitDialog.findViewById(R.id.yesButtonSureToExit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        ((TextView) exitDialog.findViewById(R.id.sureToExitTextView)).setText("Are you sure to exit?");
        // A view can have only one parent, so mediumAdView is detached from any earlier one before
        // addView, which would otherwise throw.
        if (mediumAdView != null && mediumAdView.getParent() != null) {
            ((ViewGroup) mediumAdView.getParent()).removeView(mediumAdView);
        }
        if (mediumAdView != null) {
            ((RelativeLayout) exitDialog.findViewById(R.id.exit_dialog_rewarded_main_layout)).addView(mediumAdView);
        }
        // Both dismiss and cancel empty the ad layout, freeing mediumAdView for the next dialog.
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                ((RelativeLayout) exitDialog.findViewById(R.id.exit_dialog_rewarded_main_layout)).removeAllViews();
            }
        });
        exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                ((RelativeLayout) exitDialog.findViewById(R.id.exit_dialog_rewarded_main_layout)).removeAllViews();
            }
        });
        exitDialog.show();
    }

    /**
     * Sends the first image of a pick on to CropActivity under a follow-up code; onActivityResult
     * maps 1000 to 200 and 56147 to 56148. A camera capture passes cameraFile's path and clears
     * captureInProgress. A gallery pick passes the path of the returned uri, so data must not be
     * null in that case.
     */
    public void handleCropResult(int requestedCode, Intent data) {
        // The camera branch clears the flag so a later gallery result is not read as a capture.
        if (this.captureInProgress) {
            Intent cropIntent = new Intent(getApplicationContext(), CropActivity.class);
            cropIntent.putExtra("image", this.cameraFile.getAbsolutePath());
            startActivityForResult(cropIntent, requestedCode);
            this.captureInProgress = false;
            return;
        }
        Intent cropIntent = new Intent(getApplicationContext(), CropActivity.class);
        // The gallery branch takes its path from the returned uri.
        cropIntent.putExtra("image", ImageUtils.getPathFromUri(this, data.getData()));
        startActivityForResult(cropIntent, requestedCode);
    }

    /**
     * Routes every returned result. Branch order matters. Codes 1000
     * and 56147 are checked before the pending flags, and the flags are checked before 2000, 100,
     * 200 and 56148. A crop result therefore reaches its own branch only after
     * backgroundPickPending and pickingSticker have been cleared. Any unmatched request code falls
     * through to the last two branches, which use it as the index of a predefined collage cell.
     */
    protected void onActivityResult(int requestedCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestedCode, resultCode, imageReturnedIntent);
        if (resultCode == RESULT_OK) {
            if (requestedCode == 1000) {
                // Code 1000 comes from the manual view's pick popup. Its crop returns as 200,
                // which passes CropActivity's static croppedImage and savedImagePath to the
                // ManualCollageView's applyCrop.
                handleCropResult(200, imageReturnedIntent);
            } else if (requestedCode == 56147) {
                // Code 56147 is the main-image pick, and its crop returns as 56148.
                handleCropResult(56148, imageReturnedIntent);
            } else if (this.backgroundPickPending) {
                // A background pick goes to CropActivity with code 100. The flag is cleared below
                // so that when code 100 returns, it reaches its own branch instead of this one.
                if (this.captureInProgress) {
                    Intent cropIntent = new Intent(getApplicationContext(), CropActivity.class);
                    cropIntent.putExtra("image", this.cameraFile.getAbsolutePath());
                    startActivityForResult(cropIntent, 100);
                    this.captureInProgress = false;
                } else {
                    Intent cropIntent = new Intent(getApplicationContext(), CropActivity.class);
                    cropIntent.putExtra("image", ImageUtils.getPathFromUri(this, imageReturnedIntent.getData()));
                    startActivityForResult(cropIntent, 100);
                }
                this.backgroundPickPending = false;
            } else if (this.pickingSticker) {
                // Sets the picked image as editCanvas's background by path, with resource 0.
                this.editCanvas.setBackground(ImageUtils.getPathFromUri(this, imageReturnedIntent.getData()), 0, false);
                this.pickingSticker = false;
            } else if (requestedCode == 2000) {
                // Code 2000 gives the camera file or the picked path to the manual collage view,
                // chosen by its type, and records the path in imagePaths.
                if (this.captureInProgress) {
                    if (this.manualCollageView instanceof CropView) {
                        ((CropView) this.manualCollageView).setImagePath(this.cameraFile.getAbsolutePath(), false);
                    } else if (this.manualCollageView instanceof PhotoCollageView) {
                        ((PhotoCollageView) this.manualCollageView).setImagePath(this.cameraFile.getAbsolutePath(), false);
                    } else if (this.manualCollageView instanceof CollageView3) {
                        ((CollageView3) this.manualCollageView).setImage(this.cameraFile.getAbsolutePath(), false);
                    } else if (this.manualCollageView instanceof CollageView2) {
                        ((CollageView2) this.manualCollageView).setImagePath(this.cameraFile.getAbsolutePath(), false);
                    } else if (this.manualCollageView instanceof CollageView) {
                        ((CollageView) this.manualCollageView).setImage(this.cameraFile.getAbsolutePath(), false);
                    }
                    this.captureInProgress = false;
                    this.imagePaths.add(this.cameraFile.getAbsolutePath());
                } else {
                    if (this.manualCollageView instanceof CropView) {
                        ((CropView) this.manualCollageView).setImagePath(ImageUtils.getPathFromUri(this, imageReturnedIntent.getData()), false);
                    } else if (this.manualCollageView instanceof PhotoCollageView) {
                        ((PhotoCollageView) this.manualCollageView).setImagePath(ImageUtils.getPathFromUri(this, imageReturnedIntent.getData()), false);
                    } else if (this.manualCollageView instanceof CollageView3) {
                        ((CollageView3) this.manualCollageView).setImage(ImageUtils.getPathFromUri(this, imageReturnedIntent.getData()), false);
                    } else if (this.manualCollageView instanceof CollageView2) {
                        ((CollageView2) this.manualCollageView).setImagePath(ImageUtils.getPathFromUri(this, imageReturnedIntent.getData()), false);
                    } else if (this.manualCollageView instanceof CollageView) {
                        ((CollageView) this.manualCollageView).setImage(ImageUtils.getPathFromUri(this, imageReturnedIntent.getData()), false);
                    }
                    this.imagePaths.add(ImageUtils.getPathFromUri(this, imageReturnedIntent.getData()));
                }
            } else if (requestedCode == 100) {
                // Result of the background crop: backgroundCanvas gets no path and no resource,
                // and the collage backing turns transparent, as it does for a chosen background
                // thumbnail.
                this.backgroundCanvas.setBackground(null, 0, false);
                if (this.collageType.equals("mannualCollage")) {
                    this.manualCollageView.setBackgroundColor(Color.TRANSPARENT);
                } else if (this.collageType.equals("predefinedCollage")) {
                    this.predefinedCollageView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (requestedCode == 200) {
                ((ManualCollageView) this.manualCollageView).applyCrop(CropActivity.croppedImage, CropActivity.savedImagePath);
            } else if (requestedCode == 56148) {
                ((ManualCollageView) this.manualCollageView).reset();
                ((ManualCollageView) this.manualCollageView).setMainImage(CropActivity.croppedImage);
                // After the reset and setMainImage, the layout is sized to the cropped bitmap with
                // code 6.
                applyLayoutSize(6, CropActivity.croppedImage.getWidth(), CropActivity.croppedImage.getHeight());
                // The help screen opens only while KEY_HELP_SHOWN is false, and the flag is then
                // stored as true.
                if (!(Boolean) PrefsHelper.getValue(this, PrefsHelper.KEY_HELP_SHOWN)) {
                    showHelp(null);
                    PrefsHelper.setValue(this, PrefsHelper.KEY_HELP_SHOWN, Boolean.TRUE);
                }
            } else if (this.captureInProgress) {
                // Any other code is a cell index from the pick popup. A camera result fills that
                // cell from cameraFile.
                setCollageImage(requestedCode, this.cameraFile.getAbsolutePath());
                this.imagePaths.add(this.cameraFile.getAbsolutePath());

                this.captureInProgress = false;
            } else {
                // A gallery result fills the cell from the returned uri. Any failure, such as an
                // index with no cell or missing data, is swallowed and changes nothing, because
                // imagePaths is updated only after the cell accepts the path.
                try {
                    setCollageImage(requestedCode, ImageUtils.getPathFromUri(this, imageReturnedIntent.getData()));
                    this.imagePaths.add(ImageUtils.getPathFromUri(this, imageReturnedIntent.getData()));
                } catch (Exception e) {
                }
            }
        } else if (this.backgroundPickPending && !this.backgroundCanvas.hasBackgroundItem()) {
            // When a background pick is cancelled or fails, the white backing returns if
            // backgroundCanvas has no background item, the same rule createCollageLayout uses.
            if (this.collageType.equals("mannualCollage")) {
                this.manualCollageView.setBackgroundColor(Color.WHITE);
            } else if (this.collageType.equals("predefinedCollage")) {
                this.predefinedCollageView.setBackgroundColor(Color.WHITE);
            }
        }
        // Cleared after every result, including cancellations, so a later gallery result is never
        // read as a camera capture, nor a later crop as a background pick.
        this.captureInProgress = false;
        this.backgroundPickPending = false;
    }

    /**
     * The first back press closes an open extra tools area. Only when that area is closed does
     * back show the exit dialog.
     */
    public void onBackPressed() {
        if (this.extraToolsLayout.getVisibility() == View.VISIBLE) {
            this.extraToolsLayout.setVisibility(View.GONE);
            this.toolsLayout.setVisibility(View.VISIBLE);
            return;
        }
        back(null);
    }


    /**
     * Builds the screen in a fixed order. Views are bound before listeners are attached, the style
     * table is built before it is filtered, and collageType is read before the layers are created
     * because both editCanvas and the layer setup test it. The starting image then comes from the
     * launching intent, and ads load last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_style_edit);
        bindViews();
        setupToolButtons();

        this.sliderView.setThumb(0.0f);
        initStyleOptions();
        // Count 0 leaves every entry in filteredStyleOptions.
        filterStyleOptions(0);
        this.optionsPager.setOffscreenPageLimit(2);
        this.optionsPager.setPadding(20, 5, 20, 5);
        this.optionsPager.setPageMargin(10);
        this.collageType = getIntent().getStringExtra("collageType");
        // editCanvas forwards each item selection to the collage layer as the same synthetic
        // ACTION_DOWN at (0, 0) that saveCollage sends. Here it is dispatched to that one layer
        // and recycled right after.
        this.editCanvas = new CollageView4(this) {
            @Override
            public void onItemSelected() {
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis() + 100;
                MotionEvent event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN,
                        0.0f, 0.0f, 5363534);
                if (collageType.equals("mannualCollage")) {
                    manualCollageView.dispatchTouchEvent(event);
                    event.recycle();
                    manualCollageView.postInvalidate();
                } else if (collageType.equals("predefinedCollage")) {
                    predefinedCollageView.dispatchTouchEvent(event);
                    event.recycle();
                    predefinedCollageView.postInvalidate();
                }
            }
        };
        // Tapping a text sticker to edit it reopens showTextEditor with that sticker.
        this.editCanvas.setOnTextEditListener(new OnTextEditListener() {
            @Override
            public void onTextEdit(TextSticker textSticker) {
                showTextEditor(textSticker);
            }
        });
        this.backgroundCanvas = new CollageView4(this);
        // Manual mode stacks backgroundCanvas, a white ManualCollageView and editCanvas, in that
        // order. Its pick popup uses request code 1000.
        if (this.collageType.equals("mannualCollage")) {
            this.collageButtonLayout.setVisibility(View.GONE);
            this.editingLayout.addView(this.backgroundCanvas);
            this.manualCollageView = new ManualCollageView(this);
            this.manualCollageView.setBackgroundColor(Color.WHITE);
            this.editingLayout.addView(this.manualCollageView);
            this.editingLayout.addView(this.editCanvas);
            if (!this.backgroundCanvas.hasBackgroundItem()) {
                this.manualCollageView.setBackgroundColor(Color.WHITE);
            }
            ((ManualCollageView) this.manualCollageView).setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickRequested(float x, float y) {
                    showImagePickPopup(editingLayout, x, y, 1000);
                }

                @Override
                public void onImageSelected() {
                }
            });
        } else if (this.collageType.equals("predefinedCollage")) {
            this.collageButtonLayout.setVisibility(View.VISIBLE);
            // collageStyle is still 0 here, so the first predefined layout is two cells in style
            // 0.
            createCollageLayout(2, this.collageStyle);
        }
        // With the from editor flag, the image at the image extra is decoded with the screen's
        // pixel size as the sampling target and set as the main image; this needs the
        // ManualCollageView built in manual mode. Otherwise HsPickup must be present. HsCamera or
        // HsGallery starts a main-image pick with code 56147, and any other value starts nothing.
        if (getIntent().getBooleanExtra("from editor", false)) {
            String imagePath = getIntent().getStringExtra("image");
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath, displaymetrics.widthPixels, displaymetrics.heightPixels);
            ((ManualCollageView) this.manualCollageView).setMainImage(bitmap);
            applyLayoutSize(6, bitmap.getWidth(), bitmap.getHeight());
        } else if (getIntent().getStringExtra("HsPickup").equals("HsCamera"))
            startCamera(56147);
        else if (getIntent().getStringExtra("HsPickup").equals("HsGallery"))
            startGallery(56147);
        // The interstitial may still be null when a dialog closes or the exit is confirmed, and
        // those paths check for null before showing it.
        loadBannerAd();
        loadInterstitialAd();
        loadMediumBannerAd();
        loadSideBannerAd();
    }

    /**
     * Reloads the main image. Code 56147 brings the crop back as 56148, which resets the
     * ManualCollageView before setting the new image.
     */
    public void reloadImageFromCamera(View view) {
        startCamera(56147);
    }

    public void reloadImageFromGallery(View view) {
        startGallery(56147);
    }

    /**
     * save and share differ only in the flag. share writes to a fixed file name and opens a share
     * chooser; save writes a timestamped file and opens showSaveDialog.
     */
    public void save(View view) {
        saveCollage(false);
    }

    public void share(View view) {
        saveCollage(true);
    }

    /**
     * onActivityResult also calls this, with null, the first time a main image is set.
     */
    public void showHelp(View view) {
        startActivity(new Intent(this, HelpActivity.class));
    }

}
