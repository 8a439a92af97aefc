/*
 * Stand-in for MPAndroidChart (a chart renderer, not served here): it draws nothing and only keeps
 * what the app sets, so screens and tests can read it back.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(21, 101, 192), Color.rgb(239, 108, 0), Color.rgb(46, 125, 50),
            Color.rgb(173, 20, 87), Color.rgb(96, 125, 139)
    };
}
