// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven): the chart's description text.
// Own code; the stand-in charts keep only whether it is shown and draw no description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
