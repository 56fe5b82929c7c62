/*
 * Abstract Swing panel that leaves the read-only flag and the enabling or disabling of its buttons
 * to subclasses; both open overloads return false unless a subclass overrides them.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public abstract class AbstractAIFUIApplicationPanel extends JPanel
{

    /**
     * @param isDoubleBuffered
     */
    public AbstractAIFUIApplicationPanel(boolean isDoubleBuffered)
    {
        super(isDoubleBuffered);
    }

    /**
     * @param layout
     */
    public AbstractAIFUIApplicationPanel(BorderLayout layout)
    {
        super(layout);
    }

    public abstract boolean getReadOnlyFlag();

    public abstract void setReadOnlyFlag(boolean readOnlyFlag);

    public abstract void enablePanelButtons();

    public abstract void disablePanelButtons();

    public boolean open(InterfaceAIFComponent irob)
    {
        return false;
    }

    /**
     * The object array is ignored here, so this overload returns false like the single-argument
     * form until a subclass overrides it.
     */
    public boolean open(InterfaceAIFComponent irob, Object object[])
    {
        return false;
    }

}
