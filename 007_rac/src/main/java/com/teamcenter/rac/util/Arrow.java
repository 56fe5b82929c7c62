/*
 * Computes the four corners of an arrowhead polygon for a line from (xS, yS) to (xE, yE). Point 0
 * is the tip at the end point, points 1 and 3 are the barbs, and point 2 is a notch on the line
 * behind the tip. Lines parallel to an axis get fixed offsets of 4, 15 and 18 pixels, and other
 * lines get barbs turned 15 degrees to either side of the line. getXPoints and getYPoints return
 * the internal arrays themselves.
 */
package com.teamcenter.rac.util;

public class Arrow
{
    private int arrayX[];

    private int arrayY[];

    private int xs;

    private int ys;

    private int xe;

    private int ye;

    private static final int ARROW_WIDTH = 4;

    private static final int ARROW_HEIGHT = 18;

    private static final int ARROW_MIDDLE = 15;

    private static final int ANGLE = 15;

    public Arrow(int xS, int yS, int xE, int yE)
    {
        double angle = 0.0D;
        // The square root of 340 is about 18.4, the distance from the tip to a barb that sits 18
        // back along the line and 4 across it, since 18 squared plus 4 squared is 340.
        double length = Math.sqrt(340D);
        arrayX = new int[4];
        arrayY = new int[4];
        xe = xE;
        ye = yE;
        xs = xS;
        ys = yS;
        arrayX[0] = xE;
        arrayY[0] = yE;
        double adjacent = Math.abs(xE - xS);
        double opposite = Math.abs(yE - yS);
        // On a vertical line the barbs sit 18 pixels back from the tip toward the start point and
        // 4 pixels to either side, and the notch sits 15 pixels back.
        if (xS == xE)
        {
            arrayX[1] = xE + 4;
            arrayX[2] = xE;
            arrayX[3] = xE - 4;
            if (yS > yE)
            {
                arrayY[1] = yE + 18;
                arrayY[2] = yE + 15;
                arrayY[3] = yE + 18;
            }
            else
            {
                arrayY[1] = yE - 18;
                arrayY[2] = yE - 15;
                arrayY[3] = yE - 18;
            }
        }
        if (yS == yE)
        {
            arrayY[1] = yE + 4;
            arrayY[2] = yE;
            arrayY[3] = yE - 4;
            if (xS > xE)
            {
                arrayX[1] = xE + 18;
                arrayX[2] = xE + 15;
                arrayX[3] = xE + 18;
            }
            else
            {
                arrayX[1] = xE - 18;
                arrayX[2] = xE - 15;
                arrayX[3] = xE - 18;
            }
        }
        // For axis-parallel lines every strict comparison from here on is false: the angle stays
        // 0, polarToCartesian returns zeros and findPoint writes nothing, so the fixed points
        // above stay. Example: from (0,0) to (10,10) the angle is 45 degrees, and after casts that
        // truncate toward zero the barbs land at (0,-5) and (-5,0) and the notch at (0,0).
        if (yE > yS && xS > xE || yS > yE && xE > xS)
            angle = Math.atan(opposite / adjacent);
        else if (yE > yS && xE > xS || yS > yE && xS > xE)
            angle = Math.atan(adjacent / opposite);
        double point[] = polarToCartesian(length, angle - Math.toRadians(15D));
        findPoint(point, 1);
        point = polarToCartesian(15D, angle);
        findPoint(point, 2);
        point = polarToCartesian(length, angle + Math.toRadians(15D));
        findPoint(point, 3);
    }

    public int[] getXPoints()
    {
        return arrayX;
    }

    public int[] getYPoints()
    {
        return arrayY;
    }

    private double[] polarToCartesian(double radius, double angle)
    {
        double point[] = new double[2];
        if (ye > ys && xe > xs || ys > ye && xs > xe)
        {
            point[0] = radius * Math.sin(angle);
            point[1] = radius * Math.cos(angle);
        }
        else if (ye > ys && xs > xe || ys > ye && xe > xs)
        {
            point[0] = radius * Math.cos(angle);
            point[1] = radius * Math.sin(angle);
        }
        return point;
    }

    /**
     * Steps back from the tip toward the start point, subtracting the offset on an axis where the
     * end lies past the start and adding it where the end lies before it.
     */
    private void findPoint(double point[], int i)
    {
        if (ye > ys && xe > xs)
        {
            arrayX[i] = (int) (xe - point[0]);
            arrayY[i] = (int) (ye - point[1]);
        }
        else if (ye > ys && xs > xe)
        {
            arrayX[i] = (int) (xe + point[0]);
            arrayY[i] = (int) (ye - point[1]);
        }
        else if (ys > ye && xs > xe)
        {
            arrayX[i] = (int) (xe + point[0]);
            arrayY[i] = (int) (ye + point[1]);
        }
        else if (ys > ye && xe > xs)
        {
            arrayX[i] = (int) (xe - point[0]);
            arrayY[i] = (int) (ye + point[1]);
        }
    }
}
