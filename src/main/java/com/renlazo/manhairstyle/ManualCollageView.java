package com.renlazo.manhairstyle;

import android.content.Context;
import android.graphics.Bitmap;

import com.renlazo.manhairstyle.photocollage.views.SingleImageCollageView;

/**
 * The editor's main photo: one movable image clipped with a gap and rounded corners. A double tap
 * asks its listener for a new image.
 */
public class ManualCollageView extends SingleImageCollageView {

    public ManualCollageView(Context context) {
        super(context);
    }

    public void setMainImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /**
     * Replaces the photo with a cropped image; the crop's saved file is not needed.
     */
    public void applyCrop(Bitmap bitmap, String savedPath) {
        reset();
        setMainImage(bitmap);
    }

    public void reset() {
        releaseImage();
    }
}
