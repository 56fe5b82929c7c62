/*
 * Each test builds curves whose pixel positions are set by hand and runs the search helper. search
 * fills one FindClosestPointProperties with the mouse position, plot size and tolerance. Then, for
 * each curve in turn, the curve fills in its data and one algorithm instance runs. The properties
 * object carries closestResult from curve to curve, so after the loop it holds the winner over all
 * curves, or null when none qualified.
 */
package com.teamcenter.rac.imm.views.component.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.swt.graphics.Point;
import org.junit.Test;

/**
 * The point of a material curve that the smart-table chart marks under the mouse: every curve
 * is searched in turn, as MDSChartComponent.findClosestPoint does, and the curve nearest to the
 * mouse straight above or below it wins, within the tolerance.
 */
public class FindClosestLineSeriesAxisXPixelAlgorithmTest
{
    @Test
    public void nearestCurveUnderTheMouseIsFound()
    {
        // Both curves lie at pixel x 0, 100 and 200; cold falls from y 200 to 50, and hot from 250
        // to 160.
        ChartDataSeries cold = curve("20 C", new double[] {0, 100, 200}, new double[] {200, 100, 50});
        ChartDataSeries hot = curve("300 C", new double[] {0, 100, 200}, new double[] {250, 180, 160});

        // At x 150, halfway between the second and third points, cold lies at y 75 and hot at y
        // 170. From mouse y 140 they are 65 and 30 pixels away, so hot wins.
        FindClosestPointProperties found = search(150, 140, 0, cold, hot);
        assertEquals("300 C", found.closestResult.getDataSeriesName());
        // The marked point sits on the curve at (150, 170), not at the mouse.
        assertEquals(new Point(150, 170), found.closestResult.getPixelPosition());
        // Pixel x 150 lies halfway between data x 1 at pixel 100 and data x 2 at pixel 200, which
        // gives 1.5.
        assertEquals(1.5, found.closestResult.getDataPosition().x, 0.0);

        // From mouse y 90, cold at 75 is 15 pixels away and hot at 170 is 80 away, so cold wins.
        found = search(150, 90, 0, cold, hot);
        assertEquals("20 C", found.closestResult.getDataSeriesName());
        assertEquals(75, found.closestResult.getPixelPosition().y);
    }

    @Test
    public void nothingIsMarkedOutsideTheCurvesOrTheTolerance()
    {
        ChartDataSeries cold = curve("20 C", new double[] {0, 100, 200}, new double[] {200, 100, 50});

        // Cold lies 65 pixels from the mouse, beyond the tolerance of 10. With tolerance 0, as in
        // the first test, a curve 30 pixels away was still marked.
        assertNull(search(150, 140, 10, cold).closestResult);
        // x 250 lies right of the curve's last point at 200, and -5 lies left of its first point
        // at 0.
        assertNull(search(250, 60, 0, cold).closestResult);
        assertNull(search(-5, 200, 0, cold).closestResult);
    }

    /** The data of a curve: x 0, 1, 2 at the given pixel positions. */
    private static ChartDataSeries curve(String name, double[] pixelX, double[] pixelY)
    {
        // Every curve has the same data points, x 0, 1, 2 and y 3, 2, 1; only their pixel
        // positions differ between curves.
        ChartDataSeries series = new ChartDataSeries(IChartComponentEnums.SeriesType.LINE, name, new double[] {0, 1, 2}, new double[] {3, 2, 1});
        series.setPixelXCoordinates(pixelX);
        series.setPixelYCoordinates(pixelY);
        return series;
    }

    private static FindClosestPointProperties search(int mouseX, int mouseY, double tolerance, ChartDataSeries... curves)
    {
        FindClosestPointProperties properties = new FindClosestPointProperties();
        properties.pixelMousePosition = new Point(mouseX, mouseY);
        // The data x follows the curves' scale of 100 pixels per data unit; for example, 150 gives
        // 1.5.
        properties.dataMousePosition = new DoublePoint(mouseX / 100.0, 0);
        properties.plotAreaWidth = 220;
        properties.plotAreaHeight = 300;
        properties.tolerance = tolerance;
        // One algorithm instance serves all curves and works on the same properties object, which
        // holds the result the previous curves left.
        IFindClosestLineSeriesPointAlgorithm algorithm = new FindClosestLineSeriesAxisXPixelAlgorithm();
        for (ChartDataSeries curve : curves)
        {
            curve.fillFindClosestPointProperties(properties);
            algorithm.findClosestPoint(properties);
        }
        return properties;
    }
}
