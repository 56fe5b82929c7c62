/*
 * Supplies the title text and image for each thumbnail cell. Both look up a label provider, first
 * by adapting the object and then through the label provider delegate service. The JFace dispose
 * and inputChanged hooks do nothing.
 */
package com.teamcenter.rac.viewer.thumbnail;

import com.teamcenter.rac.providers.delegates.TCLabelProviderDelegateService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class ThumbnailSubViewerContentProvider implements IContentProvider
{
    @Override
    public void dispose()
    {
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    /**
     * Returns null when no label provider is found.
     */
    protected Image getHeaderImage(Object object)
    {
        Image image = null;
        ILabelProvider labelProvider = getLabelProvider(object);

        if (labelProvider != null)
            image = labelProvider.getImage(object);

        return image;
    }

    /**
     * Without a label provider the text falls back to toString, and a null object yields null
     * text.
     */
    protected String getHeaderText(Object object)
    {
        String sText = null;
        ILabelProvider labelProvider = getLabelProvider(object);

        if (labelProvider != null)
            sText = labelProvider.getText(object);
        else
            sText = (object == null) ? null : object.toString();

        return sText;
    }

    private ILabelProvider getLabelProvider(Object object)
    {
        // The adapter lookup wins. The delegate service is asked only when the adapter gives null,
        // and a missing service leaves the result null.
        ILabelProvider labelProvider = AdapterUtil.getAdapter(object, ILabelProvider.class);
        if (labelProvider == null)
        {
            TCLabelProviderDelegateService labelProviderDelegateServ = OSGIUtil.getService(
                    Activator.getDefault(), TCLabelProviderDelegateService.class);
            if (labelProviderDelegateServ != null)
            {
                labelProvider = labelProviderDelegateServ.getLabelProviderDelegate(object, null);
            }
        }

        return labelProvider;
    }
}
