package com.teamcenter.rac.util;

/**
 * Places components from left to right. Constraints (see AbstractStackLayout): "left" from the
 * left edge on, "right" from the right edge leftwards, "unbound" in the width left between them;
 * then "bind" (full height, the default) or "nobind" and the alignment, e.g.
 * "left.nobind.left.center".
 */
public class HorizontalLayout extends AbstractStackLayout
{
    public HorizontalLayout()
    {
        this(2, 0, 0, 0, 0);
    }

    public HorizontalLayout(int gap)
    {
        this(gap, 0, 0, 0, 0);
    }

    /**
     * @param gap pixels between two components
     * @param left margin at the left
     * @param right margin at the right
     * @param top margin at the top
     * @param bottom margin at the bottom
     */
    public HorizontalLayout(int gap, int left, int right, int top, int bottom)
    {
        super(gap, left, right, top, bottom);
    }

    @Override
    boolean isVertical()
    {
        return false;
    }

    @Override
    int placeOf(String word)
    {
        if (word.equals("left"))
            return START;
        if (word.equals("right"))
            return END;
        if (word.equals("unbound") || word.equals("center"))
            return UNBOUND;
        return -1;
    }
}
