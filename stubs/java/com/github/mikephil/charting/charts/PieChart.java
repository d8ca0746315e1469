// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart v2, served only by
// JitPack): draws the slices of its data, each with its value (or share in percent) and label, and
// the description in the lower right corner; animateY grows the slices from nothing.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class PieChart extends View {

    private PieData data;
    private boolean usePercentValues;
    private String description = "";
    private float centerTextSizeSp = 12f;
    private float phase = 1f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat plain = new DecimalFormat("###,###,##0.0");

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(13 * sp);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * sp);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Slices show their share of the total in percent instead of their value. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    public void setDescription(String desc) {
        this.description = desc == null ? "" : desc;
        invalidate();
    }

    /** Size (sp) of the text in the chart's centre; this chart writes no centre text. */
    public void setCenterTextSize(float sizeSp) {
        this.centerTextSizeSp = sizeSp;
    }

    /** Grows the slices from 0 to their full angles over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phase = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        PieDataSet set = data == null ? null : data.getDataSet();
        List<Entry> entries = set == null ? null : set.getYVals();
        float total = 0;
        if (entries != null) for (Entry e : entries) total += Math.abs(e.getVal());
        if (entries == null || entries.isEmpty() || total == 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getPaddingLeft() + w / 2, getPaddingTop() + h / 2, textPaint);
            return;
        }
        float radius = Math.min(w, h) / 2 * 0.9f;
        float cx = getPaddingLeft() + w / 2, cy = getPaddingTop() + h / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        List<String> labels = data.getXVals();
        ValueFormatter formatter = data.getValueFormatter();

        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = Math.abs(e.getVal()) / total * 360f * phase;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            if (phase == 1f && sweep > 0) {
                double mid = Math.toRadians(angle + sweep / 2);
                float tx = cx + (float) Math.cos(mid) * radius * 0.65f;
                float ty = cy + (float) Math.sin(mid) * radius * 0.65f;
                float value = usePercentValues ? Math.abs(e.getVal()) / total * 100f : e.getVal();
                String text = formatter != null ? formatter.getFormattedValue(value) : plain.format(value);
                canvas.drawText(text, tx, ty, valuePaint);
                int x = e.getXIndex();
                if (x >= 0 && x < labels.size() && labels.get(x) != null) {
                    canvas.drawText(labels.get(x), tx, ty + valuePaint.getTextSize() * 1.2f, valuePaint);
                }
            }
            angle += sweep;
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - getPaddingRight() - 8, getHeight() - getPaddingBottom() - 8, textPaint);
    }
}
