package com.teamcenter.rac.imm.views.component.chart;

/**
 * A point in data coordinates of a chart: x on the x axis, y on the y axis.
 */
public class DoublePoint {

    public double x;

    public double y;

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
