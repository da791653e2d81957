/*
 * Shows a placeholder shape image, fitted and centred, while a resource bitmap is decoded at a
 * requested size on an AsyncTask, then displays the decoded bitmap. The loading flag shared
 * between the task and onDraw controls whether the shape is painted.
 */
package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.renlazo.manhairstyle.R;

import app.util.BitmapLoader;
import app.util.ImageUtils;

public class ShapeImageView extends ImageView{

	private Bitmap shapeBitmap;

	private Bitmap bitmap;

	private boolean loading;

	public ShapeImageView(Context context) {
		super(context);
	}

	public void loadBitmap(int resourceId, int width, int height) {
		this.shapeBitmap = BitmapLoader.load(getContext(), R.drawable.shape9);

		// Arguments travel as strings: id, width, height and a flag. The "false" flag selects the
		// resource decode branch.
		new LoadBitmapTask().execute(resourceId + "", width + "", height + "",
				false + "");
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(loading){
			if(shapeBitmap!=null){
				Matrix m = new Matrix();
				
				// The smaller ratio fits the whole shape. For a 300x200 view and a 100x100 shape,
				// the scale is 2, the drawn size is 200x200 and the offset is (50, 0).
				float scale = Math.min((float) getMeasuredWidth()
						/ shapeBitmap.getWidth(), (float) getMeasuredHeight()
						/ shapeBitmap.getHeight());
				
				m.preScale(scale, scale);
				
				m.postTranslate(
						(getMeasuredWidth() - (scale * shapeBitmap
								.getWidth())) / 2,
						(getMeasuredHeight() - (scale * shapeBitmap
								.getHeight())) / 2);
				
				canvas.drawBitmap(shapeBitmap, m, null);
			}
		}
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		setImageBitmap(bitmap);
	}

	class LoadBitmapTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			loading = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			if (params[3].equalsIgnoreCase("false")) {
				// bitmap is written on the worker thread and shown on the UI thread in
				// onPostExecute. Any other flag leaves it unchanged.
				bitmap = ImageUtils.decodeScaled(getContext().getResources(),
						Integer.parseInt(params[0]),
						Integer.parseInt(params[1]), Integer.parseInt(params[2]));
			} else if (params[3].equalsIgnoreCase("true")) {
				bitmap = ImageUtils.decodeSampledBitmap(params[0],
						Integer.parseInt(params[1]), Integer.parseInt(params[2]));
			} else
				return null;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			loading = false;
			
			setImageBitmap(bitmap);
			
			postInvalidate();
		}

	}

}
