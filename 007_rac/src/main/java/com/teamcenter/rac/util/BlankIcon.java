package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that paints nothing; it keeps the text of menu items and list cells aligned with the
 * ones that have an icon.
 */
public class BlankIcon implements Icon
{
    public static final BlankIcon icon16x16 = new BlankIcon(16, 16);

    private final int m_width;
    private final int m_height;

    public BlankIcon(int width, int height)
    {
        m_width = width;
        m_height = height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
    }

    @Override
    public int getIconWidth()
    {
        return m_width;
    }

    @Override
    public int getIconHeight()
    {
        return m_height;
    }
}
