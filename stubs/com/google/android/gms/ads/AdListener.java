// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves. Ad services are not
// rebuilt here: no ad ever fills.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
