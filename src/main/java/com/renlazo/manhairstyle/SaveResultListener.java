/*
 * Receives the saved image's Uri and, through runOnUiThread, runs SaveResultRunnable on the UI
 * thread with the bitmap.
 */
package com.renlazo.manhairstyle;

import android.graphics.Bitmap;
import android.net.Uri;

import app.util.UriCallback;

final class SaveResultListener implements UriCallback {
    final SaveCollageTask task;
    final Bitmap bitmap;

    SaveResultListener(SaveCollageTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void onUriReady(Uri uri) {
        task.activity.runOnUiThread(new SaveResultRunnable(this, uri));
    }
}
