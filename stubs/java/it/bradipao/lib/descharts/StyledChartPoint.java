// Stand-in for the desCharts library (not available): one chart point with the colours used to
// draw it: the line leading to it, the fill and the outline of its round mark, and the mark size.
package it.bradipao.lib.descharts;

public class StyledChartPoint {

    final float x;
    final float y;
    final int lineColor;
    final int fillColor;
    final int markColor;
    final float markSize;

    public StyledChartPoint(float x, float y, int lineColor, int fillColor, int markColor, float markSize) {
        this.x = x;
        this.y = y;
        this.lineColor = lineColor;
        this.fillColor = fillColor;
        this.markColor = markColor;
        this.markSize = markSize;
    }
}
