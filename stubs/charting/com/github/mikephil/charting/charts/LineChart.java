// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), which no registry here
// serves: only the members the app calls; it draws each data set's points as a line in the set's
// colour, scaled to the view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private final AxisBase axisLeft = new AxisBase(), axisRight = new AxisBase(), xAxis = new AxisBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    // The stand-in draws only the lines: no border, grid background or markers to switch off.
    public void setDrawBorders(boolean enabled) {}

    public void setDrawGridBackground(boolean enabled) {}

    public void setBorderColor(int color) {}

    public void setDrawMarkers(boolean enabled) {}

    public AxisBase getAxisLeft() { return axisLeft; }

    public AxisBase getAxisRight() { return axisRight; }

    public AxisBase getXAxis() { return xAxis; }

    public LineData getData() { return data; }

    public void setData(LineData data) { this.data = data; }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, unlike MPAndroidChart, which shows its no-data
        // text.
        if (data == null) return;
        for (LineDataSet set : data.getDataSets()) {
            // Each set is scaled to its own minimum and maximum here, so two sets share no axis,
            // unlike MPAndroidChart, which scales every set to one axis range.
            float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX()); maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY()); maxY = Math.max(maxY, e.getY());
            }
            float pad = paint.getStrokeWidth(), w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
            Path path = new Path();
            for (Entry e : set.getValues()) {
                float x = pad + w * (e.getX() - minX) / Math.max(maxX - minX, 1f);
                float y = pad + h * (maxY - e.getY()) / Math.max(maxY - minY, 1f);
                if (path.isEmpty()) path.moveTo(x, y); else path.lineTo(x, y);
            }
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }
    }
}
