/*
 * Stand-in for the Eclipse 3.x workbench's internal ViewPane (outside code: not in the 4.x platform
 * this program builds against, where a view reference holds no pane). The pane of a view: it tells
 * its property listeners (the view's tab) that a property of the view changed.
 */
package org.eclipse.ui.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPartReference;

public class ViewPane
{
    private final IWorkbenchPartReference  m_partReference;
    private final List<IPropertyListener> m_listeners = new CopyOnWriteArrayList<IPropertyListener>();

    public ViewPane(IWorkbenchPartReference partReference)
    {
        m_partReference = partReference;
    }

    public void addPropertyListener(IPropertyListener listener)
    {
        m_listeners.add(listener);
    }

    public void removePropertyListener(IPropertyListener listener)
    {
        m_listeners.remove(listener);
    }

    /** Tells the listeners that the property (e.g. IWorkbenchPart.PROP_TITLE) of the pane's part changed. */
    public void firePropertyChange(int propertyId)
    {
        Object source = m_partReference == null ? this : m_partReference.getPart(false);
        for (IPropertyListener listener : m_listeners)
        {
            listener.propertyChanged(source == null ? this : source, propertyId);
        }
    }
}
