/*
 * Holds one Path, rebuilt on each radius or size change, that traces a rounded rectangle from the
 * origin to the last width and height it was given.
 */
package round;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Keeps a rounded-rectangle path of a view's size for clipping its drawing.
 */
public class RoundHelper {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public void setRadius(int radius) {
        this.radius = radius;
        rebuild();
    }

    public void updateSize(int width, int height) {
        rect.set(0, 0, width, height);
        rebuild();
    }

    public Path getPath() {
        return path;
    }

    private void rebuild() {
        // Reset first, or each rebuild would stack another outline.
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }
}
