package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * Decodes drawable resources once and keeps them, since icons are asked for on every draw.
 */
public class BitmapLoader {

    private static final SparseArray<Bitmap> cache = new SparseArray<Bitmap>();

    public static Bitmap load(Context context, int resourceId) {
        Bitmap bitmap = cache.get(resourceId);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            cache.put(resourceId, bitmap);
        }
        return bitmap;
    }

    /**
     * A fresh decode, which the caller owns.
     */
    public static Bitmap decodeResource(Context context, int resourceId) {
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }
}
