/*
 * Stand-in for MPAndroidChart (a chart renderer, not served here): it draws nothing and only keeps
 * what the app sets, so screens and tests can read it back.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float y;

    public Highlight(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
