// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// the axis type that LineChart returns, with only the member the app calls.
package com.github.mikephil.charting.components;

public class AxisBase {

    // The stand-in draws no grid lines, so there is nothing to switch off.
    public void setDrawGridLines(boolean enabled) {}
}
