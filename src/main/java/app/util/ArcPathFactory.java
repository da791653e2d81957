package app.util;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Closed frame shapes for the collage views. Angles are in degrees, clockwise from 3 o'clock, as
 * Path.arcTo takes them.
 */
public class ArcPathFactory {

    /**
     * A pie slice: from the centre out to the circle at startAngle, along it for sweepAngle, and
     * back to the centre.
     */
    public static Path createArc(PointF center, float radius, float startAngle, float sweepAngle) {
        Path path = new Path();
        path.moveTo(center.x, center.y);
        path.arcTo(new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius),
                startAngle, sweepAngle, false);
        path.close();
        return path;
    }

    public static Path createArc(int radius, int startAngle, int sweepAngle, Point center) {
        return createArc(new PointF(center), radius, startAngle, sweepAngle);
    }

    public static Path createCircle(int radius, Point center) {
        Path path = new Path();
        path.addCircle(center.x, center.y, radius, Path.Direction.CW);
        return path;
    }

    public static Path createOval(float centerX, float centerY, float radiusX, float radiusY) {
        Path path = new Path();
        path.addOval(new RectF(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY),
                Path.Direction.CW);
        return path;
    }

    /**
     * A diamond whose corners lie radius away from the centre, up, right, down and left.
     */
    public static Path createPath(int radius, Point center) {
        Path path = new Path();
        path.moveTo(center.x, center.y - radius);
        path.lineTo(center.x + radius, center.y);
        path.lineTo(center.x, center.y + radius);
        path.lineTo(center.x - radius, center.y);
        path.close();
        return path;
    }
}
