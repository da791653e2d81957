// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves. Ad services are not
// rebuilt here: no ad ever fills.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The SDK's code for a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private LoadAdError() {
        super(ERROR_CODE_NO_FILL, "No fill: this build has no ad service.");
    }

    public static LoadAdError noFill() {
        return new LoadAdError();
    }

    /** Reports the missing fill on the main thread, as the SDK reports a load. */
    public static void postNoFill(final Runnable report) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(report);
    }
}
