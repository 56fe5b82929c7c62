package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * The common part of VerticalLayout and HorizontalLayout: components are stacked along one axis,
 * from the start edge ("top" / "left"), from the end edge ("bottom" / "right", the first one added
 * nearest the edge) or in the space that is left between the two ("unbound", shared equally).
 * <p>
 * A constraint is a string of dot-separated words, e.g. "top.bind.center.left":
 * <ul>
 * <li>the place: top, bottom, left, right or unbound (center counts as unbound);</li>
 * <li>bind (the default) stretches the component across the other axis, nobind keeps its
 * preferred size there; an unbound component that binds fills its whole share;</li>
 * <li>left, center, right and top, center, bottom: where a component that does not fill its cell
 * sits in it (center counts for the axis that no other word names).</li>
 * </ul>
 * Case does not matter and words that mean nothing here are passed over.
 */
abstract class AbstractStackLayout implements LayoutManager2
{
    static final int START = 0;
    static final int END = 1;
    static final int UNBOUND = 2;

    static final int ALIGN_START = 0;
    static final int ALIGN_CENTER = 1;
    static final int ALIGN_END = 2;

    /** The place, bind flag and alignments of one component. */
    static class Constraint
    {
        int place = START;
        boolean bind = true;
        int hAlign = -1;
        int vAlign = -1;
    }

    protected int gap;
    protected int leftMargin;
    protected int rightMargin;
    protected int topMargin;
    protected int bottomMargin;

    private final Map<Component, Constraint> constraints = new HashMap<Component, Constraint>();

    protected AbstractStackLayout(int gap, int left, int right, int top, int bottom)
    {
        this.gap = gap;
        leftMargin = left;
        rightMargin = right;
        topMargin = top;
        bottomMargin = bottom;
    }

    /** The space between two components, in pixels. */
    public int getGap()
    {
        return gap;
    }

    public void setGap(int gap)
    {
        this.gap = gap;
    }

    /** The space left free inside the container's left edge, in pixels. */
    public int getLeftMargin()
    {
        return leftMargin;
    }

    public void setLeftMargin(int margin)
    {
        leftMargin = margin;
    }

    /** The space left free inside the container's right edge, in pixels. */
    public int getRightMargin()
    {
        return rightMargin;
    }

    public void setRightMargin(int margin)
    {
        rightMargin = margin;
    }

    /** The space left free inside the container's top edge, in pixels. */
    public int getTopMargin()
    {
        return topMargin;
    }

    public void setTopMargin(int margin)
    {
        topMargin = margin;
    }

    /** The space left free inside the container's bottom edge, in pixels. */
    public int getBottomMargin()
    {
        return bottomMargin;
    }

    public void setBottomMargin(int margin)
    {
        bottomMargin = margin;
    }

    /** True when the components stack from top to bottom. */
    abstract boolean isVertical();

    /** The place that a word names in this layout, or -1. */
    abstract int placeOf(String word);

    Constraint parse(String text)
    {
        Constraint c = new Constraint();
        if (text == null)
            return c;
        String[] words = text.trim().toLowerCase().split("\\.");
        boolean placed = false;
        int slot = 0;
        for (int i = 0; i < words.length; i++)
        {
            String w = words[i];
            if (w.length() == 0)
                continue;
            if (!placed && i == 0 && placeOf(w) >= 0)
            {
                c.place = placeOf(w);
                placed = true;
            }
            else if (w.equals("bind") || w.equals("bound"))
            {
                c.bind = true;
            }
            else if (w.equals("nobind") || w.equals("nonbind") || w.equals("unbind") || w.equals("unbound")
                    || w.equals("bobind"))
            {
                c.bind = false;
            }
            else if (!placed && placeOf(w) >= 0 && !w.equals("center"))
            {
                c.place = placeOf(w);
                placed = true;
            }
            else if (w.equals("left") || w.equals("right"))
            {
                c.hAlign = w.equals("left") ? ALIGN_START : ALIGN_END;
                slot++;
            }
            else if (w.equals("top") || w.equals("bottom"))
            {
                c.vAlign = w.equals("top") ? ALIGN_START : ALIGN_END;
                slot++;
            }
            else if (w.equals("center") || w.equals("middle"))
            {
                if (slot == 0 && c.hAlign < 0)
                    c.hAlign = ALIGN_CENTER;
                else if (c.vAlign < 0)
                    c.vAlign = ALIGN_CENTER;
                else if (c.hAlign < 0)
                    c.hAlign = ALIGN_CENTER;
                slot++;
            }
        }
        return c;
    }

