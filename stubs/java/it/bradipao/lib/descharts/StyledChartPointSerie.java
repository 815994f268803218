// Stand-in for the desCharts library (not available): a series of points drawn as a line of the
// given width, joined in the order they were added.
package it.bradipao.lib.descharts;

import java.util.ArrayList;
import java.util.List;

public class StyledChartPointSerie {

    final float lineWidth;
    final List<StyledChartPoint> points = new ArrayList<StyledChartPoint>();
    boolean visible = true;

    public StyledChartPointSerie(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Adds a point. */
    public void addPoint(StyledChartPoint point) {
        points.add(point);
    }

    /** Shows or hides the series (shown by default). */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
