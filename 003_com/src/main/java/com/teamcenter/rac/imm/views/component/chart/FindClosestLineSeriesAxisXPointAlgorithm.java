package com.teamcenter.rac.imm.views.component.chart;

/**
 *
 * Calculates distances in coordinates real-world (X, Y) system.
 *
 */
public class FindClosestLineSeriesAxisXPointAlgorithm implements IFindClosestLineSeriesPointAlgorithm {

    /**
     * Data-coordinate variant. It interpolates dataXCoordinates and dataYCoordinates and stores
     * the found y in dataPosition.y.
     */
    @Override
    public FindClosestPointProperties findClosestPoint(FindClosestPointProperties findClosestPointProperties) {

        // If I'm out of plot area, points will always be in negative X values
        // and I should continue searching to compare the found points with
        // negative values

        // If I am using the tolerance restriction
        boolean isUsingTolerance = findClosestPointProperties.tolerance > 0;

        // The first point greater than mouse X axis refers
        // to a local straight line to find the point on
        for (int index2 = 0; index2 < findClosestPointProperties.dataXCoordinates.length; index2++) {

            double pixelDoubleX2 = findClosestPointProperties.dataXCoordinates[index2];

            // Only the first point right of the mouse is used. The method returns after it, so one
            // series gives at most one segment.
            if (pixelDoubleX2 > findClosestPointProperties.dataMousePosition.x) {

                // If this point is beyond the first point of the series
                if (index2 > 0) {

                    // Refer to the local straight line that connects two
                    // points
                    int index1 = index2 - 1;

                    // Check if this local straight line is closest
                    // than closest result found so far
                    if (checkIfLineIsFartherThanResult(findClosestPointProperties, index1, index2)) {
                        // Same reasoning as the pixel variant: the interpolated y stays between
                        // the end y values, so this segment cannot be nearer.
                        return findClosestPointProperties;
                    }

                    // If we are using tolerance and this line is not
                    // with distance less than tolerance, discard it
                    if (isUsingTolerance) {
                        if (checkIfLineIsFartherThanTolerance(findClosestPointProperties, index1, index2)) {
                            return findClosestPointProperties;
                        }
                    }

                    // Find the point that is on the local straight line, with
                    // same x of mouse
                    double pixelDoubleY3 = findPointOnYAxis(findClosestPointProperties, index1, index2);

                    // If this point is out of the y axis range, close the search
                    if (findClosestPointProperties.yDataAxisRange != null
                            && ((pixelDoubleY3 > findClosestPointProperties.yDataAxisRange.upper)
                                    || (pixelDoubleY3 < findClosestPointProperties.yDataAxisRange.lower))) {
                        // A null yDataAxisRange means no limit. Outside lower..upper the segment
                        // is skipped and earlier results stay.
                        return findClosestPointProperties;
                    }

                    // This is the distance
                    double distanceToLine = pixelDoubleY3 - findClosestPointProperties.dataMousePosition.y;
                    double absDistanceToLine = Math.abs(distanceToLine);

                    FindClosestPointResult foundClosestPointResult;
                    if (findClosestPointProperties.closestResult == null) {

                        // We are out of tolerance
                        if (isUsingTolerance) {
                            // Tolerance, in data units here, is checked only for the first result.
                            // Later results must beat a distance already within it.
                            if (absDistanceToLine > findClosestPointProperties.tolerance) {
                                return findClosestPointProperties;
                            }
                        }

                        // Define the closest result
                        foundClosestPointResult = new FindClosestPointResult();
                        findClosestPointProperties.closestResult = foundClosestPointResult;

                        // Because this is a Line, the point in pixels is equal
                        // to the mouse pixel position
                        // The data point is found in this series definitions
                        foundClosestPointResult.dataPosition.x = findClosestPointProperties.dataMousePosition.x;
                        // Both x fields are the mouse x for all series, so they are written only
                        // once.
                        foundClosestPointResult.pixelPosition.x = findClosestPointProperties.pixelMousePosition.x;
                    } else if (absDistanceToLine >= findClosestPointProperties.closestResult.distance) {
                        // Ties keep the earlier result.
                        return findClosestPointProperties;
                    } else {
                        foundClosestPointResult = findClosestPointProperties.closestResult;
                    }

                    // Closer to mouse position, modify the result of
                    // search
                    foundClosestPointResult.dataPosition.y = pixelDoubleY3;
                    // Holds the interpolated value unrounded. This variant never updates
                    // pixelPosition.y.
                    foundClosestPointResult.distance = absDistanceToLine;
                    // This is the side marker read by checkIfLineIsFartherThanResult.
                    foundClosestPointResult.isOver = distanceToLine >= 0;
                    foundClosestPointResult.dataSeriesName = findClosestPointProperties.dataSeriesName;
                }
                return findClosestPointProperties;
            }
        }
        // The mouse is at or right of the last point: no segment spans it and nothing changes.
        return findClosestPointProperties;
    }

