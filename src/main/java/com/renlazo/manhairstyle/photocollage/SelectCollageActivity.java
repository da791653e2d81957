/*
 * Sets up a start screen with two titles in fonts loaded from assets, and buttons that open the
 * Play Store, rate the app or share it. The image path is kept only when the launching intent
 * marks it as coming from the editor. The ad view's pause, resume and destroy are forwarded from
 * the matching lifecycle calls, each guarded by a null check. Store links use the market: scheme
 * when the Play Store app is installed and web URLs otherwise.
 */
package com.renlazo.manhairstyle.photocollage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlazo.manhairstyle.R;
import com.google.android.gms.ads.AdView;

public class SelectCollageActivity extends Activity{
	private AdView adView;
	private String editorImagePath=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_collage_layout);
		// Without a true "from editor" extra, editorImagePath stays null even if an "image" extra
		// is present.
		if(getIntent().getBooleanExtra("from editor", false))
			editorImagePath=getIntent().getStringExtra("image");
		
		((TextView)findViewById(R.id.textViewTitlePhoto)).setTypeface(Typeface.createFromAsset(getAssets(), "roboto_regular.ttf"));

		((TextView)findViewById(R.id.textViewTitleGrid)).setTypeface(Typeface.createFromAsset(getAssets(), "roboto_thinItalic.ttf"));

		initLayout();
	}
	private void initLayout() {		
	}
	@Override
	protected void onPause() {
		// Each lifecycle forward is skipped while adView is null, so the screen works without an
		// ad.
		if(adView!=null)
			adView.pause();
		super.onPause();
	}
	@Override
	protected void onResume() {

		super.onResume();
		
		if(adView!=null)
			{adView.resume();
			}
	}
	@Override
	protected void onDestroy() {
		if(adView!=null)
			adView.destroy();
		super.onDestroy();
	}
	/**
	 * With own set, this opens this app's store page, found by its application id. Otherwise it
	 * opens a search for the publisher's apps.
	 */
	private void openStore(boolean own)
	{
		String uriStr="market://search?q=pub:Example+Studio";
		if(own)
			uriStr="market://details?id="+getPackageName();
		
		try
		{
			// getPackageInfo throws when the Play Store package is absent; the catch then swaps in
			// the equivalent https/http web URL for the same page.
			this.getPackageManager().getPackageInfo("com.android.vending", 0);
		}catch(Exception e)
		{
			uriStr="http://play.google.com/store/search?q=pub:Example+Studio";
			if(own)
				uriStr="https://play.google.com/store/apps/details?id="+getPackageName();
		}
		Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
		// NEW_TASK opens the store outside this app's task, and CLEAR_WHEN_TASK_RESET drops it
		// from the task if the task is reset.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(i);	
	}

	public void moreApps(View view)
	{
		openStore(false);
	}
	public void rateApp(View view)
	{
		openStore(true);
	}
	public void shareApp(View view)
	{
		
		 // Sends a fixed plain-text message through ACTION_SEND without a chooser, letting the
		 // system pick or ask for the target app.
		 Intent i = new Intent();   
		 i.setAction(Intent.ACTION_SEND);
		 i.putExtra(Intent.EXTRA_TEXT, "Check out this cool Hair Style Photo Editor App at: https://play.google.com/store/apps/details?id=com.example.hairstylephoto");
		 i.setType("text/plain");
		 startActivity(i);
	}
}
