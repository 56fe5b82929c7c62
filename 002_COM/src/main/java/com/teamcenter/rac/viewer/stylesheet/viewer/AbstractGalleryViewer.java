package com.teamcenter.rac.viewer.stylesheet.viewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/**
 * A structured viewer over a Nebula Gallery. Every element of the input gets one item under a
 * single group item; subclasses build the items (internalRefresh, doUpdateItem). The viewer also
 * holds the property names of its columns and their display names.
 */
public abstract class AbstractGalleryViewer extends StructuredViewer
{
    private final Gallery m_gallery;
    private GalleryItem   m_itemGroup;
    private String[]      m_columnProperties;
    private String[]      m_localizedColumnProperties;

    protected AbstractGalleryViewer(Gallery gallery)
    {
        m_gallery = gallery;
        hookControl(gallery);
    }

    public Gallery getGallery()
    {
        return m_gallery;
    }

    @Override
    public Control getControl()
    {
        return m_gallery;
    }

    /** The group item all element items are created under. */
    public GalleryItem getItemGroup()
    {
        return m_itemGroup;
    }

    protected void setItemGroup(GalleryItem itemGroup)
    {
        m_itemGroup = itemGroup;
    }

    /** Replaces the group item; the items of the old group lose their elements and are disposed with it. */
    protected void refreshItemGroup(GalleryItem itemGroup)
    {
        GalleryItem oldGroup = m_itemGroup;
        m_itemGroup = itemGroup;
        if (oldGroup != null && oldGroup != itemGroup && !oldGroup.isDisposed())
        {
            for (GalleryItem item : oldGroup.getItems())
            {
                if (item.getData() != null)
                {
                    disassociate(item);
                }
                item.dispose();
            }
            oldGroup.dispose();
        }
    }

    public String[] getColumnProperties()
    {
        return m_columnProperties;
    }

    public void setColumnProperties(String[] columnProperties)
    {
        m_columnProperties = columnProperties;
    }

    public String[] getLocalizedColumnProperties()
    {
        return m_localizedColumnProperties;
    }

    public void setLocalizedColumnProperties(String[] localizedColumnProperties)
    {
        m_localizedColumnProperties = localizedColumnProperties;
    }

    @Override
    protected void inputChanged(Object input, Object oldInput)
    {
        refresh();
    }

    @Override
    protected Widget doFindInputItem(Object element)
    {
        return equals(element, getRoot()) ? m_gallery : null;
    }

    @Override
    protected Widget doFindItem(Object element)
    {
        if (m_itemGroup == null || m_itemGroup.isDisposed())
        {
            return null;
        }
        for (GalleryItem item : m_itemGroup.getItems())
        {
            if (equals(item.getData(), element))
            {
                return item;
            }
        }
        return null;
    }

    @Override
    protected List getSelectionFromWidget()
    {
        List<Object> selection = new ArrayList<Object>();
        for (GalleryItem item : m_gallery.getSelection())
        {
            if (item.getData() != null)
            {
                selection.add(item.getData());
            }
        }
        return selection;
    }

    @Override
    protected void setSelectionToWidget(List elements, boolean reveal)
    {
        List<GalleryItem> items = new ArrayList<GalleryItem>();
        if (elements != null)
        {
            for (Object element : elements)
            {
                Widget item = doFindItem(element);
                if (item instanceof GalleryItem)
                {
                    items.add((GalleryItem) item);
                }
            }
        }
        m_gallery.setSelection(items.toArray(new GalleryItem[items.size()]));
    }

    /** The gallery shows all its items in one area; revealing an element repaints it with the item. */
    @Override
    public void reveal(Object element)
    {
        if (doFindItem(element) != null)
        {
            m_gallery.redraw();
        }
    }
}
