/*
 * Paints a 13-pixel square check box icon: white with a dark border when enabled, grey when
 * disabled, and a two-stroke check mark when checked.
 */
package com.teamcenter.rac.psebase.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * The check box painted before a viewable line: a box, with a check mark in the check colour when
 * checked; a disabled box is drawn grey.
 */
public class CheckIcon implements Icon
{
    private static final int SIZE = 13;

    private final boolean checked;
    private final boolean enabled;
    private Color checkColor = Color.black;

    public CheckIcon(boolean checked)
    {
        this(checked, true);
    }

    public CheckIcon(boolean checked, boolean enabled)
    {
        this.checked = checked;
        this.enabled = enabled;
    }

    public void setCheckColor(Color color)
    {
        checkColor = color;
    }

    public int getIconWidth()
    {
        return SIZE;
    }

    public int getIconHeight()
    {
        return SIZE;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Works on a copy of the Graphics so the hint, colour and stroke changes don't reach the
        // caller; the finally block disposes the copy.
        Graphics2D g2 = (Graphics2D) g.create();
        try
        {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(enabled ? Color.white : new Color(0xE0E0E0));
            // Size 12 (SIZE - 1) is used because drawRect covers x..x+12, which keeps the outline
            // inside the 13-pixel icon.
            g2.fillRect(x, y, SIZE - 1, SIZE - 1);
            g2.setColor(enabled ? Color.darkGray : Color.gray);
            g2.drawRect(x, y, SIZE - 1, SIZE - 1);
            if (checked)
            {
                g2.setColor(enabled ? checkColor : Color.gray);
                g2.setStroke(new BasicStroke(2f));
                // Two strokes, (3,6) to (5,9) and (5,9) to (10,3), form the check mark inside the
                // box.
                g2.drawLine(x + 3, y + 6, x + 5, y + 9);
                g2.drawLine(x + 5, y + 9, x + 10, y + 3);
            }
        }
        finally
        {
            g2.dispose();
        }
    }
}
