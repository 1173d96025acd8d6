/*
 * Stand-in for MPAndroidChart (not served here), a renderer: it keeps the data that
 * ProgressActivity gives PieChart, which draws the pie, hole, centre text and legend from it.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
