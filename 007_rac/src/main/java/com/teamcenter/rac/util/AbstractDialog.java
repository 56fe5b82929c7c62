/*
 * Swing dialog base class whose constructors pass owner, title and modality to JDialog without
 * positioning the window. Subclasses place it on demand through the centerToScreen overloads, each
 * of which passes this dialog and the given arguments to UIUtilities.
 */
package com.teamcenter.rac.util;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * This class is for defining a dialog that does not automatically center to the screen but still
 * has access to do so.
 * 
 *
 */

public abstract class AbstractDialog extends JDialog
{
    public AbstractDialog(Frame owner)
    {
        super(owner);
    }

    public AbstractDialog(Frame owner, boolean modal)
    {
        super(owner, modal);
    }

    public AbstractDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    public AbstractDialog(Frame owner, String title)
    {
        super(owner, title);
    }
    
    /**
     * JDialog has no constructor that takes only a modality flag, so this builds an ownerless
     * dialog and applies modality afterwards.
     */
    public AbstractDialog(boolean modal)
    {
        super();
        setModal(modal);
    }

    public void centerToScreen(double percentx, double percenty, double offsetx, double offsety)
    {
        UIUtilities.centerToScreen(this, percentx, percenty, offsetx, offsety);
    }
    
    public void centerToScreen(double percentx, double percenty, double offset)
    {
        UIUtilities.centerToScreen(this, percentx, percenty, offset);
    }
    
    public void centerToScreen(double percentx, double percenty)
    {
        UIUtilities.centerToScreen(this, percentx, percenty);
    }
    
    public void centerToScreen()
    {
        UIUtilities.centerToScreen(this);
    }
}