    @Override
    public void addLayoutComponent(String name, Component comp)
    {
        synchronized (comp.getTreeLock())
        {
            constraints.put(comp, parse(name));
        }
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraint)
    {
        addLayoutComponent(constraint instanceof String ? (String) constraint : null, comp);
    }

    @Override
    public void removeLayoutComponent(Component comp)
    {
        synchronized (comp.getTreeLock())
        {
            constraints.remove(comp);
        }
    }

    private Constraint constraintOf(Component comp)
    {
        Constraint c = constraints.get(comp);
        return c != null ? c : new Constraint();
    }

    private Dimension layoutSize(Container parent, boolean preferred)
    {
        synchronized (parent.getTreeLock())
        {
            int along = 0;
            int across = 0;
            int n = 0;
            for (Component comp : parent.getComponents())
            {
                if (!comp.isVisible())
                    continue;
                Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
                along += isVertical() ? d.height : d.width;
                across = Math.max(across, isVertical() ? d.width : d.height);
                n++;
            }
            if (n > 1)
                along += gap * (n - 1);
            Insets insets = parent.getInsets();
            int width = leftMargin + rightMargin + insets.left + insets.right + (isVertical() ? across : along);
            int height = topMargin + bottomMargin + insets.top + insets.bottom + (isVertical() ? along : across);
            return new Dimension(width, height);
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
        return layoutSize(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
        return layoutSize(parent, false);
    }

    @Override
    public Dimension maximumLayoutSize(Container target)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container target)
    {
    }

    @Override
    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Insets insets = parent.getInsets();
            int x0 = insets.left + leftMargin;
            int y0 = insets.top + topMargin;
            int width = Math.max(0, parent.getWidth() - x0 - insets.right - rightMargin);
            int height = Math.max(0, parent.getHeight() - y0 - insets.bottom - bottomMargin);
            boolean vertical = isVertical();
            int start = vertical ? y0 : x0;
            int end = start + (vertical ? height : width);
            int crossStart = vertical ? x0 : y0;
            int crossSize = vertical ? width : height;
            int unbound = 0;

            Component[] comps = parent.getComponents();
            for (Component comp : comps)
            {
                if (!comp.isVisible())
                    continue;
                Constraint c = constraintOf(comp);
                if (c.place == UNBOUND)
                {
                    unbound++;
                    continue;
                }
                Dimension d = comp.getPreferredSize();
                int size = vertical ? d.height : d.width;
                if (c.place == START)
                {
                    place(comp, c, start, size, crossStart, crossSize, false);
                    start += size + gap;
                }
                else
                {
                    end -= size;
                    place(comp, c, end, size, crossStart, crossSize, false);
                    end -= gap;
                }
            }
            if (unbound == 0)
                return;
            int free = Math.max(0, end - start - gap * (unbound - 1));
            int share = free / unbound;
            int extra = free - share * unbound;
            for (Component comp : comps)
            {
                if (!comp.isVisible())
                    continue;
                Constraint c = constraintOf(comp);
                if (c.place != UNBOUND)
                    continue;
                int size = share + (extra-- > 0 ? 1 : 0);
                place(comp, c, start, size, crossStart, crossSize, true);
                start += size + gap;
            }
        }
    }

    /**
     * Places a component in its cell: pos and size along the stacking axis, crossPos and
     * crossSize across it.
     */
    private void place(Component comp, Constraint c, int pos, int size, int crossPos, int crossSize,
            boolean unbound)
    {
        Dimension d = comp.getPreferredSize();
        boolean vertical = isVertical();
        int along = size;
        int alongPos = pos;
        if (unbound && !c.bind)
        {
            along = Math.min(size, vertical ? d.height : d.width);
            alongPos = pos + offset(vertical ? c.vAlign : c.hAlign, size - along, ALIGN_CENTER);
        }
        int across = crossSize;
        int acrossPos = crossPos;
        if (!c.bind)
        {
            across = Math.min(crossSize, vertical ? d.width : d.height);
            acrossPos = crossPos + offset(vertical ? c.hAlign : c.vAlign, crossSize - across,
                    vertical ? ALIGN_START : ALIGN_CENTER);
        }
        if (vertical)
            comp.setBounds(acrossPos, alongPos, across, along);
        else
            comp.setBounds(alongPos, acrossPos, along, across);
    }

    private static int offset(int align, int room, int defaultAlign)
    {
        if (align < 0)
            align = defaultAlign;
        if (align == ALIGN_CENTER)
            return room / 2;
        if (align == ALIGN_END)
            return room;
        return 0;
    }
}
