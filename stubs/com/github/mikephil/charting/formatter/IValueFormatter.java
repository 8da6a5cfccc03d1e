// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven): turns a data value into the text
// drawn beside its bar or slice. Own code.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
