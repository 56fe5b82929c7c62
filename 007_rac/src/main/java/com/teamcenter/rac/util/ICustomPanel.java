package com.teamcenter.rac.util;

import org.eclipse.core.databinding.observable.value.IObservableValue;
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
     * True when the panel has something to show for its input; a page leaves out the panels that
     * answer false. By default a panel is needed.
     */
    public default boolean isPanelNeeded()
    {
        return true;
    }

    /**
     * True for a panel that the user switches on with a check box (such panels exclude each
     * other); false by default.
     */
    public default boolean isCheckBoxPanel()
    {
        return false;
    }

    /**
     * The observable of the model value that a check box panel binds against the other panels of
     * its mutually exclusive group. Only such panels have one.
     *
     * @throws UnsupportedOperationException for a panel that takes part in no such group
     */
    public default IObservableValue getObservableOfDataBinindingModelObjectOfCustomPanel()
    {
        throw new UnsupportedOperationException(getClass().getName() + " is no check box panel");
    }

    /**
     * Frees the panel's widgets: by default its composite is disposed.
     */
    public default void dispose()
    {
        Composite composite = getComposite();
        if (composite != null && !composite.isDisposed())
            composite.dispose();
    }
}
