/*
 * Shows a bitmap fitted to the view and turned by a rotation in degrees, then overlays a movable,
 * resizable crop rectangle with a thirds grid, dimmed surroundings and corner handles, and exports
 * the cropped pixels as PNG bytes. The layout state (imageMatrix, imageLeft, imageTop,
 * displayWidth, displayHeight) is rebuilt on each measure pass, on each rotation, and once by a
 * timer task a second after construction. Each rebuild also recentres the crop rectangle. Touch
 * handling edits the crop edges in view coordinates, accepting a step only if the edges stay
 * inside the displayed image and the crop stays at least minCropSize. In aspectMode 1 the crop
 * height is held at aspectRatio times its width. getCropB maps the rectangle back to bitmap pixels
 * by subtracting the image offset and dividing by the fit scale.
 */
package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.manhairstyle.R;

import app.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class CropView2 extends View implements View.OnTouchListener {

	/**
	 * The rotation is stored as given; the layout code treats ±90 and ±270 as sideways and every
	 * other value as upright.
	 */
	public CropView2(Context context, Bitmap bitmap, int rotation) {
		super(context);
		sourceBitmap = bitmap;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        
         this.rotation=rotation; 
        
        bitmapHeight = sourceBitmap.getHeight();
        bitmapWidth = sourceBitmap.getWidth();
        
        // Both sizes are in pixels. minCropSize may later drop to 20dp in initImageLayout when the
        // displayed image is shorter than it.
        minCropSize = ImageUtils.dpToPx(100, context);
        touchTolerance = ImageUtils.dpToPx(30, context);
        
        // init crop rect corner bitmap
        cornerTopLeft = BitmapFactory.decodeResource(getResources(), R.drawable.crop_circle);
        cornerTopRight = BitmapFactory.decodeResource(getResources(), R.drawable.crop_circle);
        cornerBottomLeft = BitmapFactory.decodeResource(getResources(), R.drawable.crop_circle);
        cornerBottomRight = BitmapFactory.decodeResource(getResources(), R.drawable.crop_circle);
        // This one-shot task runs once after 1000 ms on the Timer's own thread and repeats
        // updateMatrix's layout against whatever measured size the view has at that moment.
        timer = new Timer();
        timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				imageMatrix.reset();
		         // Width is divided by bitmap height because the sideways branch lays the image
		         // out turned 90 degrees; the upright branch ignores this value and gets its own
		         // scale from initImageLayout.
		         float scale = Math.min(
		                 (float) getMeasuredWidth() / (float) (sourceBitmap
		                         .getHeight()),
		                 (float) getMeasuredHeight()
		                         / (float) (sourceBitmap.getWidth()));
		         if (Math.abs(rotation) == 90 || Math.abs(rotation) == 270) {
		             // Example: a 1000x800 view and a bitmap 400 wide and 600 tall give scale =
		             // min(1000/600, 800/400) ≈ 1.667, so the turned image shows 1000 wide and
		             // about 667 tall, with imageLeft 0 and imageTop about 67.
		             displayHeight = scale * sourceBitmap.getWidth();
		             displayWidth = scale * sourceBitmap.getHeight();

		             imageLeft = (getMeasuredWidth() - displayWidth) / 2.0f;
		             imageTop = (getMeasuredHeight() - displayHeight) / 2.0f;
		             // The unturned scaled bitmap is displayHeight wide and displayWidth tall, so
		             // these offsets centre it before rotation; turning about the view centre then
		             // keeps it centred.
		             float transX = (getMeasuredWidth() - displayHeight)/2;
		             float transY = (getMeasuredHeight() - displayWidth)/2;

		             // preTranslate followed by postScale about the same point maps the bitmap
		             // origin to (transX, transY) and scales outward from there.
		             imageMatrix.preTranslate(transX, transY);
		            imageMatrix.postScale(scale, scale, transX, transY);
		         } else {
		            initImageLayout();
		             imageLeft = getMeasuredWidth() / 2 - displayWidth / 2.0f;
		             imageTop = getMeasuredHeight() / 2 - displayHeight / 2.0f;
		         }
		         // This is applied last, so the turn happens about the view centre in view
		         // coordinates, after the fit.
		         imageMatrix.postRotate(rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		         updateCropRect();
		          // postInvalidate is used rather than invalidate because this runs off the UI
		          // thread.
		          postInvalidate();
				
			}
		}, 1000);

   
	}
	/**
	 * Every draw step in onDraw shares this paint, and onDraw sets style, width and colour before
	 * each use.
	 */
	private Paint paint = new Paint();
	// Cancelled on detach, so the task never runs on a view that has dropped its bitmap.
	private Timer timer;
	private Bitmap sourceBitmap;
	// crop rectangle
	private float cropLeft, cropTop, cropRight, cropBottom;
	/**
	 * All four handles load the same drawable, so onDraw sizes every handle from cornerTopLeft's
	 * width.
	 */
	private Bitmap cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight;
	// image matrix
	private Matrix imageMatrix = new Matrix();
	/**
	 * This is the view-pixel offset of the displayed image's top-left corner; getCropB subtracts
	 * it to get image-relative crop edges.
	 */
	private float imageLeft;
	private float imageTop;
	private float scaleX, scaleY;
	/**
	 * bitmapWidth and bitmapHeight are read from sourceBitmap once, in the constructor.
	 * displayWidth and displayHeight are the on-screen image size, swapped relative to the bitmap
	 * when the image is sideways.
	 */
	private float bitmapWidth, bitmapHeight, displayWidth, displayHeight;
	
	// event states
	private float touchX, touchY, touchTolerance;
	/**
	 * This is the smallest crop edge in pixels; every corner resize check keeps both width and
	 * height at least this large.
	 */
	private float minCropSize;
	/**
	 * Mode 0 lets each corner move freely on both axes; mode 1 locks the shape. Any other value
	 * makes corner drags do nothing, since the drag switches have no case for it.
	 */
	private int aspectMode=1;
	/**
	 * This is view height over view width, set in initImageLayout; in mode 1 the crop height is
	 * kept at width times this value.
	 */
	private float aspectRatio;

	/**
	 * dragging moves the whole rectangle, and the other four flags pick the corner being pulled.
	 * They are set on ACTION_DOWN and cleared on ACTION_UP.
	 */
	private boolean dragging, draggingTopLeft, draggingTopRight, draggingBottomLeft, draggingBottomRight;
	/**
	 * The rotation is in degrees. rotateLeft and rotateRight keep it a multiple of 90 within
	 * -360..360 if it starts as one.
	 */
	private float rotation;
	
	  /**
	   * The subtractions and the divisions below write into the crop fields themselves, so after
	   * this call those fields hold bitmap-relative values until the next layout rebuild recentres
	   * them.
	   */
	  public byte[] getCropB() { 
	  

         cropTop = cropTop - imageTop;

		 cropBottom = cropBottom - imageTop;

		 cropLeft = cropLeft - imageLeft;
         cropRight = cropRight - imageLeft;

      // Bitmap.createBitmap sizes its result to the bounds of the rotated source, so only the
      // angle of this matrix affects the output.
      Matrix rMatrix = new Matrix();
      rMatrix.postRotate(rotation, getMeasuredWidth() >> 1,
              getMeasuredHeight());

      Bitmap rotatedBitmap = Bitmap.createBitmap(  sourceBitmap, 0, 0, sourceBitmap
              .getWidth(), sourceBitmap.getHeight(), rMatrix, true);
      
      // This is the same fit scale as the layout code, comparing view sides to swapped bitmap
      // sides when sideways. Example: a 1000x800 view and an upright 2000x1000 bitmap give
      // min(0.5, 0.8) = 0.5, so a 200-pixel crop width becomes 400 bitmap pixels.
      float scale;
      if (Math.abs(rotation) == 90 || Math.abs(rotation) == 270) {
          scale = Math.min(
                  (float) getMeasuredWidth() / (float) (sourceBitmap.getHeight()),
                  (float) getMeasuredHeight()
                         / (float) (sourceBitmap.getWidth()));

  } else {
          scale = Math.min(
                  (float) getMeasuredWidth() / (float) (sourceBitmap.getWidth()),
                  (float) getMeasuredHeight()
                         / (float) (sourceBitmap.getHeight()));
  }
      // x and y are the crop width and height in bitmap pixels.
      float x = ( cropRight -  cropLeft)/ scale;
      float y = (cropBottom -  cropTop)/scale;
      cropLeft = cropLeft / scale;
      cropTop = cropTop / scale;
      // Any negative origin or size is replaced by 1, so createBitmap receives non-negative
      // arguments.
      if (cropLeft < 0)
		        	 cropLeft = 1;
      
      if (cropTop < 0)
		        	 cropTop = 1;
      if (x < 0)
  		        	 x = 1;
        
        if (y < 0)
  		        	 y = 1;
      
      // The width and height are trimmed so the region ends at the rotated bitmap's edge; with a
      // bitmap 1000 wide and cropLeft 900, a width of 300 becomes 100.
      if ( cropLeft +  x > rotatedBitmap.getWidth()) {
    	 
		             x = rotatedBitmap.getWidth() -  cropLeft;
		         }
      
      if ( cropTop +  y > rotatedBitmap.getHeight()) {
		        	 y = rotatedBitmap.getHeight() -  cropTop;
		         }
      
      // The int casts truncate, so fractional bitmap pixels are dropped from both the origin and
      // the size.
      Bitmap finalBitmap = Bitmap
              .createBitmap(rotatedBitmap, (int) cropLeft, (int) cropTop,
                      (int) (x), (int) (y));

      // PNG is lossless and ignores the quality argument, so 100 has no effect on the output.
      ByteArrayOutputStream bs = new ByteArrayOutputStream();
      finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
      byte[] b = bs.toByteArray();
      // createBitmap may hand back its own source unchanged; the view still draws that one.
      if (rotatedBitmap != sourceBitmap)
    	  rotatedBitmap.recycle();
      if (finalBitmap != sourceBitmap)
    	  finalBitmap.recycle();
      return b;
  }
	
	/**
	 * Turns the image 90 degrees counter-clockwise. A value of ±360 is reset to 0 first, so from
	 * -360 the next result is -90 rather than -450.
	 */
	public void rotateLeft(){
		if(Math.abs(rotation)==360){
			rotation=0;	
		}
	
			rotation-=90;
		// Rebuilding the layout also recentres the crop rectangle, so the user's crop is lost.
		updateMatrix();
		
	}
	
	/**
	 * Turns the image 90 degrees clockwise, with the same ±360 reset as rotateLeft().
	 */
	public void rotateRight(){
		if(Math.abs(rotation)==360){
			rotation=0;	
		}
		
		 rotation +=90;	

		// As in rotateLeft, this rebuild recentres the crop rectangle and drops the user's crop.
		updateMatrix();
		
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
	}
	
	/**
	 * Places a rectangle minCropSize wide and minCropSize*aspectRatio tall near the view centre;
	 * every layout rebuild calls this. Integer halving of the measured size can shift it by half a
	 * pixel on odd sizes.
	 */
	private void updateCropRect(){
		cropLeft = (getMeasuredWidth() / 2) - (minCropSize / 2f);
		cropTop = (getMeasuredHeight() / 2) - (minCropSize / 2f);
		cropRight = cropLeft + minCropSize;
		cropBottom = cropTop + minCropSize*aspectRatio;
		
	}
	
	/**
	 * Does the same layout as the constructor's timer task, but on the calling thread and with
	 * invalidate. It reads the measured size, so every size here is zero before the first measure
	 * pass.
	 */
	private void updateMatrix(){
		imageMatrix.reset();
        float scale = Math.min(
                (float) getMeasuredWidth() / (float) (sourceBitmap.getHeight()),
                (float) getMeasuredHeight()
                        / (float) (sourceBitmap.getWidth()));
        if (Math.abs(rotation) == 90 || Math.abs(rotation) == 270) {
            displayHeight = scale * sourceBitmap.getWidth();
            displayWidth = scale * sourceBitmap.getHeight();

            imageLeft = (getMeasuredWidth() - displayWidth) / 2.0f;
            imageTop = (getMeasuredHeight() - displayHeight) / 2.0f;
            float transX = (getMeasuredWidth() - displayHeight)/2;
            float transY = (getMeasuredHeight() - displayWidth)/2;

            imageMatrix.preTranslate(transX, transY);
            imageMatrix.postScale(scale, scale, transX, transY);
        } else {
            // initImageLayout resets the matrix and applies its own fit; the two lines below set
            // the same offsets it already computed.
            initImageLayout();
            imageLeft = getMeasuredWidth() / 2 - displayWidth / 2.0f;
            imageTop = getMeasuredHeight() / 2 - displayHeight / 2.0f;
        }
        // For 0, ±180 or ±360 degrees, turning about the view centre keeps the centred image in
        // place; at ±180 it appears upside down.
        imageMatrix.postRotate(rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        updateCropRect();
        invalidate();
		
	}
	
	/**
	 * Fits the bitmap upright inside the view and centres it. Example: a 1000x800 view and a
	 * 2000x1000 bitmap give scaleX 0.5, scaleY 0.8 and scale 0.5, so the image shows as 1000x500
	 * at imageLeft 0, imageTop 150.
	 */
	private void initImageLayout(){
		scaleX = (float)getMeasuredWidth()/bitmapWidth;
		scaleY = (float)getMeasuredHeight()/bitmapHeight;
		float scale = Math.min(scaleX, scaleY);
		
		displayHeight = bitmapHeight * scale;
		displayWidth = bitmapWidth * scale;
		imageLeft = (float)(getMeasuredWidth()/2 - displayWidth / 2.0f);
		imageTop = (float)(getMeasuredHeight()/2 - displayHeight / 2.0f);
		
		imageMatrix.reset();
		imageMatrix.preTranslate(imageLeft, imageTop);
		imageMatrix.postScale(scale, scale, imageLeft, imageTop);
		
		
		// Once lowered to 20dp, minCropSize is never raised again, even if a later layout has
		// room.
		if(minCropSize>=displayHeight){
			minCropSize=ImageUtils.dpToPx(20, getContext());
		}
		
		// Example: an 800-tall, 1000-wide view gives 0.8, so locked crops are 0.8 times as tall as
		// they are wide.
		aspectRatio = (float)getMeasuredHeight() / (float)getMeasuredWidth();
		 Log.d("DEBUG", "Ratio : "+aspectRatio);
	}
	
	 /**
	  * Every measure pass rebuilds the layout at the current rotation and recentres the crop, so a
	  * re-measure discards the user's crop.
	  */
	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This runs before updateMatrix so that aspectRatio and minCropSize are current even when
		// the sideways branch skips initImageLayout.
		initImageLayout();
		updateMatrix();
	}
	 
	 @Override
	    protected void onAttachedToWindow() {
	        // The view handles its own touches through onTouch only while it is attached.
	        setOnTouchListener(this);
	        super.onAttachedToWindow();
	    }
	 @Override
	    protected void onDetachedFromWindow() {
		 super.onDetachedFromWindow();

	        setOnTouchListener(null);
	        timer.cancel();
	        
	        // After this, sourceBitmap is null. onDraw checks for that, but getCropB and the
	        // layout methods read it unchecked and would throw if called after detach.
	        sourceBitmap.recycle();
	        sourceBitmap = null;
	        
	    }

	 @Override
	    protected void onDraw(Canvas canvas) {

	        if (sourceBitmap == null) return;

	        // Drawing order is image, grey frame, thirds grid, dim overlay, then handles, so the
	        // handles sit on top of the dimmed area.
	        canvas.drawBitmap(sourceBitmap, imageMatrix, null);
	        
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth(5);
	        paint.setColor(0xFFB0B0B0);
	        canvas.drawRect(new RectF(cropLeft, cropTop, cropRight, cropBottom), paint);
	        
	        // These are the spacings that split the crop into thirds along each axis.
	        float middleVStroke = (cropBottom - cropTop) / 3f ;
	        float middleHStroke = (cropRight - cropLeft) / 3f ;
	        paint.setStrokeWidth(2);
	        canvas.drawLine(cropLeft, cropTop + middleVStroke, cropRight, cropTop + middleVStroke, paint);
	        canvas.drawLine(cropLeft, cropTop + middleVStroke*2, cropRight, cropTop + middleVStroke*2, paint);
	        canvas.drawLine(cropLeft + middleHStroke, cropTop, cropLeft + middleHStroke, cropBottom, paint);
	        canvas.drawLine(cropLeft + middleHStroke*2, cropTop, cropLeft + middleHStroke*2, cropBottom, paint);
	       
	        paint.setStyle(Paint.Style.FILL);
	        paint.setColor(0x66000000);
	        paint.setStrokeWidth(0);
	        // The four dim rectangles cover everything outside the crop without overlapping: a
	        // full-width band above, a left strip from cropTop down, a band below the crop right
	        // of cropLeft, and a strip right of the crop between its top and bottom. This keeps
	        // the 0x66 alpha even everywhere.
	        canvas.drawRect(new RectF(0, 0, getMeasuredWidth(), cropTop), paint);
	        canvas.drawRect(new RectF(0, cropTop, cropLeft, getMeasuredHeight()), paint);
	        canvas.drawRect(new RectF(cropLeft, cropBottom, getMeasuredWidth(), getMeasuredHeight()), paint);
	        canvas.drawRect(new RectF(cropRight, cropTop, getMeasuredWidth(), cropBottom), paint);
	        
	        // Each handle is placed so 40% of its width lies outside the crop corner and 60%
	        // inside; with a 50-pixel handle, the top-left one starts 20 pixels left of and above
	        // cropLeft, cropTop.
	        canvas.drawBitmap(cornerTopLeft, (float)(cropLeft - (int)(cornerTopLeft.getWidth() * 0.4)), (float)(cropTop - (int)(cornerTopLeft.getWidth() * 0.4)), null);
	        canvas.drawBitmap(cornerTopRight, (float)(cropRight - (int)(cornerTopLeft.getWidth() * 0.6)), (float)(cropTop - (int)(cornerTopLeft.getWidth() * 0.4)), null);
	        canvas.drawBitmap(cornerBottomLeft, (float)(cropLeft - (int)(cornerTopLeft.getWidth() * 0.4)), (float)(cropBottom - (int)(cornerTopLeft.getWidth() * 0.6)), null);
	        canvas.drawBitmap(cornerBottomRight, (float)(cropRight - (int)(cornerTopLeft.getWidth() * 0.6)), (float)(cropBottom - (int)(cornerTopLeft.getWidth() * 0.6)), null);

	 }
	 
	 /**
	  * Every event is consumed (returns true) and triggers a redraw.
	  */
	 @Override
	 public boolean onTouch(View v, MotionEvent event) {

	        float evX = event.getX();
	        float evY = event.getY();
	        
	        //Start Action
	        if(event.getAction() == MotionEvent.ACTION_DOWN){
	        	// The body zone is the rectangle shrunk by touchTolerance on each side, and each
	        	// corner zone is a square of side 2*touchTolerance around its corner, so a press
	        	// in the body never also grabs a corner.
	        	if(evX > cropLeft + touchTolerance && evX < cropRight - touchTolerance
	        		&& evY > cropTop + touchTolerance && evY < cropBottom - touchTolerance){
	        		dragging = true;
	        		touchX = event.getX();
	        		touchY = event.getY();
	        	}else dragging = false;
	        	
	        	// If the crop is narrower or shorter than 2*touchTolerance, one press can set
	        	// several corner flags; ACTION_MOVE then serves only the first of top-left,
	        	// bottom-right, top-right and bottom-left.
	        	if(evX>=cropLeft-touchTolerance && evX<=cropLeft+touchTolerance 
	        		&& evY>=cropTop-touchTolerance && evY <=cropTop+touchTolerance){
	        		touchX = event.getX();
	        		touchY = event.getY();
	        		draggingTopLeft = true;
	        	}else draggingTopLeft = false;
	        	
	        	if(evX>=cropRight-touchTolerance && evX<=cropRight+touchTolerance 
		            		&& evY>=cropTop-touchTolerance && evY <=cropTop+touchTolerance){
	        		touchX = event.getX();
	        		touchY = event.getY();
	        		draggingTopRight = true;
	        	}else draggingTopRight = false;
	        	
	        	if(evX>=cropRight-touchTolerance && evX<=cropRight+touchTolerance 
	    	            		&& evY>=cropBottom-touchTolerance && evY <=cropBottom+touchTolerance){
	        		touchX = event.getX();
	        		touchY = event.getY();
	        		draggingBottomRight = true;
	        	}else draggingBottomRight = false;
	        	
	        	if(evX>=cropLeft-touchTolerance && evX<=cropLeft+touchTolerance
	    	            		&& evY>=cropBottom-touchTolerance && evY <=cropBottom+touchTolerance){
	        		touchX = event.getX();
	        		touchY = event.getY();
	        		draggingBottomLeft = true;
	        	}else draggingBottomLeft = false;
	        }
	        
	        //Move Action
	        if(event.getAction() == MotionEvent.ACTION_MOVE){
	        	
	        	// Each axis is tested on its own, so a move blocked at one image edge still slides
	        	// along the other axis.
	        	if(dragging){
	        		float dx = evX - touchX;
	        		float dy = evY - touchY;
	        		if(cropLeft + dx >= imageLeft && cropRight + dx <= imageLeft + displayWidth){
		        			cropLeft+=dx;
		        			cropRight+=dx;
	        		}
	        		if(cropTop + dy >= imageTop && cropBottom + dy <= imageTop + displayHeight) {
	        			cropTop+=dy;
	        			cropBottom+=dy;
	        		}
	        	}
	            
	        	if(draggingTopLeft){
	        		dragTopLeft(evX, evY);
	        	}else if(draggingBottomRight){
	        		dragBottomRight(evX, evY);
	        	}else if(draggingTopRight){
	        		dragTopRight(evX, evY);
	        	}else if(draggingBottomLeft){
	        		dragBottomLeft(evX, evY);
	        	}
	      
	        	// touchX and touchY advance on every move, so each handler sees only the step
	        	// since the previous event.
	        	touchX = evX;
	        	touchY = evY;
	        }

	        //End Action
	        if(event.getAction() == MotionEvent.ACTION_UP){
	        	dragging = false;
	        	draggingBottomRight = false;
	        	draggingBottomLeft = false;
	        	draggingTopRight = false;
	        	draggingTopLeft = false;
	        }
	        
	        invalidate();	

	        return true;
		}

	private void dragTopLeft(float evX, float evY){
		// Deltas are truncated to whole pixels while touchX still advances, so a 0.7-pixel step
		// resizes nothing.
		int dx = (int) (evX - touchX);
		int dy = (int) (evY - touchY);
		int d;
		switch (aspectMode){
		case 0:
			if(cropLeft + dx >= imageLeft
					&& cropLeft + dx <= cropRight - minCropSize) cropLeft+=dx;
			if(cropTop + dy >= imageTop
					&& cropTop + dy <= cropBottom - minCropSize) cropTop+=dy;
			break;
		case 1:
			// Mode 1 uses the larger of dx and dy (dy on a tie) for both edges, moving top by
			// d*aspectRatio; all four checks must pass or neither edge moves. Example with
			// aspectRatio 0.8: dx -10 and dy -4 give d -10, so left moves -10 and top -8.
			d = (Math.abs(dx) <= Math.abs(dy))? dy : dx;
			if(cropLeft + d >= imageLeft
					&& cropLeft + d <= cropRight - minCropSize
					&& cropTop + d*aspectRatio >= imageTop
					&& cropTop + d*aspectRatio <= cropBottom - minCropSize){
				cropLeft += d;
				cropTop +=d*aspectRatio;
			}
			break;
		}
	}
	
	private void dragBottomRight(float evX, float evY){
		int dx = (int) (evX - touchX);
		int dy = (int) (evY - touchY);
		int d;
		switch (aspectMode){
		case 0:
			if(cropRight + dx >= cropLeft + minCropSize
					&& cropRight + dx <= imageLeft + displayWidth) cropRight+=dx;
			if(cropBottom + dy >= cropTop + minCropSize
					&& cropBottom + dy <= imageTop + displayHeight)	cropBottom+=dy;
			break;
		case 1:
			// This applies the dragTopLeft rule to the right and bottom edges, so height stays
			// aspectRatio times width as the corner grows or shrinks.
			d = (Math.abs(dx) <= Math.abs(dy))? dy : dx;
			if(cropRight + d >= cropLeft + minCropSize
					&& cropRight + d <= imageLeft + displayWidth
					&& cropBottom + d*aspectRatio >= cropTop + minCropSize
					&& cropBottom + d*aspectRatio < imageTop + displayHeight){
				cropRight += d;
				cropBottom +=d*aspectRatio;
			}
			break;
		}
	}
	
	private void dragTopRight(float evX, float evY){
		int dx = (int) (evX - touchX);
		int dy = (int) (evY - touchY);
		int d;
		switch (aspectMode){
		case 0:
			if(cropRight + dx >= cropLeft + minCropSize
					&& cropRight + dx <= imageLeft + displayWidth) cropRight+=dx;
			if(cropTop + dy >= imageTop
					&& cropTop + dy <= cropBottom - minCropSize) cropTop+=dy;
			break;
		case 1:
			// Widening to the right must raise the top edge, hence the sign flip. For dx=8, right
			// grows by 8 and top moves up by 8*aspectRatio.
			if(Math.abs(dx)>Math.abs(dy)){
				d=-dx;
				if(cropRight + (-d) >= cropLeft + minCropSize
						&& cropRight + (-d) <= imageLeft + displayWidth
						&& cropTop + d*aspectRatio >= imageTop
						&& cropTop + d*aspectRatio <= cropBottom - minCropSize){
					cropRight += (-d);
					cropTop +=d*aspectRatio;
				}
			}else{
				// Here d is minus dy: dragging down by 6 gives d -6, so right moves in by 6 and
				// top moves down by 6*aspectRatio.
				d=-dy;
				if(cropRight + d >= cropLeft + minCropSize
						&& cropRight + d <= imageLeft + displayWidth
						&& cropTop + (-d)*aspectRatio >= imageTop
						&& cropTop + (-d)*aspectRatio <= cropBottom - minCropSize){
					cropRight += d;
					cropTop +=(-d)*aspectRatio;
				}
			}
			break;
		}
	}

	private void dragBottomLeft(float evX, float evY){
		int dx = (int) (evX - touchX);
		int dy = (int) (evY - touchY);
		int d;
		switch (aspectMode){
		case 0:
			if(cropLeft + dx >= imageLeft
					&& cropLeft + dx <= cropRight - minCropSize) cropLeft+=dx;
			if(cropBottom + dy >= cropTop + minCropSize
					&& cropBottom + dy <= imageTop + displayHeight)	cropBottom+=dy;
			break;
		case 1:
			// This mirrors dragTopRight. Dragging left by 8 gives d 8, so left moves out by 8 and
			// bottom moves down by 8*aspectRatio.
			if(Math.abs(dx)>Math.abs(dy)){
				d=-dx;
				if(cropLeft + (-d) >= imageLeft
						&& cropLeft + (-d) <= cropRight - minCropSize
						&& cropBottom + d*aspectRatio >= cropTop + minCropSize
						&& cropBottom + d*aspectRatio < imageTop + displayHeight){
					cropLeft += (-d);
					cropBottom +=d*aspectRatio;
				}
			}else{
				// Dragging down by 5 gives d -5, so left moves out by 5 and bottom moves down by
				// 5*aspectRatio.
				d=-dy;
				if(cropLeft + d >= imageLeft
						&& cropLeft + d <= cropRight - minCropSize
						&& cropBottom + (-d)*aspectRatio >= cropTop + minCropSize
						&& cropBottom + (-d)*aspectRatio < imageTop + displayHeight){
					cropLeft += d;
					cropBottom +=(-d)*aspectRatio;
				}
			}
			break;
		}
	}
/**
 * The argument is a mode, not a ratio: 0 is free and 1 is locked. Switching to 1 keeps the
 * top-left corner and resets the size; with minCropSize 300 and aspectRatio 0.8 the crop becomes
 * 300x240.
 */
public void setAspectRatio(int ratio)	{
	this.aspectMode=ratio;
	if(ratio ==1){
		cropRight = cropLeft + minCropSize;
		cropBottom = cropTop + minCropSize*aspectRatio;
	}
	invalidate();
}

}
