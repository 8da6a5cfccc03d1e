// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven): a bar chart view. It draws every bar
// of every series (height from 0, colour by entry index), the value text above or inside each bar, the x-axis
// labels (centred between positions when asked), and the left axis when it is enabled. Own code.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /** Kept only: the stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Kept only: the stand-in draws no right axis. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarData getBarData() {
        return data;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float barWidth = data.getBarWidth();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = 0f, valueText = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            valueText = Math.max(valueText, dp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX() - barWidth / 2f);
                maxX = Math.max(maxX, e.getX() + barWidth / 2f);
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) { minX = 0f; maxX = 1f; }
        final float xMin = xAxis.resolveMinimum(minX), xMax = xAxis.resolveMaximum(maxX);
        final float yMin = axisLeft.resolveMinimum(minY);
        float yTop = axisLeft.resolveMaximum(maxY);
        final float yMax = yTop > yMin ? yTop : yMin + 1f;

        // Room for the x labels, the value text over the highest bar and the left axis labels.
        paint.setTypeface(null);
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelRoom = xAxis.isDrawn() ? paint.getTextSize() + dp(xAxis.getYOffset()) : 0f;
        boolean labelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        paint.setTextSize(dp(axisLeft.getTextSize()));
        float yLabelRoom = axisLeft.isDrawn() ? paint.measureText(axisLeft.format(yMax)) + dp(4) : 0f;
        RectF content = new RectF(getPaddingLeft() + dp(4) + yLabelRoom,
                getPaddingTop() + dp(4) + valueText + (labelsOnTop ? xLabelRoom : 0f),
                getWidth() - getPaddingRight() - dp(4),
                getHeight() - getPaddingBottom() - dp(4) - (labelsOnTop ? 0f : xLabelRoom));
        viewPortHandler.setContentRect(content.left, content.top, content.right, content.bottom);
        if (content.width() <= 0 || content.height() <= 0) return;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        int setIndex = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - barWidth / 2f, xMin, xMax, content);
                float right = px(e.getX() + barWidth / 2f, xMin, xMax, content);
                float base = py(Math.max(0f, yMin), yMin, yMax, content);
                float top = py(e.getY() * phaseY, yMin, yMax, content);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);

                paint.setColor(set.getValueTextColor());
                paint.setTextSize(dp(set.getValueTextSize()));
                paint.setTypeface(set.getValueTypeface());
                paint.setTextAlign(Paint.Align.CENTER);
                float textY = drawValueAboveBar ? top - dp(3) : top + paint.getTextSize() + dp(3);
                canvas.drawText(set.formatValue(e.getY(), e, setIndex, viewPortHandler), (left + right) / 2f, textY, paint);
            }
            setIndex++;
        }

        paint.setTypeface(null);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(dp(1));
        float axisY = labelsOnTop ? content.top : content.bottom;
        if (xAxis.isEnabled() && xAxis.isDrawAxisLine()) {
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }
        if (xAxis.isEnabled()) {
            float step = (xMax - xMin) / Math.max(1, xAxis.getLabelCount());
            if (step < xAxis.getGranularity()) step = xAxis.getGranularity();
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            boolean centred = xAxis.isCenterAxisLabels();
            for (float v = xMin; centred ? v < xMax - step / 1000f : v <= xMax + step / 1000f; v += step) {
                float x = px(centred ? v + step / 2f : v, xMin, xMax, content);
                if (xAxis.isDrawGridLines()) {
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
                if (xAxis.isDrawn()) {
                    float y = labelsOnTop ? content.top - dp(xAxis.getYOffset()) : content.bottom + dp(xAxis.getYOffset()) + paint.getTextSize();
                    canvas.drawText(xAxis.format(v), x, y, paint);
                }
            }
        }

        if (axisLeft.isEnabled()) {
            if (axisLeft.isDrawAxisLine()) {
                canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            }
            if (axisLeft.isDrawGridLines()) {
                canvas.drawLine(content.left, content.top, content.right, content.top, paint);
            }
            if (axisLeft.isDrawn()) {
                paint.setTextSize(dp(axisLeft.getTextSize()));
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.format(yMax), content.left - dp(2), content.top + paint.getTextSize(), paint);
                canvas.drawText(axisLeft.format(yMin), content.left - dp(2), content.bottom, paint);
            }
        }
    }

    private static float px(float x, float min, float max, RectF content) {
        return content.left + (x - min) / (max - min) * content.width();
    }

    private static float py(float y, float min, float max, RectF content) {
        return content.bottom - (y - min) / (max - min) * content.height();
    }
}
