/*
 * Shows the user's saved image collection with a banner ad, and shows an interstitial ad when the
 * activity finishes. onCreate finds the empty-state view first, because the adapter's constructor
 * hides it when images exist. It then starts loading the interstitial, adds the banner and builds
 * the list. Tapping an image opens a full-screen preview dialog with its own banner and buttons to
 * share the file, rate the app or see more apps. The interstitial field is set by the load
 * callback and cleared when that ad is dismissed or fails to show, so finish only shows a loaded,
 * unused ad.
 */
package com.renlazo.manhairstyle;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.image.AdHelper;

import app.util.ImageUtils;
import app.util.StyleConstants;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MyCollectionActivity extends Activity {

    private TextView headerTextView;
    private boolean collageMode;
    private InterstitialAd interstitialAd;
    private LinearLayout collageEmptyView;

    private void setupCollectionList() {
        headerTextView = findViewById(R.id.headerTextView1);
        if (collageMode) {
            headerTextView.setText("Collage Collection");
        }
        ListView collectionView = findViewById(R.id.listView1);
        // The anonymous subclass supplies the tap handling. The adapter gets the application
        // context, while the dialogs use this activity.
        collectionView.setAdapter(new CollectionAdapter(getApplicationContext(), 0, collageEmptyView) {

            @Override
            public void onImageSelected(String filePath, final Uri fileUri, final Drawable drawable) {
                final Dialog shareAndRateDialog = new Dialog(MyCollectionActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                shareAndRateDialog.setContentView(R.layout.my_collection_preivew_dialog);
                LinearLayout adsLayout = shareAndRateDialog.findViewById(R.id.saveDialogAdView);
                final AdView adView = new AdView(MyCollectionActivity.this);
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                adView.setAdSize(ImageUtils.getAdSize(MyCollectionActivity.this));
                // The banner stays hidden until onAdLoaded makes it visible, so no empty space is
                // taken if loading fails.
                adView.setVisibility(View.GONE);
                adView.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                        adView.requestLayout();
                    }
                });
                AdRequest adRequest = AdHelper.buildAdRequest(MyCollectionActivity.this);
                adView.loadAd(adRequest);
                adsLayout.addView(adView);
                ImageView dialogImage = shareAndRateDialog.findViewById(R.id.afterSaveMainImage);
                dialogImage.setImageDrawable(drawable);
                int startIndex = filePath.lastIndexOf('/');
                // Takes the text between the last '/' and the first '.' in the path. For example,
                // "/x/Gallery/a1.jpg" gives "a1".
                final String resourceName = filePath.substring(startIndex + 1, filePath.indexOf('.'));
                final ImageView shareCollageBtn = shareAndRateDialog.findViewById(R.id.imageButtonShareCollage);
                shareCollageBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        // Shares the FileProvider content Uri, and "image/jpeg" matches the
                        // adapter's .jpg-only filter.
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, StyleConstants.SHARE_TEXT);
                        sharingIntent.setType("image/jpeg");
                        // Dismissing first also fires the dismiss listener, which destroys this
                        // dialog's banner before the chooser opens.
                        shareAndRateDialog.dismiss();
                        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_collage)));
                    }
                });
                ImageButton rateBtn = shareAndRateDialog.findViewById(R.id.imageButtonRateApp);
                rateBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ImageUtils.openStoreLink(MyCollectionActivity.this, true);
                    }
                });
                ImageButton myAppsBtn = shareAndRateDialog.findViewById(R.id.imageButtonMoreApps);
                myAppsBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ImageUtils.openStoreLink(MyCollectionActivity.this, false);
                    }
                });
                // The banner goes with its dialog, so previews don't pile up ad views.
                shareAndRateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        adView.destroy();
                    }
                });
                shareAndRateDialog.show();
            }
        });
    }

    /**
     * Same hidden-until-loaded pattern as the preview dialog's banner, but attached to the
     * activity layout for its whole life.
     */
    private void setupAdBanner() {
        LinearLayout adsLayout = findViewById(R.id.adViewLayout);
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
        });
        AdRequest adRequest = AdHelper.buildAdRequest(this);
        adView.loadAd(adRequest);
        adsLayout.addView(adView);
    }

    private void loadInterstitialAd() {
        // Built directly here, while both banners use AdHelper.buildAdRequest.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd mInterstitialAd) {
                        // Kept so showInterstitialAd can show it later. The callbacks below clear
                        // it after use.
                        interstitialAd = mInterstitialAd;
                        Log.i("Ads", "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                // Loading is only started in onCreate and never again, so each
                                // activity instance shows at most one interstitial.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("Ads", loadAdError.getMessage());
                        // Staying null makes showInterstitialAd do nothing.
                        interstitialAd = null;
                    }
                });
    }


    public void btnCreateClick(View view) {
    }


    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    @Override
    public void finish() {
        // Every call to finish() goes through here, so the ad, if loaded, is shown as the activity
        // closes.
        showInterstitialAd();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // This must run before setupCollectionList, because the adapter's constructor may hide
        // this view.
        collageEmptyView = findViewById(R.id.emptyCollectionView);
        loadInterstitialAd();
        setupAdBanner();
        setupCollectionList();
    }
}
