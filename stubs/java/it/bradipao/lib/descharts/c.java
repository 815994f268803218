// Stand-in for the desCharts library (not available): a series of points drawn as a line of the
// given width, joined in the order they were added.
package it.bradipao.lib.descharts;

import java.util.ArrayList;
import java.util.List;

public class c {

    final float lineWidth;
    final List<b> points = new ArrayList<b>();
    boolean visible = true;

    public c(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Adds a point. */
    public void a(b point) {
        points.add(point);
    }

    /** Shows or hides the series (shown by default). */
    public void a(boolean visible) {
        this.visible = visible;
    }
}
