// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// a labelled list of points drawn as one line in its colour; only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {

    private final List<Entry> values;
    private final String label;
    private int color = Color.BLACK;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() { return values; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    // The stand-in draws a plain line: no dashes, highlights, value texts or fill to switch.
    public void disableDashedLine() {}

    public void setDrawHighlightIndicators(boolean enabled) {}

    public void setValueTextColor(int color) {}

    public void setDrawFilled(boolean filled) {}
}
