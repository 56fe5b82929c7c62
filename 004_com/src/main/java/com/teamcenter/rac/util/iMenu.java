/*
 * Reads the popup's window before hiding it, because once hidden the popup has no window ancestor;
 * that window is disposed only when hiding detached the popup from it and its class is named
 * HeavyWeightWindow.
 */
package com.teamcenter.rac.util;

import java.awt.Window;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

//Disposes the heavyweight popup window when the popup menu gets hidden
public class iMenu extends JMenu
{
    public iMenu(String name)
    {
        super(name);
    }

    public void setPopupMenuVisible(boolean visible)
    {
        Window oWindow = SwingUtilities.getWindowAncestor(getPopupMenu());

        super.setPopupMenuVisible(visible);

        if(visible == false)
        {
            Window nWindow = SwingUtilities.getWindowAncestor(getPopupMenu());

            if( (oWindow != null) && (nWindow == null))
            {
                if (oWindow.getClass().getSimpleName().equals("HeavyWeightWindow"))
                {
                    oWindow.dispose();
                }
            }
        }
    }
}
