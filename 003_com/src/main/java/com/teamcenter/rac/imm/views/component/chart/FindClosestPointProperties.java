/*
 * Carries one closest-point search: MDSChartComponent clears closestResult, then each series fills
 * in its data and the algorithm runs, so the best result carries across series.
 */
package com.teamcenter.rac.imm.views.component.chart;

import org.eclipse.swt.graphics.Point;
import org.swtchart.Range;

public class FindClosestPointProperties {

    public DoublePoint dataMousePosition;

    public Point pixelMousePosition;

    /**
     * Tolerance checks run only when above zero.
     */
    public double tolerance;

    public int plotAreaWidth;

    public int plotAreaHeight;

    public Range xDataAxisRange;

    public Range yDataAxisRange;

    public double[] dataXCoordinates;

    public double[] dataYCoordinates;

    public double[] pixelXCoordinates;

    public double[] pixelYCoordinates;

    /** This stores the closest result found */
    public FindClosestPointResult closestResult;

    public String dataSeriesName;
}
