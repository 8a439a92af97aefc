/*
 * Stand-in for MPAndroidChart (a chart renderer, not served here): plain views that keep what the
 * app sets, draw it plainly (lines, pie slices) and report a touched point to the selection listener.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(21, 101, 192), Color.rgb(239, 108, 0), Color.rgb(46, 125, 50),
            Color.rgb(173, 20, 87), Color.rgb(96, 125, 139)
    };
}
