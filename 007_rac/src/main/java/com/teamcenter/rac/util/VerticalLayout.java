package com.teamcenter.rac.util;

/**
 * Stacks components from top to bottom. Constraints (see AbstractStackLayout): "top" from the top
 * edge down, "bottom" from the bottom edge up, "unbound" in the height left between them; then
 * "bind" (full width, the default) or "nobind" and the alignment, e.g. "top.nobind.left.center".
 */
public class VerticalLayout extends AbstractStackLayout
{
    public VerticalLayout()
    {
        this(2, 0, 0, 0, 0);
    }

    public VerticalLayout(int gap)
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
    public VerticalLayout(int gap, int left, int right, int top, int bottom)
    {
        super(gap, left, right, top, bottom);
    }

    @Override
    boolean isVertical()
    {
        return true;
    }

    @Override
    int placeOf(String word)
    {
        if (word.equals("top"))
            return START;
        if (word.equals("bottom"))
            return END;
        if (word.equals("unbound") || word.equals("center"))
            return UNBOUND;
        return -1;
    }
}
