package com.teamcenter.rac.providers.delegates;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Label provider delegate that draws its cells itself: it is bound to a viewer column and a
 * property, and measures, paints and erases the cells of that column.
 */
public interface IOwnerDrawLabelProviderDelegate
{
    void initialize(ColumnViewer viewer, ViewerColumn column, IPropertySource propertySource, String property);

    void measure(Event event, Object element);

    void paint(Event event, Object element);

    void erase(Event event, Object element);
}
