/*
 * Supplies column text, images, fonts and colours for a JFace viewer by passing each element to a
 * label-provider delegate. The delegate is chosen for that element and this column's property
 * name. LoadingObject placeholders label themselves. A MoreRootNode gets its image from itself in
 * the object_string column, or when no property name is set; in any other column it gets no text.
 * update combines all these lookups into one cell refresh.
 */
package com.teamcenter.rac.providers;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.providers.delegates.ITCLabelProviderDelegate;
import com.teamcenter.rac.providers.delegates.TCLabelProviderDelegateService;
import com.teamcenter.rac.providers.node.LoadingObject;
import com.teamcenter.rac.providers.node.MoreRootNode;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

@Deprecated
public class DelegatingColumnLabelProvider extends ColumnLabelProvider implements IImageLabelProvider
{
    /**
     * A zero-length array shared by all instances, returned instead of null when no delegate is
     * found.
     */
    private static Image[] EMPTY_IMAGES = new Image[0];
    /**
     * May be null; a null name is treated like object_string in the MoreRootNode checks and is
     * still passed to the delegate lookup.
     */
    private final String m_propertyName;
    
    public DelegatingColumnLabelProvider()
    {
        // With no argument the provider labels the object_string column.
        this("object_string");
    }

    public DelegatingColumnLabelProvider(final String propertyName)
    {
        m_propertyName = propertyName;
    }
    
    @Override
    public String getText(final Object element)
    {
        if (element instanceof LoadingObject)
        {
            return ((LoadingObject) element).toString();
        }
        else if ( element instanceof MoreRootNode && m_propertyName != null && !"object_string".equals(m_propertyName) ) {
            // A MoreRootNode shows no text outside the object_string column; in that column its
            // text still comes from the delegate.
            return null;
        }
        
        final ITCLabelProviderDelegate labelProviderDelegate = getLabelProviderDelegate(element);
        return labelProviderDelegate == null ? null : labelProviderDelegate.getText(element);
    }

    @Override
    public Image getImage(final Object element)
    {
        if (element instanceof LoadingObject)
        {
            return ((LoadingObject) element).getImage();
        }
        else if ( element instanceof MoreRootNode ) {        
            // Only in the object_string column does the node supply its own image; in other
            // columns the delegate supplies it.
            if (m_propertyName == null || "object_string".equals(m_propertyName))
            {
                return ((MoreRootNode) element).getImage();
            }
        }
        
        final ITCLabelProviderDelegate labelProviderDelegate = getLabelProviderDelegate(element);
        return labelProviderDelegate == null ? null : labelProviderDelegate.getImage(element);
    }

    @Override
    public Font getFont(final Object element)
    {
        final ITCLabelProviderDelegate labelProviderDelegate = getLabelProviderDelegate(element);
        return labelProviderDelegate == null ? null : labelProviderDelegate.getFont(element);
    }

    @Override
    public Color getForeground(final Object element)
    {
        final ITCLabelProviderDelegate labelProviderDelegate = getLabelProviderDelegate(element);
        return labelProviderDelegate == null ? null : labelProviderDelegate.getForeground(element);
    }

    @Override
    public Color getBackground(final Object element)
    {
        final ITCLabelProviderDelegate labelProviderDelegate = getLabelProviderDelegate(element);
        return labelProviderDelegate == null ? null : labelProviderDelegate.getBackground(element);
    }

    @Override
    public void update(final ViewerCell cell)
    {
        final Object element = cell.getElement();
        
        final ITCLabelProviderDelegate labelProviderDelegate = getLabelProviderDelegate(element);
        // Text is written only when the delegate asks for text beside the image; otherwise the
        // cell's existing text is left unchanged.
        if (labelProviderDelegate != null && labelProviderDelegate.showTextWithImage()){
            cell.setText(getText(element));
        }

        final Image image = getImage(element);
        // A null image leaves any existing cell image in place, while background, foreground and
        // font are set even when null.
        if ( image != null ) {
            cell.setImage(image);
        }
        cell.setBackground(getBackground(element));
        cell.setForeground(getForeground(element));
        cell.setFont(getFont(element));
    }

    @Override
    public boolean isLabelProperty(final Object element, final String property)
    {
        // Always false, so viewer updates that name specific properties never relabel elements
        // through this provider.
        return false;
    }

    @Override
    public Image[] getLeadingImages(final Object element)
    {
        final ITCLabelProviderDelegate labelProviderDelegate = getLabelProviderDelegate(element);
        return labelProviderDelegate == null ? EMPTY_IMAGES : labelProviderDelegate.getLeadingImages(element);
    }

    @Override
    public Image[] getTrailingImages(final Object element)
    {
        final ITCLabelProviderDelegate labelProviderDelegate = getLabelProviderDelegate(element);
        return labelProviderDelegate == null ? EMPTY_IMAGES : labelProviderDelegate.getTrailingImages(element);
    }
    
    /**
     * The service is fetched on every call with no caching. For example, one update of an ordinary
     * element resolves a delegate six times: once directly, then in getText, getImage,
     * getBackground, getForeground and getFont.
     */
    private ITCLabelProviderDelegate getLabelProviderDelegate(final Object element) {
        return OSGIUtil.getService(
                Activator.getDefault(), TCLabelProviderDelegateService.class).getLabelProviderDelegate(element, m_propertyName);
    }    
}
