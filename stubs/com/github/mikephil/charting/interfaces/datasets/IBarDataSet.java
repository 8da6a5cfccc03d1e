// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven): what a bar chart reads from a data
// set. Own code.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor(int index);

    float getValueTextSize();

    int getValueTextColor();

    Typeface getValueTypeface();

    String formatValue(float value, BarEntry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
