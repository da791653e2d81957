package com.renlazo.manhairstyle;

import android.app.Activity;
import android.os.Bundle;

/**
 * The home screen: starts the app's screens.
 */
public class ManHairStyleHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppRater.appLaunched(this);
    }
}
