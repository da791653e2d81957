/*
 * Captures editingLayout as a bitmap and hands it to ImageUtils.saveBitmap. The save callback goes
 * to SaveResultListener along with that same bitmap for display.
 */
package com.renlazo.manhairstyle;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import app.util.ImageUtils;

final class SaveCollageTask implements Runnable {
    final HairStyleEditActivity activity;
    final boolean shareOnly;
    final ProgressDialog dialog;

    SaveCollageTask(HairStyleEditActivity activity, boolean shareOnly, ProgressDialog dialog) {
        this.activity = activity;
        this.shareOnly = shareOnly;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        activity.editingLayout.setDrawingCacheEnabled(true);
        // The bitmap is built while caching is still enabled, before caching is turned off again.
        Bitmap collageBitmap = Bitmap.createBitmap(activity.editingLayout.getDrawingCache());
        activity.editingLayout.setDrawingCacheEnabled(false);
        // Shares reuse one fixed file name, while saves get a timestamped one.
        ImageUtils.saveBitmap(
                "ManHairStyleGallery",
                shareOnly ? "MyManHairStyle_last_shared.jpg" :
                        ("MyManHairStyle" +
                                ImageUtils.timeStamp() +
                                ".jpg"),
                collageBitmap,
                activity.getApplicationContext(),
                new SaveResultListener(this, collageBitmap)
        );
    }
}
