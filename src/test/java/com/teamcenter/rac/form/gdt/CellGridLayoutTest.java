package com.teamcenter.rac.form.gdt;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * The symbol panels of the GD&T editor lay their buttons out in a fixed grid, row by row; a
 * button wider than a cell takes the next columns, or starts the next row when they are missing.
 */
public class CellGridLayoutTest
{
    @Test
    public void buttonsFillTheGridAndWideOnesSpanColumns()
    {
        JPanel panel = new JPanel(new CellGridLayout(2, 4));
        JComponent a = button(30, 20);
        JComponent b = button(30, 20);
        JComponent wide = button(90, 20);
        JComponent c = button(30, 20);
        panel.add(a);
        panel.add(b);
        panel.add(wide);
        panel.add(c);
        panel.setSize(160, 40);
        panel.doLayout();

        assertEquals(new Rectangle(0, 0, 40, 20), a.getBounds());
        assertEquals(new Rectangle(40, 0, 40, 20), b.getBounds());
        // 90 px over 40 px cells needs three columns, which the first row no longer has
        assertEquals(new Rectangle(0, 20, 120, 20), wide.getBounds());
        assertEquals(new Rectangle(120, 20, 40, 20), c.getBounds());
        // the panel asks for the average button size in every cell
        assertEquals(new Dimension(180, 40), panel.getPreferredSize());
    }

    /** The editor popup, shown again, is laid out at 1x1 before it is packed to its size. */
    @Test
    public void aGridLaidOutAt1x1IsLaidOutAgainAtItsSize()
    {
        JPanel panel = new JPanel(new CellGridLayout(2, 9));
        JComponent a = button(30, 20);
        panel.add(a);
        panel.add(button(30, 20));
        panel.setSize(1, 1);
        panel.doLayout();
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();

        assertEquals(new Rectangle(0, 0, 30, 20), a.getBounds());
    }

    private static JComponent button(int width, int height)
    {
        JPanel button = new JPanel();
        button.setPreferredSize(new Dimension(width, height));
        return button;
    }
}
