/*
 * Finishes a save on the UI thread. A share opens a JPEG chooser for the Uri, a save opens
 * showSaveDialog with the bitmap, and either way the progress dialog is closed.
 */
package com.renlazo.manhairstyle;

import android.content.Intent;
import android.net.Uri;

import app.util.StyleConstants;

final class SaveResultRunnable implements Runnable {
    final SaveResultListener listener;
    final Uri uri;

    SaveResultRunnable(SaveResultListener listener, Uri uri) {
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (listener.task.shareOnly) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, StyleConstants.SHARE_TEXT);
            shareIntent.setType("image/jpeg");
            listener.task.activity.startActivity(Intent.createChooser(shareIntent, listener.task.activity.getResources().getString(R.string.share_collage)));
        } else {
            listener.task.activity.showSaveDialog(listener.bitmap, uri);
        }
        // Reached in both cases, after the chooser or dialog has been started.
        listener.task.dialog.dismiss();
    }
}
