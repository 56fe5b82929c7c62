package com.teamcenter.rac.imm.views.component.chart;

/**
 * Searches one line series in pixel coordinates for the spot straight above or below the mouse. It
 * replaces closestResult only when that spot beats what earlier series left there.
 */
public class FindClosestLineSeriesAxisXPixelAlgorithm implements IFindClosestLineSeriesPointAlgorithm {

    @Override
    public FindClosestPointProperties findClosestPoint(FindClosestPointProperties properties) {

        // If I'm out of plot area, this series does not contain the point closer to mouse position
        if (properties.pixelMousePosition.x > properties.plotAreaWidth || properties.pixelMousePosition.x < 0) {
            return properties;
        }

        // If I am using the tolerance restriction
        boolean isUsingTolerance = properties.tolerance > 0;

        // The first point greater than mouse X axis refers to a local straight line to find the point on
        for (int index2 = 0; index2 < properties.pixelXCoordinates.length; index2++) {

            double pixelDoubleX2 = properties.pixelXCoordinates[index2];

            // Only the first point right of the mouse is used. The point before it has x at or
            // left of the mouse, so x1 <= mouse x < x2, and that one segment is the only
            // candidate. The method returns after it either way.
            if (pixelDoubleX2 > properties.pixelMousePosition.x) {

                // If this point is beyond the first point of the series
                if (index2 > 0) {

                    // Refer to the local straight line that connects two points
                    int index1 = index2 - 1;

                    // Check if this local straight line is closest than closest result found so far
                    if (checkIfLineIsFartherThanResult(properties, index1, index2)) {
                        // The interpolated y always lies between the two end y values. If both
                        // ends are beyond the current best on its side, this segment cannot be
                        // nearer.
                        return properties;
                    }

                    // If we are using tolerance and this line is not with distance less than tolerance, discard it
                    if (isUsingTolerance) {
                        if (checkIfLineIsFartherThanTolerance(properties, index1, index2)) {
                            // Returning here leaves any earlier result as it was.
                            return properties;
                        }
                    }

                    // Find the point that is on the local straight line, with same x of mouse
                    double pixelDoubleY3 = findPointOnYAxis(properties, index1, index2);

                    // If this point is out of the viewing bounds, close the search
                    if ((pixelDoubleY3 > properties.plotAreaHeight) || (pixelDoubleY3 < 0)) {
                        return properties;
                    }

                    // This is the distance
                    double distanceToLine = pixelDoubleY3 - properties.pixelMousePosition.y;
                    double absDistanceToLine = Math.abs(distanceToLine);

                    FindClosestPointResult foundClosestPointResult;
                    if (properties.closestResult == null) {

                        // We are out of tolerance
                        if (isUsingTolerance) {
                            // Tolerance is checked only for the first result. Later ones must beat
                            // a distance already within tolerance, so they are within it too.
                            if (absDistanceToLine > properties.tolerance) {
                                return properties;
                            }
                        }

                        // Define the closest result
                        foundClosestPointResult = new FindClosestPointResult();
                        properties.closestResult = foundClosestPointResult;

                        // Because this is a Line, the data point is equal
                        // to the mouse x position and the plotted point is
                        // on the same x position of the chart area.
                        foundClosestPointResult.dataPosition.x = properties.dataMousePosition.x;
                        // x is the mouse x for every series, so it is written once when the result
                        // is created and kept on later updates.
                        foundClosestPointResult.pixelPosition.x = properties.pixelMousePosition.x;
                    } else if (absDistanceToLine >= properties.closestResult.distance) {
                        // Ties keep the earlier result, so among equal distances the series
                        // searched first wins.
                        return properties;
                    } else {
                        foundClosestPointResult = properties.closestResult;
                    }

                    // Closer to mouse position, modify the result of
                    // search
                    foundClosestPointResult.pixelPosition.y = (int) pixelDoubleY3;
                    // The y above is truncated to int, e.g. 80.7 becomes 80, while distance keeps
                    // the unrounded value.
                    foundClosestPointResult.distance = absDistanceToLine;
                    // This side marker is what checkIfLineIsFartherThanResult reads when the next
                    // series is searched.
                    foundClosestPointResult.isOver = distanceToLine >= 0;
                    foundClosestPointResult.dataSeriesName = properties.dataSeriesName;
                }
                // This is also reached when the first point is already right of the mouse. The
                // series then yields nothing.
                return properties;
            }
        }
        // The mouse is at or right of the last point, so no segment spans it.
        return properties;
    }

