/*
 * Computes the four points of an arrowhead polygon at the end (xe, ye) of a line from (xs, ys):
 * point 0 is the tip, points 1 and 3 are the wing ends, and point 2 is a notch 15 pixels back
 * along the line. Horizontal and vertical lines are laid out directly in the constructor. For
 * diagonal lines, the constructor works out an angle, polarToCartesian turns it into x and y
 * offsets, and findPoint applies them towards the start point.
 */
package com.teamcenter.rac.util;

public class Arrow
{

    public Arrow(int xs, int ys, int xe, int ye)
    {
        double angle = 0.0D;
        // length of the arrow head's sides: sqrt(18 * 18 + 4 * 4)
        double sideLength = Math.sqrt(340D);
        this.xe = xe;
        this.ye = ye;
        this.xs = xs;
        this.ys = ys;
        arrayX[0] = xe;
        arrayY[0] = ye;
        double dx = Math.abs(xe - xs);
        double dy = Math.abs(ye - ys);
        // For a vertical line, the wings sit 4 pixels to either side and 18 pixels back from the
        // tip towards the start.
        if(xs == xe)
        {
            arrayX[1] = xe + 4;
            arrayX[2] = xe;
            arrayX[3] = xe - 4;
            if(ys > ye)
            {
                arrayY[1] = ye + 18;
                arrayY[2] = ye + 15;
                arrayY[3] = ye + 18;
            } else
            {
                arrayY[1] = ye - 18;
                arrayY[2] = ye - 15;
                arrayY[3] = ye - 18;
            }
        }
        if(ys == ye)
        {
            arrayY[1] = ye + 4;
            arrayY[2] = ye;
            arrayY[3] = ye - 4;
            if(xs > xe)
            {
                arrayX[1] = xe + 18;
                arrayX[2] = xe + 15;
                arrayX[3] = xe + 18;
            } else
            {
                arrayX[1] = xe - 18;
                arrayX[2] = xe - 15;
                arrayX[3] = xe - 18;
            }
        }
        // For diagonals, the angle is measured from the horizontal in one pair of quadrants and
        // from the vertical in the other, and polarToCartesian swaps sin and cos to match. If
        // either axis difference is zero, neither branch applies and the helpers below change
        // nothing, which keeps the points set above. Example: (0,0) to (100,100) gives 45 degrees;
        // the notch offset is about 10.6 each way, so point 2 becomes (89, 89).
        if(ye > ys && xs > xe || ys > ye && xe > xs)
            angle = Math.atan(dy / dx);
        else
        if(ye > ys && xe > xs || ys > ye && xs > xe)
            angle = Math.atan(dx / dy);
        double offset[] = polarToCartesian(sideLength, angle - Math.toRadians(15D));
        findPoint(offset, 1);
        offset = polarToCartesian(15D, angle);
        findPoint(offset, 2);
        offset = polarToCartesian(sideLength, angle + Math.toRadians(15D));
        findPoint(offset, 3);
    }

    public int[] getXPoints()
    {
        // Returns the field itself, so changes the caller makes to the array alter this arrow.
        return arrayX;
    }

    public int[] getYPoints()
    {
        return arrayY;
    }

    private double[] polarToCartesian(double radius, double angle)
    {
        double offset[] = new double[2];
        if(ye > ys && xe > xs || ys > ye && xs > xe)
        {
            offset[0] = radius * Math.sin(angle);
            offset[1] = radius * Math.cos(angle);
        } else
        if(ye > ys && xs > xe || ys > ye && xe > xs)
        {
            offset[0] = radius * Math.cos(angle);
            offset[1] = radius * Math.sin(angle);
        }
        return offset;
    }

    private void findPoint(double offset[], int index)
    {
        // Steps back from the tip towards the start point: an offset is subtracted on an axis
        // where the end lies past the start, and added otherwise.
        if(ye > ys && xe > xs)
        {
            arrayX[index] = (int)((double)xe - offset[0]);
            arrayY[index] = (int)((double)ye - offset[1]);
        } else
        if(ye > ys && xs > xe)
        {
            arrayX[index] = (int)((double)xe + offset[0]);
            arrayY[index] = (int)((double)ye - offset[1]);
        } else
        if(ys > ye && xs > xe)
        {
            arrayX[index] = (int)((double)xe + offset[0]);
            arrayY[index] = (int)((double)ye + offset[1]);
        } else
        if(ys > ye && xe > xs)
        {
            arrayX[index] = (int)((double)xe - offset[0]);
            arrayY[index] = (int)((double)ye + offset[1]);
        }
    }

    private static final int ARROW_HEIGHT = 18;
    private static final int ARROW_WIDTH = 4;
    private static final int ARROW_MIDDLE = 15;
    private static final int ANGLE = 15;
    private int arrayX[] = new int[4];
    private int arrayY[] = new int[4];
    private int xs;
    private int ys;
    private int xe;
    private int ye;
}
