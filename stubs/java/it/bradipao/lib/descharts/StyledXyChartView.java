// Stand-in for the desCharts library (not available): an x/y line chart view. It draws a grid
// (axes on the left and bottom, inner lines, border on the top and right), the y values and the
// given x labels at the grid lines, then each series as a line with a round mark at each point.
package it.bradipao.lib.descharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StyledXyChartView extends View {

    private static final int BORDER = 0;
    private static final int LINES = 1;
    private static final int AXES = 2;

    private final List<StyledChartPointSerie> series = new ArrayList<StyledChartPointSerie>();
    private final boolean[] gridVisible = {true, true, true};
    private final int[] gridColor = {0xFF888888, 0xFFDDDDDD, 0xFF888888};
    private final float[] gridWidth = {2, 1, 2};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private boolean xAuto = true;
    private float xMin;
    private float xMax;
    private int xDivisions = 1;
    private boolean yAuto = true;
    private float yMin;
    private float yMax;
    private int yDivisions = 1;
    private String[] xLabels;

    public StyledXyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
    }

    /** Removes all series. */
    public void clearSeries() {
        series.clear();
        invalidate();
    }

    /** Adds a series. */
    public void addSerie(StyledChartPointSerie serie) {
        series.add(serie);
        invalidate();
    }

    /** Shows or hides the border, the inner grid lines and the axes. */
    public void setGridVis(boolean border, boolean lines, boolean axes) {
        gridVisible[AXES] = axes;
        gridVisible[LINES] = lines;
        gridVisible[BORDER] = border;
        invalidate();
    }

    /** Colours (ARGB) of the border, the inner grid lines and the axes; the labels use the axes colour. */
    public void setGridColor(int border, int lines, int axes) {
        gridColor[AXES] = axes;
        gridColor[LINES] = lines;
        gridColor[BORDER] = border;
        invalidate();
    }

    /** Line widths in pixels of the border, the inner grid lines and the axes. */
    public void setGridWidth(float border, float lines, float axes) {
        gridWidth[AXES] = axes;
        gridWidth[LINES] = lines;
        gridWidth[BORDER] = border;
        invalidate();
    }

    /** The x range, split into divisions; with auto the range comes from the points. */
    public void setXgrid(boolean auto, float min, float max, int divisions) {
        xAuto = auto;
        xMin = Math.min(min, max);
        xMax = Math.max(min, max);
        xDivisions = Math.max(1, divisions);
        invalidate();
    }

    /** The y range, split into divisions; with auto the range comes from the points. */
    public void setYgrid(boolean auto, float min, float max, int divisions) {
        yAuto = auto;
        yMin = Math.min(min, max);
        yMax = Math.max(min, max);
        yDivisions = Math.max(1, divisions);
        invalidate();
    }

    /** Labels drawn under the x grid lines, the first at the left. */
    public void setXLabels(String[] labels) {
        xLabels = labels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] xRange = range(xAuto, xMin, xMax, true);
        float[] yRange = range(yAuto, yMin, yMax, false);
        float left = getPaddingLeft() + textSize * 3;
        float top = getPaddingTop() + textSize;
        float right = getWidth() - getPaddingRight() - textSize * 2;
        float bottom = getHeight() - getPaddingBottom() - textSize * 2;
        if (right <= left || bottom <= top) {
            return;
        }

        paint.setStyle(Paint.Style.STROKE);
        if (gridVisible[LINES]) {
            setLine(LINES);
            for (int i = 1; i < xDivisions; i++) {
                float x = left + (right - left) * i / xDivisions;
                canvas.drawLine(x, top, x, bottom, paint);
            }
            for (int i = 1; i < yDivisions; i++) {
                float y = bottom - (bottom - top) * i / yDivisions;
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        if (gridVisible[BORDER]) {
            setLine(BORDER);
            canvas.drawLine(left, top, right, top, paint);
            canvas.drawLine(right, top, right, bottom, paint);
        }
        if (gridVisible[AXES]) {
            setLine(AXES);
            canvas.drawLine(left, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, bottom, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gridColor[AXES]);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        if (xLabels != null) {
            for (int i = 0; i < xLabels.length && i <= xDivisions; i++) {
                float x = left + (right - left) * i / xDivisions;
                canvas.drawText(xLabels[i], x, bottom + textSize * 1.5f, paint);
            }
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= yDivisions; i++) {
            float value = yRange[0] + (yRange[1] - yRange[0]) * i / yDivisions;
            float y = bottom - (bottom - top) * i / yDivisions;
            canvas.drawText(number(value), left - textSize / 2, y + textSize / 3, paint);
        }

        for (StyledChartPointSerie serie : series) {
            if (!serie.visible) {
                continue;
            }
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < serie.points.size(); i++) {
                StyledChartPoint point = serie.points.get(i);
                float x = left + (right - left) * (point.x - xRange[0]) / (xRange[1] - xRange[0]);
                float y = bottom - (bottom - top) * (point.y - yRange[0]) / (yRange[1] - yRange[0]);
                if (i > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(serie.lineWidth);
                    paint.setColor(point.lineColor);
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                lastX = x;
                lastY = y;
            }
            for (StyledChartPoint point : serie.points) {
                float x = left + (right - left) * (point.x - xRange[0]) / (xRange[1] - xRange[0]);
                float y = bottom - (bottom - top) * (point.y - yRange[0]) / (yRange[1] - yRange[0]);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(point.fillColor);
                canvas.drawCircle(x, y, point.markSize / 2, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(serie.lineWidth);
                paint.setColor(point.markColor);
                canvas.drawCircle(x, y, point.markSize / 2, paint);
            }
        }
    }

    private void setLine(int part) {
        paint.setColor(gridColor[part]);
        paint.setStrokeWidth(gridWidth[part]);
    }

    /** {min, max} of an axis: the set range, or with auto the range of all points; never empty. */
    private float[] range(boolean auto, float min, float max, boolean xAxis) {
        if (auto) {
            min = Float.MAX_VALUE;
            max = -Float.MAX_VALUE;
            for (StyledChartPointSerie serie : series) {
                for (StyledChartPoint point : serie.points) {
                    float v = xAxis ? point.x : point.y;
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
            if (min > max) {
                min = 0;
                max = 1;
            }
        }
        if (max <= min) {
            max = min + 1;
        }
        return new float[] {min, max};
    }

    private static String number(float value) {
        if (value == Math.round(value)) {
            return Integer.toString(Math.round(value));
        }
        return String.valueOf(Math.round(value * 100) / 100f);
    }
}
