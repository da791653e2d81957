package com.renlazo.manhairstyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlazo.manhairstyle.photocollage.SelectCollageActivity;

/**
 * The home screen: starts the editor on a camera or gallery photo or on a grid collage, My
 * Collection and the app's rate and share screen.
 */
public class ManHairStyleHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppRater.appLaunched(this);
    }

    private void openEditor(String collageType, String pickup) {
        Intent intent = new Intent(this, HairStyleEditActivity.class);
        intent.putExtra("collageType", collageType);
        intent.putExtra("HsPickup", pickup);
        startActivity(intent);
    }

    public void camera(View view) {
        openEditor("mannualCollage", "HsCamera");
    }

    public void gallery(View view) {
        openEditor("mannualCollage", "HsGallery");
    }

    /**
     * The grid asks for no photo at start: each cell asks for its own.
     */
    public void grid(View view) {
        openEditor("predefinedCollage", "HsNone");
    }

    public void myCollection(View view) {
        startActivity(new Intent(this, MyCollectionActivity.class));
    }

    public void rateAndShare(View view) {
        startActivity(new Intent(this, SelectCollageActivity.class));
    }
}
