// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven): the area of a chart view that
// holds the plotted data, handed to value formatters. Own code; only the members the app and the stand-in use.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }
}
