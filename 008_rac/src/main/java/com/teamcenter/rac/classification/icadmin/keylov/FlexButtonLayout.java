package com.teamcenter.rac.classification.icadmin.keylov;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays out a column of buttons that all get the width of the widest one, one below the other with
 * the given gap between them (glue and other zero-size fillers take no room and add no gap). The
 * column is placed in the container by the horizontal (SwingConstants.LEFT, CENTER, RIGHT) and
 * vertical (SwingConstants.TOP, CENTER, BOTTOM) alignment given.
 */
public class FlexButtonLayout implements LayoutManager
{
    private final int m_hAlign;
    private final int m_vAlign;
    private final int m_gap;

    public FlexButtonLayout(int horizontalAlignment, int verticalAlignment, int gap)
    {
        m_hAlign = horizontalAlignment;
        m_vAlign = verticalAlignment;
        m_gap = gap;
    }

    @Override
    public void addLayoutComponent(String name, Component comp)
    {
    }

    @Override
    public void removeLayoutComponent(Component comp)
    {
    }

    /**
     * The size of the column: the widest component, and the heights of the components plus the
     * gaps between them.
     */
    private Dimension columnSize(Container parent)
    {
        int width = 0;
        int height = 0;
        int count = 0;
        for (Component c : parent.getComponents())
        {
            if (!c.isVisible())
                continue;
            Dimension d = c.getPreferredSize();
            if (d.width == 0 && d.height == 0)
                continue;
            width = Math.max(width, d.width);
            height += d.height;
            count++;
        }
        if (count > 1)
            height += (count - 1) * m_gap;
        return new Dimension(width, height);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Dimension d = columnSize(parent);
            Insets in = parent.getInsets();
            return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Insets in = parent.getInsets();
            Dimension column = columnSize(parent);
            int availW = parent.getWidth() - in.left - in.right;
            int availH = parent.getHeight() - in.top - in.bottom;
            int x = in.left;
            if (m_hAlign == SwingConstants.CENTER)
                x += Math.max(0, (availW - column.width) / 2);
            else if (m_hAlign == SwingConstants.RIGHT)
                x += Math.max(0, availW - column.width);
            int y = in.top;
            if (m_vAlign == SwingConstants.CENTER)
                y += Math.max(0, (availH - column.height) / 2);
            else if (m_vAlign == SwingConstants.BOTTOM)
                y += Math.max(0, availH - column.height);
            int width = Math.min(column.width, Math.max(0, availW));
            for (Component c : parent.getComponents())
            {
                if (!c.isVisible())
                    continue;
                Dimension d = c.getPreferredSize();
                if (d.width == 0 && d.height == 0)
                {
                    c.setBounds(x, y, 0, 0);
                    continue;
                }
                c.setBounds(x, y, width, d.height);
                y += d.height + m_gap;
            }
        }
    }
}
