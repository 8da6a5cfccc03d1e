// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven): what both axes have: range, label
// count and spacing, label formatter, and whether labels, axis line and grid lines are drawn. Own code.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected int labelCount = 6;
    protected IAxisValueFormatter valueFormatter;
    protected boolean customMinimum, customMaximum;
    protected float axisMinimum, axisMaximum;
    protected float granularity;
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected boolean drawLabels = true;
    protected boolean centerAxisLabels;

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        this.customMinimum = true;
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.customMaximum = true;
        this.axisMaximum = max;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    /** Text for an axis position: the formatter's, else the number with at most one decimal. */
    public String format(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    public boolean isDrawn() {
        return enabled && drawLabels;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public boolean isCenterAxisLabels() {
        return centerAxisLabels;
    }

    public float getGranularity() {
        return granularity;
    }

    public float resolveMinimum(float dataMin) {
        return customMinimum ? axisMinimum : dataMin;
    }

    public float resolveMaximum(float dataMax) {
        return customMaximum ? axisMaximum : dataMax;
    }
}
