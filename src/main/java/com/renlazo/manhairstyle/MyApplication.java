/*
 * Loads a fresh interstitial each time showAd is called and shows it as soon as it arrives. The
 * caller's callback is the single exit: it runs on dismissal, on a failure to show, and on a
 * failure to load, so the caller's next step never waits on an ad.
 */
package com.renlazo.manhairstyle;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.image.AdHelper;

/**
 * Shows an interstitial ad on request and tells the caller when it is over, or that there is none.
 */
public class MyApplication extends Application {

    public interface AdCallback {
        void onAdDismissed();
    }

    public void showAd(final Activity activity, final AdCallback callback) {
        // Nothing is cached between calls, so each call starts its own load.
        InterstitialAd.load(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", AdHelper.buildAdRequest(activity),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The content callback is attached before show, so the dismissal that
                        // follows is reported.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                callback.onAdDismissed();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failure to show is reported the same way as a dismissal, so
                                // the caller carries on.
                                callback.onAdDismissed();
                            }
                        });
                        ad.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failure to load also ends in onAdDismissed.
                        callback.onAdDismissed();
                    }
                });
    }
}
