/*
 * Stand-in for MPAndroidChart (a chart renderer, not served here): plain views that keep what the
 * app sets, draw it plainly (lines, pie slices) and report a touched point to the selection listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    /**
     * With an empty default, this stub draws nothing for missing data until a text is set.
     * MPAndroidChart shows a default no-data message instead.
     */
    private String noDataText = "";
    private boolean touchEnabled = true;
    protected Highlight[] highlighted;
    private OnChartValueSelectedListener selectionListener;
    private final Legend legend = new Legend();
    private final Description description = new Description();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void clearValues() {
        if (data != null) data.getDataSets().clear();
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /**
     * This stub ignores the duration and only redraws. MPAndroidChart's animateX animates the
     * chart along the x axis over that many milliseconds.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** The entry that a touch at this x (in pixels) selects, or null. */
    protected Entry entryAt(float touchX) {
        return null;
    }

    /** Draws the data, which holds at least one entry. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean empty = true;
        if (data != null) {
            for (DataSet<?> dataSet : data.getDataSets()) {
                empty &= dataSet.getValues().isEmpty();
            }
        }
        if (!empty) {
            drawData(canvas);
        } else if (!noDataText.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF52576B);
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            Entry entry = entryAt(event.getX());
            if (entry != null) {
                Highlight highlight = new Highlight(entry.getX(), entry.getY());
                highlightValues(new Highlight[]{highlight});
                if (selectionListener != null) selectionListener.onValueSelected(entry, highlight);
            }
        }
        return true;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }
}
