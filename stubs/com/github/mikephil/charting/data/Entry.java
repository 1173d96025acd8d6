/*
 * Stand-in for MPAndroidChart (not served here), a renderer: it takes the calls that
 * ProgressActivity makes and draws nothing.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float y;

    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
