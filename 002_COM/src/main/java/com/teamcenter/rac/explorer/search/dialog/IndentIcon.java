/*
 * Paints an image shifted right by depth times a fixed step, and reports a width that includes
 * that shift; the two setters change the state that each paint and size call reads.
 */
package com.teamcenter.rac.explorer.search.dialog;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon drawn indented by its depth, so the entries of a list look like a tree.
 */
public class IndentIcon implements Icon
{
    private static final int INDENT = 10;

    private ImageIcon m_icon;

    private int m_depth;

    public void setIcon(ImageIcon icon)
    {
        m_icon = icon;
    }

    public void setDepth(int depth)
    {
        m_depth = depth;
    }

    @Override
    public void paintIcon(Component component, Graphics g, int x, int y)
    {
        if (m_icon != null)
        {
            m_icon.paintIcon(component, g, x + m_depth * INDENT, y);
        }
    }

    @Override
    public int getIconWidth()
    {
        // Example: depth 2 with a 16-pixel image gives 2*10+16 = 36; with no image the width is
        // the indent alone.
        return m_depth * INDENT + (m_icon != null ? m_icon.getIconWidth() : 0);
    }

    @Override
    public int getIconHeight()
    {
        return m_icon != null ? m_icon.getIconHeight() : 0;
    }
}
