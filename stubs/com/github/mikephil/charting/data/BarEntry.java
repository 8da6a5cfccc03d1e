// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven): one bar (x position, height). Own code.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
