/*
 * Lays out a ButtonLayout panel of two buttons at its preferred size, with an empty border of 5 at
 * top and bottom and 10 at left and right. It checks that the first button starts at x 10 and y 5,
 * and that the last button ends 10 short of the right edge.
 */
package com.teamcenter.rac.util;

import static org.junit.Assert.assertEquals;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * A dialog's button row with a border keeps its buttons inside the border.
 */
public class ButtonLayoutTest
{
    @Test
    public void buttonsStayInsideTheBorder()
    {
        JPanel panel = new JPanel(new ButtonLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        panel.add(ok);
        panel.add(cancel);

        panel.setSize(panel.getPreferredSize());
        panel.doLayout();

        assertEquals(10, ok.getX());
        assertEquals(5, ok.getY());
        assertEquals(panel.getWidth() - 10, cancel.getX() + cancel.getWidth());
    }
}
