/*
 * Crops one image whose path comes in the "image" intent extra. The image is decoded at about
 * screen size, its EXIF orientation is read, and both go to a CropView2 that is added to the
 * cropViewLayout container. Two radio buttons pick aspect mode 0 or 1, and the rotate buttons
 * forward to the crop view. Saving runs SaveCropTask, which shows a spinner, takes the crop bytes
 * off the UI thread, and decodes them into the static croppedImage. It then sets RESULT_OK,
 * finishes, and stores the ImageUtils.saveBitmap path in the static savedImagePath.
 */
package com.renlazo.manhairstyle.photocollage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import app.util.ImageUtils;

import com.renlazo.manhairstyle.R;

import app.collage.CropView2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends Activity {
	private CropView2 cropView;
	private DisplayMetrics displayMetrics;
	private RadioButton freeAspectRatioButton;
	private RadioButton oneXoneAspectRatioButton;
	/**
	 * Static, so it outlives this activity for other code to read after RESULT_OK; each save
	 * replaces the previous bitmap.
	 */
	public static Bitmap croppedImage;
	/**
	 * Recycled at the end of SaveCropTask.doInBackground, so nothing may draw it after a save
	 * starts.
	 */
	private Bitmap sourceBitmap;
	private ImageButton rotateLeftButton;
	private ImageButton rotateRightButton;
	/**
	 * Assigned in onPostExecute, after finish() has been requested, so a reader sees the new value
	 * only once that step has run.
	 */
	public static String savedImagePath;

	private void bindViews()
	{
		freeAspectRatioButton = findViewById(R.id.freeAspectRatioRadioButton);
		oneXoneAspectRatioButton = findViewById(R.id.oneXoneAspectRatioRadioButton);
		rotateLeftButton = findViewById(R.id.cropRotateLeftImageButton);
		rotateRightButton = findViewById(R.id.cropRotateRightImageButton);
	}
	private void rotateLeft()
	{
		cropView.rotateLeft();
	}
	private void rotateRight()
	{
		cropView.rotateRight();
	}
	private void setupRotateListeners()
	{
		// Rotation fires on ACTION_DOWN rather than on click; returning false leaves the event
		// unconsumed, so the button's own pressed-state handling still runs.
		rotateLeftButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					rotateLeft();
				}
				return false;
			}
		});
		
		rotateRightButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					rotateRight();
				}
				return false;
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_layout);
		// Locked to portrait so the display metrics read below stay valid for the decode size.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		bindViews();
		setupRotateListeners();
		
		// The screen size becomes the target bounds for decoding, which keeps large photos from
		// being loaded at full resolution.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		String imagePath = getIntent().getStringExtra("image");
		// finish() only schedules the close, so the return is needed to stop the rest of onCreate
		// running with no image.
		if(imagePath==null)
		{
			Toast toast = Toast.makeText(getApplicationContext(), "Unable to load Image.. Please try later !!!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
			return;
		}
		sourceBitmap=ImageUtils.decodeSampledBitmap(imagePath,displayMetrics.widthPixels,displayMetrics.heightPixels);
		if(sourceBitmap==null)
		{
			Toast toast = Toast.makeText(getApplicationContext(), "Unable to load Image.. Please try later !!!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
			finish();
			
			return;
		}
		// Stays 0 when the EXIF data cannot be read; a file without the tag is read as
		// ORIENTATION_NORMAL.
		int rotationPref=0;
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			rotationPref=ImageUtils.exifToRotation(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The rotate listeners were set before this assignment, but they read cropView only when
		// touched, and by then it exists.
		cropView = new CropView2(getApplicationContext(),sourceBitmap,rotationPref);
		
		((LinearLayout)findViewById(R.id.cropViewLayout)).addView(cropView);
		// Each button unchecks the other when checked; the resulting isChecked=false callback on
		// the other button is ignored, so the two never loop.
		freeAspectRatioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					CropActivity.this.oneXoneAspectRatioButton.setChecked(false);
					CropActivity.this.cropView.setAspectRatio(0);
				}
			}
		});
		oneXoneAspectRatioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					CropActivity.this.freeAspectRatioButton.setChecked(false);
					CropActivity.this.cropView.setAspectRatio(1);
				}
			}
		});
		// If the layout already has this button checked, setChecked(true) fires no callback, so
		// mode 0 is also set directly.
		freeAspectRatioButton.setChecked(true);
		cropView.setAspectRatio(0);
	}
	public void cancel(View view)
	{
		setResult(RESULT_CANCELED);
		finish();
	}
	public void save(View view)
	{
		new SaveCropTask().execute();
	}
	/**
	 * Runs onPreExecute (spinner) on the UI thread, then doInBackground, then onPostExecute back
	 * on the UI thread.
	 */
	class SaveCropTask extends AsyncTask<Void, Void, Void>
	{

		private byte[] croppedBytes;
		private ProgressDialog progressDialog;
		@Override
		protected Void doInBackground(Void... params) {
			// The crop is read from the view on the worker thread while the spinner blocks input.
			croppedBytes=cropView.getCropB();
			
			croppedImage = BitmapFactory.decodeByteArray(croppedBytes, 0, croppedBytes.length);
			
			// Writes croppedImage as JPEG at quality 100 into a stream opened on the getFilesDir()
			// path; if opening fails, the exception is ignored and the task carries on.
			File tmpFile = CropActivity.this.getFilesDir();
			try {
				FileOutputStream fos = new FileOutputStream(tmpFile);
				croppedImage.compress(CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
			}
			sourceBitmap.recycle();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// The spinner is dismissed before finish() so the dialog is not left attached to a
			// closing window.
			progressDialog.dismiss();
			CropActivity.this.setResult(RESULT_OK);
			CropActivity.this.finish();			
			// finish() only schedules the close, so the activity context and files directory are
			// still usable here.
			savedImagePath = ImageUtils.saveBitmap(croppedImage, getFilesDir(),getApplicationContext());
			
			super.onPostExecute(result);

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot interact until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(CropActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
