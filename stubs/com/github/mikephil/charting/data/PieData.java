/*
 * Stand-in for MPAndroidChart (not served here), a renderer: it takes the calls that
 * ProgressActivity makes and draws nothing.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    public PieData(PieDataSet dataSet) {
    }

    public void setValueFormatter(PercentFormatter formatter) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }
}
