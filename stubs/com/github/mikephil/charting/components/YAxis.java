// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven): the vertical (value) axis. Own code.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
