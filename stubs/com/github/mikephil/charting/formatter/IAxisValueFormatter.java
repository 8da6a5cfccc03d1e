// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven): turns an axis position into the
// label drawn at it. Own code.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
