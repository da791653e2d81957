package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.renlazo.manhairstyle.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Progress bar assembled from start, middle and end bitmaps. The empty track spans 20%-80% of the
 * width, and the filled bar starts at 24% and grows on a timer.
 */
public class FillProgressView extends View {

    private Bitmap unfillStart, unfillMiddle, unfillEnd;
    private Bitmap fillStart, fillMiddle, fillEnd;
    private float fillX;
    // Cancelled on detach, so a closed screen is not completed later.
    private Timer timer;

    public FillProgressView(Context context) {
        super(context);

        loadBitmaps();
    }

    private void loadBitmaps() {
        unfillStart = BitmapFactory.decodeResource(getResources(), R.drawable.unfill_start);
        unfillMiddle = BitmapFactory.decodeResource(getResources(), R.drawable.unfill_middle);
        unfillEnd = BitmapFactory.decodeResource(getResources(), R.drawable.unfill_end);

        fillStart = BitmapFactory.decodeResource(getResources(), R.drawable.fill_start);
        fillMiddle = BitmapFactory.decodeResource(getResources(), R.drawable.fill_middle);
        fillEnd = BitmapFactory.decodeResource(getResources(), R.drawable.fill_end);

        // First tick at 400ms, then every 250ms, on the Timer thread rather than the UI thread.
        // onFillComplete runs there too, so overrides must not touch views directly.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick adds 5.2% of the width until fillX reaches 76%. For width 1000 that is
                // +52px per tick up to 760. A width still 0 at the first tick completes at once.
                if (fillX < getWidth() * 0.76f) {
                    fillX += getWidth() * 0.052f;
                    postInvalidate();
                }else{
                    onFillComplete();
                    cancel();
                }
            }
        }, 400, 250);
    }

    // Throws a NullPointerException unless overridden.
    public void onFillComplete() {
        throw null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int unfillStartX, unfillEndX;
        unfillStartX = (int) (getWidth() * 0.2f);
        unfillEndX = (int) (getWidth() * 0.8f);

        canvas.drawBitmap(unfillStart, unfillStartX, 0, null);

        int x = unfillStartX + unfillStart.getWidth();

        // Middle pieces repeat until the next one would overlap the end cap, which goes right after
        // the last piece, or after the start cap when none fits.
        while (x < unfillEndX - unfillEnd.getWidth()) {
            canvas.drawBitmap(unfillMiddle, x, 0, null);
            x += unfillMiddle.getWidth();
        }

        canvas.drawBitmap(unfillEnd, x, 0, null);

        int fillStartX, fillEndX;
        fillStartX = (int) (getWidth() * 0.24f);
        fillEndX = getWidth();

        canvas.drawBitmap(fillStart, fillStartX,
                getHeight() * 0.12f, null);
        x = fillStartX + fillStart.getWidth();

        // The filled end cap is drawn right after the last middle piece, at 12% of the height.
        while (x < fillX - fillEnd.getWidth()) {
            canvas.drawBitmap(fillMiddle, x, getHeight() * 0.12f,
                    null);
            x += fillMiddle.getWidth();
        }

        canvas.drawBitmap(fillEnd, x, getHeight() * 0.12f, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height always equals the unfilled start bitmap, whatever the spec asks.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), unfillStart.getHeight());

        // getWidth() is the last layout width, so it is 0 on the first measure. A remeasure
        // raises the fill to 24% at least but never moves it back.
        fillX = Math.max(fillX, getWidth() * 0.24f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

}
