/*
 * Stand-in for MPAndroidChart (a chart renderer, not served here): plain views that keep what the
 * app sets, draw it plainly (lines, pie slices) and report a touched point to the selection listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean pinchZoom;
    private boolean doubleTapToZoomEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Lowest and highest x and y over every data set: {minX, maxX, minY, maxY}.
    private float[] bounds() {
        // The range comes from the data alone, so an axis minimum set on getAxisLeft has no effect
        // here, unlike in MPAndroidChart.
        float[] bounds = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (LineDataSet dataSet : getData().getDataSets()) {
            for (Entry entry : dataSet.getValues()) {
                bounds[0] = Math.min(bounds[0], entry.getX());
                bounds[1] = Math.max(bounds[1], entry.getX());
                bounds[2] = Math.min(bounds[2], entry.getY());
                bounds[3] = Math.max(bounds[3], entry.getY());
            }
        }
        return bounds;
    }

    // Scales a value between min and max onto a length of pixels; equal min and max give 0.
    private static float scale(float value, float min, float max, float length) {
        return max > min ? (float) ((double) (value - min) / (max - min) * length) : 0f;
    }

    private float pixelX(float x, float[] bounds) {
        float inset = getResources().getDisplayMetrics().density * 2;
        return inset + scale(x, bounds[0], bounds[1], getWidth() - 2 * inset);
    }

    private float pixelY(float y, float[] bounds) {
        float inset = getResources().getDisplayMetrics().density * 2;
        return getHeight() - inset - scale(y, bounds[2], bounds[3], getHeight() - 2 * inset);
    }

    /**
     * Draws straight segments whatever the data set's mode, with no axes, grid, circles or value
     * labels, and only vertical highlight lines; MPAndroidChart draws these by default and curves
     * Bezier modes.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float[] bounds = bounds();
        paint.setStyle(Paint.Style.STROKE);
        for (LineDataSet dataSet : getData().getDataSets()) {
            if (dataSet.getValues().isEmpty()) continue;
            Path path = new Path();
            for (Entry entry : dataSet.getValues()) {
                float x = pixelX(entry.getX(), bounds);
                float y = pixelY(entry.getY(), bounds);
                if (path.isEmpty()) path.moveTo(x, y); else path.lineTo(x, y);
            }
            paint.setColor(dataSet.getColor());
            paint.setStrokeWidth(dataSet.getLineWidth());
            canvas.drawPath(path, paint);
            if (highlighted == null) continue;
            paint.setColor(dataSet.getHighLightColor());
            paint.setStrokeWidth(dataSet.getHighlightLineWidth());
            for (Highlight highlight : highlighted) {
                float x = pixelX(highlight.getX(), bounds);
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
        }
    }

    @Override
    protected Entry entryAt(float touchX) {
        float[] bounds = bounds();
        Entry nearest = null;
        for (LineDataSet dataSet : getData().getDataSets()) {
            for (Entry entry : dataSet.getValues()) {
                if (nearest == null || Math.abs(pixelX(entry.getX(), bounds) - touchX)
                        < Math.abs(pixelX(nearest.getX(), bounds) - touchX)) {
                    nearest = entry;
                }
            }
        }
        return nearest;
    }

    public LineData getLineData() {
        return getData();
    }

    /**
     * Kept but never read, since this stub does no zooming; MPAndroidChart zooms on pinch.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }
}
