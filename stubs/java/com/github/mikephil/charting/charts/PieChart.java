/*
 * Stand-in for MPAndroidChart (a chart renderer, not served here): plain views that keep what the
 * app sets, draw it plainly (lines, pie slices) and report a touched point to the selection listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private float holeRadius;
    private float transparentCircleRadius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Each entry is a slice in proportion to its value, in the data set's colours in turn; the hole
    // is cut out in white, holeRadius percent of the pie's radius.
    @Override
    protected void drawData(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setStyle(Paint.Style.FILL);
        for (PieDataSet dataSet : getData().getDataSets()) {
            float total = 0f;
            for (PieEntry entry : dataSet.getValues()) total += entry.getValue();
            if (total <= 0f) continue;
            float start = -90f;
            for (int i = 0; i < dataSet.getValues().size(); i++) {
                float sweep = 360f * dataSet.getValues().get(i).getValue() / total;
                paint.setColor(dataSet.getColor(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
        }
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }
}
