/*
 * addLayoutComponent splits and stores each constraint, and every pass of layoutContainer reads
 * those words back while holding the container's tree lock. Minimum and preferred sizes add up the
 * visible children's widths plus the gaps between them, take the tallest child's height, and add
 * the insets. Hidden components are skipped everywhere. A null constraint, or a component with no
 * stored entry at all, counts as resizable and full height.
 */
package com.teamcenter.rac.publish.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays components out in one row, in the order they were added. The constraint is a string of
 * dot-separated words, for example "left.resize", "center.fix.center" or "right.resize":
 * <ul>
 * <li>"resize" components share the width left over by the others, in proportion to their
 * preferred widths, and are as high as the container;</li>
 * <li>"fix" components keep their preferred width; a trailing "top", "center" or "bottom" places
 * them vertically at their preferred height, otherwise they are as high as the container.</li>
 * </ul>
 * The position word (left, center, right) is informational: the row order is the add order.
 */
public class ResizeAnyHorizontalLayout implements LayoutManager2
{
    /**
     * Pixels between neighbouring components, counted once fewer than there are visible
     * components.
     */
    private final int gap;
    private final Map<Component, String[]> constraints = new HashMap<Component, String[]>();

    public ResizeAnyHorizontalLayout()
    {
        this(5);
    }

    public ResizeAnyHorizontalLayout(int gap)
    {
        this.gap = gap;
    }

    public void addLayoutComponent(Component comp, Object constraint)
    {
        String text = constraint == null ? "" : constraint.toString();
        // Lower-cased, so "Left.FIX" also matches; "center.fix.center" becomes ["center", "fix",
        // "center"]. A second call for the same component replaces its words.
        constraints.put(comp, text.toLowerCase().split("\\."));
    }

    public void addLayoutComponent(String name, Component comp)
    {
        addLayoutComponent(comp, name);
    }

    public void removeLayoutComponent(Component comp)
    {
        constraints.remove(comp);
    }

    private boolean isResizable(Component comp)
    {
        String[] words = constraints.get(comp);
        if (words == null)
            return true;
        // A "fix" in any position makes the component fixed, so a plain "fix" works as well.
        for (String w : words)
        {
            if ("fix".equals(w))
                return false;
        }
        return true;
    }

    private String verticalAlignment(Component comp)
    {
        String[] words = constraints.get(comp);
        // Only constraints of three or more words carry a vertical word, which is always the last
        // one; "left.fix" gives null and so full height.
        if (words == null || words.length < 3)
            return null;
        return words[words.length - 1];
    }

    private List<Component> visible(Container parent)
    {
        List<Component> list = new ArrayList<Component>();
        for (Component c : parent.getComponents())
        {
            if (c.isVisible())
                list.add(c);
        }
        return list;
    }

    private Dimension size(Container parent, boolean preferred)
    {
        // Holding the tree lock keeps the set of children stable while their sizes are summed.
        synchronized (parent.getTreeLock())
        {
            int width = 0;
            int height = 0;
            List<Component> comps = visible(parent);
            for (Component c : comps)
            {
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                width += d.width;
                height = Math.max(height, d.height);
            }
            if (comps.size() > 1)
                width += gap * (comps.size() - 1);
            Insets in = parent.getInsets();
            return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
        }
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return size(parent, false);
    }

    public Dimension maximumLayoutSize(Container target)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Insets in = parent.getInsets();
            int availableWidth = parent.getWidth() - in.left - in.right;
            int height = parent.getHeight() - in.top - in.bottom;
            List<Component> comps = visible(parent);
            if (comps.isEmpty())
                return;
            // Gaps are taken off first, so only the remaining width is shared between fixed and
            // resizable components.
            availableWidth -= gap * (comps.size() - 1);
            int fixedWidth = 0;
            int resizePreferred = 0;
            int resizeCount = 0;
            for (Component c : comps)
            {
                int w = c.getPreferredSize().width;
                if (isResizable(c))
                {
                    resizePreferred += w;
                    resizeCount++;
                }
                else
                    fixedWidth += w;
            }
            // Clamped at 0: when fixed components alone are wider than the row, resizable ones get
            // width 0 and the row runs past the right edge.
            int free = Math.max(0, availableWidth - fixedWidth);
            int x = in.left;
            int given = 0;
            int resizeIndex = 0;
            for (Component c : comps)
            {
                Dimension pref = c.getPreferredSize();
                int w;
                int h = height;
                int y = in.top;
                if (isResizable(c))
                {
                    resizeIndex++;
                    if (resizeIndex == resizeCount)
                        w = free - given; // the last one takes the rounding rest
                    else if (resizePreferred > 0)
                        w = (int) ((long) free * pref.width / resizePreferred);
                    else
                        w = free / resizeCount;
                    given += w;
                }
                else
                {
                    w = pref.width;
                    String v = verticalAlignment(c);
                    // Shrinks only when the preferred height is below the row height. Any last
                    // word other than "center" or "bottom", "top" included, keeps y at the top.
                    if (v != null && pref.height < height)
                    {
                        h = pref.height;
                        if ("center".equals(v))
                            y = in.top + (height - h) / 2;
                        else if ("bottom".equals(v))
                            y = in.top + height - h;
                    }
                }
                // Clamping stops negative sizes when the insets exceed the container.
                c.setBounds(x, y, Math.max(0, w), Math.max(0, h));
                x += w + gap;
            }
        }
    }

    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    /**
     * Nothing is cached, so there is nothing to clear; sizes are recomputed on every call.
     */
    public void invalidateLayout(Container target)
    {
    }
}