    /**
     * Interpolates between two neighbouring points in data units.
     */
    private double findPointOnYAxis(FindClosestPointProperties findClosestPointProperties, int index1, int index2) {

        StringBuffer sb = new StringBuffer();

        double x1 = findClosestPointProperties.dataXCoordinates[index1];
        sb.append("\nX1=" + x1);

        double x2 = findClosestPointProperties.dataXCoordinates[index2];
        sb.append("\nX2=" + x2);

        double y1 = findClosestPointProperties.dataYCoordinates[index1];
        sb.append("\nY1=" + y1);

        double y2 = findClosestPointProperties.dataYCoordinates[index2];
        sb.append("\nY2=" + y2);

        double x3 = findClosestPointProperties.dataMousePosition.x;
        sb.append("\nX3=" + x3);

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
            // Returning mouse y makes the distance zero.
            return findClosestPointProperties.dataMousePosition.y;
        }

        // Horizontal line, return Y2
        if (y2 - y1 == 0) {
            return y2;
        }

        // By now, X1 and X2 are different, and X1 < X3 < X2.
        // Find the equation of the line that passes by these two points
        double x = x1;
        double y = y1;

        // Find the a component of the line
        double a = (x - x3) / (x2 - x1);
        // E.g. x1=1.0, x2=3.0, y1=2.0, y2=6.0, mouse x 1.5: a = -0.25, y3 = 2.0 + 0.25 * 4.0 =
        // 3.0.
        double y3 = y + (-a) * (y2 - y1);

        sb.append("\nY=" + y3);

        return y3;

    }

    /**
     * Check if this line is farther then local closest result
     * 
     * @param findClosestPointProperties
     * @param index1
     * @param index2
     */
    private boolean checkIfLineIsFartherThanResult(FindClosestPointProperties findClosestPointProperties, int index1,
            int index2) {

        // If we have no result yet, this is not far then the result
        if (findClosestPointProperties.closestResult == null) {
            // With no result yet there is nothing to beat.
            return false;
        }
        FindClosestPointResult foundClosestPointResult2 = findClosestPointProperties.closestResult;

        // If the result is from opposite side of this point, this is far
        // then the result
        if (foundClosestPointResult2.isOver) {

            // The result is at or above mouse y. A segment whose ends both exceed it cannot be
            // nearer.
            if (findClosestPointProperties.dataYCoordinates[index1] > foundClosestPointResult2.dataPosition.y
                    && (findClosestPointProperties.dataYCoordinates[index2] > foundClosestPointResult2.dataPosition.y)) {
                return true;
            }
            return false;
        } else {
            // Mirror case for a result below mouse y.
            if (findClosestPointProperties.dataYCoordinates[index1] < foundClosestPointResult2.dataPosition.y
                    && (findClosestPointProperties.dataYCoordinates[index2] < foundClosestPointResult2.dataPosition.y)) {
                return true;
            }
            return false;
        }
    }

    private boolean checkIfLineIsFartherThanTolerance(FindClosestPointProperties findClosestPointProperties,
            int index1, int index2) {

        // Absolute distances. The segment is dropped when both ends are outside tolerance
        // on the same side of the mouse y.
        double distanceToLimits1 = Math.abs(findClosestPointProperties.dataMousePosition.y
                - findClosestPointProperties.dataYCoordinates[index1]);
        double distanceToLimits2 = Math.abs(findClosestPointProperties.dataMousePosition.y
                - findClosestPointProperties.dataYCoordinates[index2]);

        if (distanceToLimits1 > findClosestPointProperties.tolerance
                && distanceToLimits2 > findClosestPointProperties.tolerance
                && (findClosestPointProperties.dataYCoordinates[index1] > findClosestPointProperties.dataMousePosition.y)
                == (findClosestPointProperties.dataYCoordinates[index2] > findClosestPointProperties.dataMousePosition.y)) {
            return true;
        }

        return false;
    }
}
