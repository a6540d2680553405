package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Stand-in for MPAndroidChart's line chart, a view named in layouts. It holds the data, axes,
 * legend and listener the code sets and draws nothing. What it does work out: the axis ranges
 * from the data (on setData and notifyDataSetChanged), the pixel position of a value over the
 * view's area (getTransformer), and which entry a tap picks, which it reports to the listener.
 * Dragging and zooming are not done, so their switches are only kept.
 */
public class LineChart extends View {

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private LineData data;
    private Description description = new Description();
    private String noDataText = "";
    private OnChartValueSelectedListener selectedListener;

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean pinchZoom;
    private boolean scaleYEnabled = true;
    /**
     * In dp, like the other sizes the code passes; taken off the right of the content area.
     */
    private float extraRightOffset;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        notifyDataSetChanged();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
        invalidate();
    }

    /**
     * Works the axis ranges out again from every entry of every data set; the code calls it after
     * changing data the chart already holds. No entries give the range 0 to 1.
     */
    public void notifyDataSetChanged() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            for (Entry entry : data.getDataSetByIndex(i).getValues()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        if (xMin > xMax) {
            xMin = xMax = yMin = yMax = 0f;
        }
        xAxis.calculate(xMin, xMax);
        axisLeft.calculate(yMin, yMax);
        axisRight.calculate(yMin, yMax);
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        YAxis axis = which == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
        float right = getWidth() - extraRightOffset * getResources().getDisplayMetrics().density;
        return new Transformer(0f, 0f, Math.max(right, 0f), getHeight(),
            xAxis.getAxisMinimum(), xAxis.getAxisMaximum(), axis.getAxisMinimum(), axis.getAxisMaximum());
    }

    /**
     * Nothing is drawn, so an animation is only a redraw request.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public void setExtraRightOffset(float offsetDp) {
        this.extraRightOffset = offsetDp;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    /**
     * A tap (finger lifted) picks the entry drawn nearest to it, against the left axis.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            selectNearest(event.getX(), event.getY());
        }
        return true;
    }

    private void selectNearest(float touchX, float touchY) {
        if (selectedListener == null) {
            return;
        }
        Transformer transformer = getTransformer(YAxis.AxisDependency.LEFT);
        Entry nearest = null;
        MPPointD nearestPoint = null;
        double nearestDistance = Double.MAX_VALUE;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            for (Entry entry : data.getDataSetByIndex(i).getValues()) {
                MPPointD point = transformer.getPixelForValues(entry.getX(), entry.getY());
                double distance = Math.hypot(point.x - touchX, point.y - touchY);
                if (distance < nearestDistance) {
                    nearest = entry;
                    nearestPoint = point;
                    nearestDistance = distance;
                }
            }
        }
        if (nearest == null) {
            selectedListener.onNothingSelected();
        } else {
            selectedListener.onValueSelected(nearest, new Highlight((float) nearestPoint.x, (float) nearestPoint.y));
        }
    }
}
