package com.teamcenter.rac.imm.views.component.chart;

import org.eclipse.swt.graphics.Point;

public class FindClosestPointResult {

    public FindClosestPointResult() {
        // -1 marks a coordinate that has not been set yet.
        this.dataPosition = new DoublePoint(-1, -1);
        this.pixelPosition = new Point(-1, -1);
    }

    DoublePoint dataPosition;

    Point pixelPosition;

    /**
     * True when the line's y is at or above the mouse y value.
     */
    boolean isOver = false;

    /**
     * Absolute y gap between line and mouse, in pixels or data units depending on the algorithm.
     */
    double distance;

    String dataSeriesName;

    /**
     * Point in terms of x and y axis, close to mouse click position.
     */
    public DoublePoint getDataPosition() {
        return dataPosition;
    }

    /**
     * If you have more than 1 data series in this chart, the closest point may be of this data series name.
     */
    public String getDataSeriesName() {
        return dataSeriesName;
    }

    /**
     * Position in pixel.
     */
    public Point getPixelPosition() {
        return pixelPosition;
    }
}
