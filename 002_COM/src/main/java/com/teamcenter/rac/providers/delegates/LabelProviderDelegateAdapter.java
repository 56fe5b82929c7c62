package com.teamcenter.rac.providers.delegates;

import com.teamcenter.rac.providers.TCComponentLabelProvider;

import java.util.List;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base of the label provider delegates: by default a delegate adds no images and holds nothing to
 * dispose; subclasses override the methods they need.
 */
public abstract class LabelProviderDelegateAdapter implements TCComponentLabelProvider.IPropertyImageLabelProvider
{
    @Override
    public void initialize(ColumnViewer viewer, ViewerColumn column, IPropertySource propertySource, String propertyName)
    {
    }

    @Override
    public void appendLeadingImages(Event event, Object element, List<Image> images)
    {
    }

    @Override
    public void appendTrailingImages(Event event, Object element, List<Image> images)
    {
    }

    @Override
    public void dispose()
    {
    }
}
