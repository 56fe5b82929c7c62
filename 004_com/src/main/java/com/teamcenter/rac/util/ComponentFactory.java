/*
 * Builds a Swing button that shows only the given icon, with zero margins, no focus ring, enabled,
 * and the given tooltip.
 */
package com.teamcenter.rac.util;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ComponentFactory
{


    public ComponentFactory()
    {
    }

    public static JButton createButton(ImageIcon icon, String toolTip)
    {
        JButton jbutton = new JButton(icon);
        jbutton.setMargin(new Insets(0, 0, 0, 0));
        jbutton.setFocusPainted(false);
        jbutton.setEnabled(true);
        jbutton.setToolTipText(toolTip);
        return jbutton;
    }
}
