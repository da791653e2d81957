/*
 * Shows a fill progress animation at launch. When the fill completes, it opens the home activity
 * and asks the application object to show an ad. The completion work is posted to the UI thread
 * with runOnUiThread. If the application is not a MyApplication, only the home screen is opened.
 */
package com.renlazo.manhairstyle;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.collage.FillProgressView;

public class SplashActivity extends AppCompatActivity {

    private void setupLoadingView() {
        LinearLayout container = findViewById(R.id.llLoadingViewStart);
        FillProgressView progressView = new FillProgressView(this) {
            @Override
            public void onFillComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Application app = getApplication();
                        // Without MyApplication there is no showAd to call, so the user still
                        // reaches the home screen but sees no ad.
                        if (!(app instanceof MyApplication)) {
                            Log.e("SplashActivity", "Failed to cast application to MyApplication.");
                            openHomeActivity(); // Fallback
                            return;
                        }
                        // The home activity is started before the ad is requested, so navigation
                        // does not wait on the ad.
                        openHomeActivity();
                        ((MyApplication) app).showAd(SplashActivity.this, new MyApplication.AdCallback() {
                            @Override
                            public void onAdDismissed() {
                            }
                        });
                    }
                });
            }
        };

        // The progress view runs inside the layout's container, and its completion drives all
        // navigation from this screen.
        container.addView(progressView);
    }

    public void openHomeActivity() {
        Intent intent = new Intent(this, ManHairStyleHomeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setupLoadingView();
    }
}
