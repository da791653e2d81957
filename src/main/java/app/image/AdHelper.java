/*
 * Builds an AdRequest from a fresh builder with no options set.
 */
package app.image;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import java.util.Random;

public class AdHelper {

    private static final Random random = new Random();

    public static AdRequest buildAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

}
