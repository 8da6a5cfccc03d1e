// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven): the chart's legend. Own code; the
// stand-in charts keep only whether it is shown and draw no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
