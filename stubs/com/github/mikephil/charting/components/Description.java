/*
 * Stand-in for MPAndroidChart (not served here), a renderer: it takes the calls that
 * ProgressActivity makes and draws nothing.
 */
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) {
    }
}
