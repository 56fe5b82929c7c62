package com.teamcenter.rac.util;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Property forms laid out with PropertyLayout keep their size when a dialog is laid out again.
 */
public class PropertyLayoutTest
{
    @Test
    public void layingOutAgainKeepsThePreferredSize()
    {
        JPanel panel = new JPanel(new PropertyLayout());
        panel.add("1.1.left.center", new JLabel("Name"));
        panel.add("1.2.left.center.resizable.resizable", new JTextField(10));
        Dimension preferred = panel.getPreferredSize();

        panel.setSize(preferred.width + 200, preferred.height + 100);
        panel.doLayout();
        panel.doLayout();

        assertEquals(preferred, panel.getPreferredSize());
    }
}
