package com.teamcenter.rac.common;

import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;

/**
 * The drop feedback of a gallery: the item under the pointer is selected while the objects are
 * dragged over it, and the selection the gallery had comes back when the drag leaves without a
 * drop.
 */
public class GallerySwtTCDropTargetEffect extends SwtTCDropTargetEffect
{
    private final Gallery m_gallery;

    private GalleryItem[] m_selectionBefore;

    public GallerySwtTCDropTargetEffect(Gallery gallery)
    {
        super(gallery);
        m_gallery = gallery;
    }

    @Override
    public void dragEnter(DropTargetEvent event)
    {
        m_selectionBefore = m_gallery.getSelection();
        event.feedback = DND.FEEDBACK_NONE;
        selectItemAt(event);
    }

    @Override
    public void dragOver(DropTargetEvent event)
    {
        event.feedback = DND.FEEDBACK_NONE;
        selectItemAt(event);
    }

    @Override
    public void dragLeave(DropTargetEvent event)
    {
        event.feedback = DND.FEEDBACK_NONE;
        if (m_selectionBefore != null && !m_gallery.isDisposed())
        {
            m_gallery.setSelection(m_selectionBefore);
        }
        m_selectionBefore = null;
    }

    @Override
    public void drop(DropTargetEvent event)
    {
        m_selectionBefore = null;
    }

    private void selectItemAt(DropTargetEvent event)
    {
        if (m_gallery.isDisposed())
        {
            return;
        }
        Point point = m_gallery.toControl(event.x, event.y);
        GalleryItem item = m_gallery.getItem(point);
        if (item != null)
        {
            m_gallery.setSelection(new GalleryItem[] { item });
            event.item = item;
        }
    }
}