    /**
     * Is using the pixel values to find the point
     */
    private double findPointOnYAxis(FindClosestPointProperties properties, int index1, int index2) {

        double x1 = properties.pixelXCoordinates[index1];
        double x2 = properties.pixelXCoordinates[index2];
        double y1 = properties.pixelYCoordinates[index1];
        double y2 = properties.pixelYCoordinates[index2];
        double x3 = properties.pixelMousePosition.x;

        // This should never happen because the initial filter for
        // less than mouse x condition.
        // The line is vertical, so no point with mouse x exists
        // inside of this points range x1 and x2.
        // However, X1 is still on the left side of mouse and X2 is on
        // the right side.
        // We have already tested checkIfLineIsFartherThanTolerance
        // before getting this point, so by now,
        // we can assume that X1 and X2 are near mouse this point.
        if (x2 - x1 == 0) {
            // This cannot be reached from findClosestPoint, which guarantees x1 <= mouse x < x2.
            // Returning mouse y would give a distance of zero.
            return properties.pixelMousePosition.y;
        }

        // Horizontal line, return Y2
        if (y2 - y1 == 0) {
            // Gives the same value the formula below would, since y1 equals y2.
            return y2;
        }

        // By now, X1 and X2 are different, and X1 < X3 < X2.
        // Find the equation of the line that passes by these two points
        double x = x1;
        double y = y1;

        // Find the a component of the line
        double a = (x - x3) / (x2 - x1);
        // Linear interpolation with a = -(x3 - x1) / (x2 - x1). E.g. x1=10, x2=20, y1=100, y2=50,
        // mouse x 14: a = -0.4, y3 = 100 + 0.4 * -50 = 80.
        double y3 = y + (-a) * (y2 - y1);

        return y3;
    }

    /**
     * Returns true when both segment ends lie beyond the current best y on its far side from the
     * mouse. The segment then cannot beat it. Compares pixels.
     */
    private boolean checkIfLineIsFartherThanResult(FindClosestPointProperties properties, int index1, int index2) {

        // If we have no result yet, this is not far then the result
        if (properties.closestResult == null) {
            return false;
        }
        FindClosestPointResult foundClosestPointResult2 = properties.closestResult;

        // If the result is from opposite side of this point, this is far
        // then the result
        if (foundClosestPointResult2.isOver) {

            if (properties.pixelYCoordinates[index1] > foundClosestPointResult2.pixelPosition.y
                    && (properties.pixelYCoordinates[index2] > foundClosestPointResult2.pixelPosition.y)) {

                return true;
            } else {
                return false;
            }
        } else {
            if (properties.pixelYCoordinates[index1] < foundClosestPointResult2.pixelPosition.y
                    && (properties.pixelYCoordinates[index2] < foundClosestPointResult2.pixelPosition.y)) {

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Verifies if both points are out of tolerance.
     */
    private boolean checkIfLineIsFartherThanTolerance(FindClosestPointProperties properties, int index1, int index2) {

        // Signed distances. The segment is dropped only when both ends exceed tolerance on the
        // same side, because then every point between them does too.
        double distanceToLimits1 = properties.pixelMousePosition.y - properties.pixelYCoordinates[index1];
        double distanceToLimits2 = properties.pixelMousePosition.y - properties.pixelYCoordinates[index2];

        if (distanceToLimits1 > properties.tolerance && distanceToLimits2 > properties.tolerance) {
            return true;
        }
        if (distanceToLimits1 < -properties.tolerance && distanceToLimits2 < -properties.tolerance) {
            return true;
        }

        return false;
    }
}
