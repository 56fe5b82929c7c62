/*
 * Draws an anti-aliased cross filling a square of the given size, coloured from the component it
 * is painted on, so one instance follows its button's rollover and enabled state.
 */
package com.teamcenter.rac.explorer.banner;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * The small "x" of the close buttons of the search banners, drawn in the button's foreground
 * colour (darker while the mouse is over the button).
 */
public class CloseIcon implements Icon
{
    private final int size;

    public CloseIcon()
    {
        this(10);
    }

    public CloseIcon(int size)
    {
        this.size = size;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Painting happens on a copy, disposed in the finally, so the hint, colour and stroke
        // never reach the caller's graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        try
        {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color color = c == null ? Color.DARK_GRAY : c.getForeground();
            if (c instanceof AbstractButton && ((AbstractButton) c).getModel().isRollover())
                color = color.darker();
            // Checked after rollover, so a disabled button is grey even under the mouse.
            if (c != null && !c.isEnabled())
                color = Color.LIGHT_GRAY;
            g2.setColor(color);
            g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // The 2-pixel inset keeps the round caps inside the icon: for size 10 at (0,0) the
            // strokes run (2,2)-(8,8) and (8,2)-(2,8).
            int m = 2;
            g2.drawLine(x + m, y + m, x + size - m, y + size - m);
            g2.drawLine(x + size - m, y + m, x + m, y + size - m);
        }
        finally
        {
            g2.dispose();
        }
    }

    public int getIconWidth()
    {
        return size;
    }

    public int getIconHeight()
    {
        return size;
    }
}
