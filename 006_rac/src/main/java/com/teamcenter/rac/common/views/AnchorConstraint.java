package com.teamcenter.rac.common.views;

/**
 * Constraint of a component in an AnchorLayout: for each side an offset and how it is anchored.
 * ANCHOR_NONE leaves the side free, ANCHOR_REL takes the offset as thousandths of the
 * container's extent (measured from the left or top edge, also for right and bottom), ANCHOR_ABS
 * as a distance in pixels from that side of the container.
 */
public class AnchorConstraint
{
    public static final int ANCHOR_NONE = 0;
    public static final int ANCHOR_REL = 1;
    public static final int ANCHOR_ABS = 2;

    public int top;
    public int right;
    public int bottom;
    public int left;
    public int topType;
    public int rightType;
    public int bottomType;
    public int leftType;

    /** A constraint with every side free. */
    public AnchorConstraint()
    {
        this(0, 0, 0, 0, ANCHOR_NONE, ANCHOR_NONE, ANCHOR_NONE, ANCHOR_NONE);
    }

    public AnchorConstraint(int top, int right, int bottom, int left, int topType, int rightType, int bottomType,
            int leftType)
    {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
        this.topType = checkType(topType);
        this.rightType = checkType(rightType);
        this.bottomType = checkType(bottomType);
        this.leftType = checkType(leftType);
    }

    private static int checkType(int type)
    {
        if (type != ANCHOR_NONE && type != ANCHOR_REL && type != ANCHOR_ABS)
            throw new IllegalArgumentException("anchor type " + type);
        return type;
    }

    public String toString()
    {
        return "AnchorConstraint[top=" + top + "/" + topType + ", right=" + right + "/" + rightType + ", bottom="
                + bottom + "/" + bottomType + ", left=" + left + "/" + leftType + "]";
    }
}
