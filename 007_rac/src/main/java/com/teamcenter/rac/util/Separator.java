package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A line that divides the parts of a panel: horizontal by default (e.g.
 * panel.add("top", new Separator())), or vertical between the items of a row. Its style is a
 * plain line in the foreground colour, a raised or an etched (sunken) double line.
 */
public class Separator extends JComponent
{
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    /** One line in the foreground colour. */
    public static final int LINE = 1;
    /** A light line over (or left of) a dark one. */
    public static final int RAISED = 2;
    /** A dark line over (or left of) the foreground colour: the usual etched look. */
    public static final int ETCHED = 3;

    private int m_orientation = HORIZONTAL;
    private int m_style = ETCHED;

    public Separator()
    {
        Color c = UIManager.getColor("Separator.highlight");
        setForeground(c != null ? c : Color.white);
    }

    public int getOrientation()
    {
        return m_orientation;
    }

    /**
     * HORIZONTAL or VERTICAL; other values are ignored.
     */
    public void setOrientation(int orientation)
    {
        if (orientation == HORIZONTAL || orientation == VERTICAL)
        {
            m_orientation = orientation;
            revalidate();
            repaint();
        }
    }

    public int getStyle()
    {
        return m_style;
    }

    /**
     * LINE, RAISED or ETCHED; other values are ignored.
     */
    public void setStyle(int style)
    {
        if (style == LINE || style == RAISED || style == ETCHED)
        {
            m_style = style;
            revalidate();
            repaint();
        }
    }

    private int thickness()
    {
        return m_style == LINE ? 1 : 2;
    }

    @Override
    public Dimension getPreferredSize()
    {
        if (isPreferredSizeSet())
            return super.getPreferredSize();
        return m_orientation == HORIZONTAL ? new Dimension(0, thickness()) : new Dimension(thickness(), 0);
    }

    @Override
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if (isOpaque())
        {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        Color shadow = UIManager.getColor("Separator.shadow");
        if (shadow == null)
            shadow = Color.gray;
        Color first;
        Color second;
        if (m_style == LINE)
        {
            first = getForeground();
            second = null;
        }
        else if (m_style == RAISED)
        {
            first = getForeground();
            second = shadow;
        }
        else
        {
            first = shadow;
            second = getForeground();
        }
        boolean horizontal = m_orientation == HORIZONTAL;
        // the lines sit in the middle of the component's cross extent
        int mid = ((horizontal ? getHeight() : getWidth()) - thickness()) / 2;
        g.setColor(first);
        if (horizontal)
            g.drawLine(0, mid, getWidth() - 1, mid);
        else
            g.drawLine(mid, 0, mid, getHeight() - 1);
        if (second != null)
        {
            g.setColor(second);
            if (horizontal)
                g.drawLine(0, mid + 1, getWidth() - 1, mid + 1);
            else
                g.drawLine(mid + 1, 0, mid + 1, getHeight() - 1);
        }
    }
}
