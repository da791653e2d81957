/*
 * Shows a two-page help screen that always starts on page one. Each time the activity resumes,
 * page two is hidden and page one slides in from the left over 500 ms. showSecondPage slides page
 * two in while page one slides out to the right, and page one is hidden only when its exit
 * animation ends. skipHelp closes the screen, since Back does nothing.
 */
package com.renlazo.manhairstyle.photocollage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.renlazo.manhairstyle.R;

public class HelpActivity extends Activity{
	private RelativeLayout firstPage;
	private RelativeLayout secondPage;
	@Override
	public void onBackPressed() {
		// back is disabled on the help screen
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		firstPage = findViewById(R.id.layoutPage1);
		secondPage = findViewById(R.id.layoutPage2);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen restarts at page one.
		showFirstPage();
	}
	private void showFirstPage()
	{
		secondPage.setVisibility(View.GONE);
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_in_left);
		anim.setDuration(500);
		firstPage.setVisibility(View.VISIBLE);
		firstPage.startAnimation(anim);
	}
	public void showSecondPage(View view)
	{
		Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_in_left);
		Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_out_right);
		// Page two is made visible before animating, so both pages show during the 500 ms
		// transition.
		secondPage.setVisibility(View.VISIBLE);
		anim2.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding waits for the animation end; hiding at once would cut off the slide-out.
				firstPage.setVisibility(View.GONE);
				
			}
		});
		anim1.setDuration(500);
		anim2.setDuration(500);
		secondPage.startAnimation(anim1);
		firstPage.startAnimation(anim2);
	}
	public void skipHelp(View view)
	{
		finish();
	}
}
