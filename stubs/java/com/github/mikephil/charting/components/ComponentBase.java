/*
 * Stand-in for MPAndroidChart (a chart renderer, not served here): plain views that keep what the
 * app sets, draw it plainly (lines, pie slices) and report a touched point to the selection listener.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
