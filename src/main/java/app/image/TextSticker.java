/*
 * Draws a text string as a rotatable, resizable sticker; when selected, it also draws a border and
 * three handle icons. The constructor places the text at a random spot inside the given width and
 * height, treating posX/posY as the text's centre. On each draw the text size is applied and the
 * four rotated corners are recomputed from the measured text. The text is then drawn along the
 * bottom edge, from corner 4 to corner 3, so it follows the rotation. beginScale stores the
 * current size in baseScaleX, and applyScale multiplies from it.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.Log;

import app.util.BitmapLoader;
import app.util.ImageUtils;

import com.renlazo.manhairstyle.R;

import java.util.Random;

public class TextSticker extends Sticker {

	private String text;
	private float textSize;
	private int textColor;
	private Context context;
	private float padding;
	private int borderColor = Color.WHITE;
	private int backgroundColor = Color.WHITE;
	private Paint textPaint = new Paint();
	private int scaleIconId = R.drawable.scale_text;
	private int deleteIconId = R.drawable.delete_text;
	private int rotateIconId = R.drawable.rotate_text;

	public TextSticker(String text, int width, int height, Context context) {
		super(context);
		this.context = context;
		Random r = new Random();
		this.text = text;
		// The size goes into the paint now so measureText in the placement below uses it.
		textSize = ImageUtils.dpToPx(60, context) * 2;
		textPaint.setTextSize(textSize);
		// If the text is wider than the area, the offset is half the text width plus up to 40dp at
		// random. Otherwise it is a random spot in the free space, which may be none, plus half the
		// text width.
		posX = posX + (width < (int) textPaint.measureText(text) ? (textPaint.measureText(text) / 2 + (int) (r.nextInt((int) ImageUtils.dpToPx(40, context)))) : (r
				.nextInt(Math.abs(width - (int) textPaint.measureText(text)) + 1) + (int) (textPaint.measureText(text) / 2)));
		// If the text is taller than the area, the offset is random within the height. Otherwise
		// it is half the text size plus a random share of the spare height; for example, height
		// 1000 and size 240 give 120 to 880. The +1 keeps the nextInt bound positive.
		posY = posY
				+ (height < (int) textPaint.getTextSize() ? (int) r.nextInt(height + 1) : (int) (textPaint.getTextSize() / 2 + r.nextInt(Math.abs(height
						- (int) textPaint.getTextSize()) + 1)));
		Log.d("wid hit", "w " + width + "  h " + height);
		Log.d("xpos ypos", "xpos " + posX + "  ypos " + posY);
		textColor = Color.BLACK;
		padding = ImageUtils.dpToPx(10, context);
	}

	public void computeCorners() {
		int textw = (int) (textPaint.measureText(text) + padding);
		// Box height is the text size plus half of descent minus ascent (ascent is negative).
		int texth = (int) (textPaint.getTextSize() + (-textPaint.ascent() + textPaint.descent()) / 2);
		x1 = posX;
		y1 = posY;
		x2 = posX;
		y2 = posY;
		x3 = posX;
		y3 = posY;
		x4 = posX;
		y4 = posY;
		int hW = textw / 2;
		int hH = texth / 2;
		double angle, diag;

		// Corners are rotated around the centre by half the diagonal
		angle = ((180 / Math.PI) * (Math.atan((double) hW / hH)));
		// Example with textw 300 and texth 200: angle = atan(1.5) is about 56.3 degrees and diag =
		// 360 >> 1 = 180. At rotation 0, corner 2 lands near (posX+150, posY-100), the top-right.
		// Corners 1, 3 and 4 come out top-left, bottom-right and bottom-left.
		diag = (int) Math.sqrt((textw * textw + texth * texth)) >> 1;
		x2 = x2 - (float) ((diag) * Math.sin(-(angle + rotation) * Math.PI / 180));
		y2 = y2 - (float) ((diag) * Math.cos(-(angle + rotation) * Math.PI / 180));
		x4 = x4 - (float) ((diag) * Math.sin(-(angle + rotation + 180) * Math.PI / 180));
		y4 = y4 - (float) ((diag) * Math.cos(-(angle + rotation + 180) * Math.PI / 180));

		double angle2 = ((180 / Math.PI) * (Math.atan((double) hH / hW)));
		int diag2 = (int) Math.sqrt((textw * textw + texth * texth)) >> 1;
		x3 = x3 - (float) ((diag2) * Math.sin(-(angle2 + rotation + 90) * Math.PI / 180));
		y3 = y3 - (float) ((diag2) * Math.cos(-(angle2 + rotation + 90) * Math.PI / 180));
		x1 = x1 - (float) ((diag2) * Math.sin(-(angle2 + rotation + 270) * Math.PI / 180));
		y1 = y1 - (float) ((diag2) * Math.cos(-(angle2 + rotation + 270) * Math.PI / 180));

	}

	public void draw(Canvas canvas, Context context) {
		textPaint.setTextSize(textSize);
		computeCorners();
		Path path = new Path();
		path.moveTo(x4, y4);
		path.lineTo(x3, y3);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(textColor);
		textPaint.setAlpha(255);
		float fontHeight = getTextHeight();
		float textheight = (textPaint.ascent() + textPaint.descent());
		// The vertical offset is derived from the text size and ascent+descent. With size 240,
		// ascent -223 and descent 57, the sum is -166; (240+166)/2 = 203, then (203+166)/2 =
		// 184.5. The text is drawn 92.25px above the bottom edge and shifted half the padding
		// along it.
		float cornerRadius = (fontHeight - textheight) / 2;
		float largePadding = padding / 2;
		float textPixelWidth = textPaint.ascent() + textPaint.descent();
		cornerRadius = (cornerRadius - textPixelWidth) / 2;
		canvas.drawTextOnPath(text, path, largePadding, -cornerRadius / 2, textPaint);

		if (showBorder) {
			// The border reuses the text paint in stroke style; the next draw sets it back to fill
			// before drawing text.
			textPaint.setStyle(Paint.Style.STROKE);
			path.reset();
			path.moveTo(x1, y1);
			path.lineTo(x2, y2);
			path.lineTo(x3, y3);
			path.lineTo(x4, y4);
			path.lineTo(x1, y1);
			textPaint.setColor(Color.CYAN);
			canvas.drawPath(path, textPaint);
			Bitmap deleteBmp = BitmapLoader.load(context, deleteIconId);
			Bitmap scaleBmp = BitmapLoader.load(context, scaleIconId);
			Bitmap rotateBmp = BitmapLoader.load(context, rotateIconId);
			Matrix matrix = new Matrix();

			// Each handle is offset by half an icon's size and rotated with the text. Delete sits
			// at top-left, rotate at top-right and scale at bottom-right.
			matrix.preTranslate(x1 - (deleteBmp.getWidth() >> 1), y1 - (deleteBmp.getHeight() >> 1));
			matrix.postRotate(rotation, x1, y1);
			canvas.drawBitmap(deleteBmp, matrix, null);
			matrix.reset();
			matrix.preTranslate(x2 - (scaleBmp.getWidth() >> 1), y2 - (scaleBmp.getHeight() >> 1));
			matrix.postRotate(rotation, x2, y2);
			canvas.drawBitmap(rotateBmp, matrix, null);
			matrix.reset();
			matrix.preTranslate(x3 - (rotateBmp.getWidth() >> 1), y3 - (rotateBmp.getHeight() >> 1));
			matrix.postRotate(rotation, x3, y3);
			canvas.drawBitmap(scaleBmp, matrix, null);
		}
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public float getTextSize() {
		return textSize;
	}

	@Override
	public float getTextHeight() {
		// Truncated to whole pixels.
		return ((int) (textPaint.getTextSize()));
	}

	@Override
	public float getTextWidth() {
		return ((int) (textPaint.measureText(text)));
	}

	@Override
	void applyScale(float changeScale) {
		// beginScale must run first to set the base. Example: base 240 and change 1.5 request size
		// 360; results under 60 are ignored by setTextSize.
		setTextSize(baseScaleX * changeScale);

	}

	@Override
	protected void beginScale() {
		baseScaleX = textSize;
	}

	public String getText() {
		return text;
	}

	public boolean isTouchInside(float x, float y) {
		int textw = (int) (textPaint.measureText(text) + padding);
		int texth = (int) (textPaint.getTextSize() + (-textPaint.ascent() + textPaint.descent()) / 2);
		// The touch area is widened by half the scale icon plus 2px on each side, and the product
		// of the two lengths is compared against distanceSquared.
		int bitw = BitmapLoader.load(context, scaleIconId).getWidth() / 2;
		double s1 = (textw + 2 + bitw);
		double s2 = (texth + 2 + bitw);
		return (distanceSquared(x, y) <= s1 * s2);
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setTextSize(float textSize) {
		// Sizes below 60px are dropped silently, so the text keeps its previous size; a request of
		// 50 leaves it unchanged.
		if (textSize < 60)
			return;
		this.textSize = textSize;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTypeface(Typeface typeface) {
		textPaint.setTypeface(typeface);
	}
}
