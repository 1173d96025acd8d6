/*
 * Shows task progress as counts and a pie chart. It reads completed, running and total counts from
 * Util and derives the remaining count from them. The counts are shown as text, converted to
 * whole-number percentages, and drawn as a three-slice donut chart with a legend. The completed
 * and pending cards close the activity with a RESULT_OK intent whose "tab" extra tells the caller
 * which tab to open. Selecting a chart slice only writes to the log.
 */
package com.ixnetra.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.ixnetra.R;
import com.ixnetra.utils.Util;

import java.util.ArrayList;

public class ProgressActivity extends AppCompatActivity implements OnChartValueSelectedListener {

    private TextView textViewCompleted, textViewRunning, textViewRemaining;
    private ImageView imgBack;
    private CardView cardPending, cardCompleted;
    private Util util;
    private float[]percentageData = new float[3];

    private PieChart chart;

    /**
     * Index order here must match the entry order in setData, since each label is paired with its
     * slice by position.
     */
    protected final String[] labels = new String[] {
            "Completed","Pending","Remaining"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);

        textViewCompleted = findViewById(R.id.textViewCompleted);
        textViewRunning = findViewById(R.id.textViewRunning);
        textViewRemaining = findViewById(R.id.textViewRemaining);
        imgBack = findViewById(R.id.imgBack);
        cardPending = findViewById(R.id.cardPending);
        cardCompleted = findViewById(R.id.cardCompleted);
        util = new Util(ProgressActivity.this);
        int completedTask = util.getCompletedTask();
        int runningTask = util.getRunningTask();
        int totalTask = util.getTotalTask();
        // Remaining is whatever the total has left after completed and running. For example, a
        // total of 10 with 4 completed and 3 running gives 3.
        int remainingTask = totalTask-(completedTask+runningTask);

        textViewCompleted.setText(String.valueOf(completedTask));
        textViewRunning.setText(String.valueOf(runningTask));
        textViewRemaining.setText(String.valueOf(remainingTask));

        // Integer division truncates before the result becomes a float. For example, 1 of 3 gives
        // 33.0, so the three shares can add up to less than 100. With no tasks every share is 0.
        float completedPercent = (completedTask*100)/Math.max(totalTask, 1);
        float runningPercent = (runningTask*100)/Math.max(totalTask, 1);
        float remainingPercent = (remainingTask*100)/Math.max(totalTask, 1);
        // The back icon behaves like the system back button, so no result is set on this path.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The chart setup below must run before setData, because setData writes into this field
        // and redraws it.
        chart = findViewById(R.id.chart1);

        // Slice angles come from each value's share of the sum of all values, so the truncated
        // percentages still fill the whole circle.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);

        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setCenterText(getString(R.string.app_name));

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        // The transparent circle radius is a little larger than the hole, which draws a thin
        // translucent ring around the centre text.
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        // add a selection listener
        chart.setOnChartValueSelectedListener(this);

        // The slices grow in over 1400 ms with ease-in-out timing.
        chart.animateY(1400, Easing.EaseInOutQuad);

        // The legend is the only place the slice names and percentages appear, because entry
        // labels are turned off below and setData hides the values.
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // entry label styling
        chart.setDrawEntryLabels(false);

        // The three floats passed here are already whole-number percentages, so each label shows a
        // ".0", as in "Completed (33.0%)".
        setData(completedPercent,runningPercent,remainingPercent);

        cardCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Tab 1 is sent for the completed card and tab 2 for the pending card. The caller
                // reads the "tab" extra after this activity finishes.
                intent.putExtra("tab",1);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        cardPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("tab",2);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // The entry can be null, so the method returns before the log line reads from it.
        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", index: " + h.getX()
                        + ", DataSet index: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    /**
     * Entry order sets both the label and the slice colour: completed, pending,
     * remaining.
     */
    private void setData(float completed, float running,float remaining) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Each label carries its own percentage, so the legend text changes when the numbers
        // change.
        entries.add(new PieEntry(completed
                , labels[0]+" ("+completed+"%)"));
        entries.add(new PieEntry(running
                , labels[1]+" ("+running+"%)"));
        entries.add(new PieEntry(remaining
                , labels[2]+" ("+remaining+"%)"));

        PieDataSet dataSet = new PieDataSet(entries, getString(R.string.task_description));
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // slice colors for completed, pending and remaining
        int[] colors = {
                 Color.rgb(15, 157, 88), Color.rgb(244, 180, 0),  Color.rgb(66, 133, 244)};

        ArrayList<Integer> colorList = new ArrayList<>();

        // The three colours follow the entry order. The data set picks colours by entry index, so
        // the fourth colour added below is not reached while there are three entries.
        for (int i = 0; i < 3; i++)
            colorList.add(colors[i]);

        colorList.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colorList);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        // The invalidate call makes the chart redraw with the new data and the cleared highlight.
        chart.invalidate();
    }
}
