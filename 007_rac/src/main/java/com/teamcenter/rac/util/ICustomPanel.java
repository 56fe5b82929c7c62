package com.teamcenter.rac.util;

import org.eclipse.swt.widgets.Composite;

/**
 * A panel that a wizard page or dialog takes from an extension: it builds its widgets into the
 * parent given by setParent when createPanel is called, takes an input and gives back what the
 * user entered.
 */
public interface ICustomPanel
{
    public void setParent(Composite parent);

    public void createPanel();

    public void updatePanel();

    public Object getUserInput();

    public void setInput(Object input);

    public Composite getComposite();

    /**
     * Frees what the panel holds; nothing by default.
     */
    public default void dispose()
    {
    }
}
