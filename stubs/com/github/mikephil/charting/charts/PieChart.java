/*
 * Stand-in for MPAndroidChart (not served here), a renderer: it draws the pie from the data that
 * ProgressActivity gives it (slices in proportion, in the data set's colours), the hole with the
 * centre text, and the legend of entry labels at the top right. No animation, no touch.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private CharSequence centerText;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float rotationAngle;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * Ignored, so a tap never reaches the listener, while the library calls it when a slice is
     * selected.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    /**
     * The stub draws at once with no animation, where the library animates the slices in over the
     * given time.
     */
    public void animateY(int durationMillis, Easing easing) {
    }

    /**
     * Ignored: the stub never draws labels on slices, which the library does by default.
     */
    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void highlightValues(Highlight[] highlights) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        List<PieEntry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        float box = paint.getTextSize();
        float legendWidth = 0;
        for (PieEntry entry : entries) {
            legendWidth = Math.max(legendWidth, box * 1.5f + paint.measureText(entry.getLabel()));
        }
        // The pie fills the space left of the legend.
        float cx = (getWidth() - legendWidth) / 2f, cy = getHeight() / 2f;
        float radius = Math.max(0, Math.min(cx, cy) - 8 * density);
        RectF pie = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sum = 0;
        for (PieEntry entry : entries) sum += entry.getY();
        float angle = rotationAngle;
        for (int i = 0; sum > 0 && i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getY() / sum;
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(pie, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        paint.setColor(Color.BLACK);
        if (drawCenterText && centerText != null) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), cx, cy + box / 3f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
        // The legend always goes at the top right as one column, whatever the Legend calls set,
        // unlike the library, which follows them.
        float left = getWidth() - legendWidth, top = 0;
        for (int i = 0; i < entries.size(); i++, top += box * 1.5f) {
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawRect(left, top, left + box, top + box, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(entries.get(i).getLabel(), left + box * 1.5f, top + box * 0.85f, paint);
        }
    }
}
