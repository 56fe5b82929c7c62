/*
 * Stand-in for the Nebula GalleryItem, outside code that no registry serves: an item of a Gallery
 * (a top-level group, or an item inside a group) with text, image, colours, font and the bounds
 * the renderer gave it. Written from the calls of the client's thumbnail and list items.
 */
package org.eclipse.nebula.widgets.gallery;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Item;

public class GalleryItem extends Item
{
    /** The bounds the group renderer placed the item at, in content coordinates. */
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    private final Gallery m_gallery;
    private final GalleryItem m_parentItem;
    final List<GalleryItem> m_items = new ArrayList<GalleryItem>();
    private Color m_background;
    private Color m_foreground;
    private Font m_font;

    public GalleryItem(Gallery parent, int style)
    {
        this(parent, style, parent.m_items.size());
    }

    public GalleryItem(Gallery parent, int style, int index)
    {
        super(parent, style);
        m_gallery = parent;
        m_parentItem = null;
        parent.m_items.add(index, this);
        parent.updateScrollBar();
        parent.redraw();
    }

    public GalleryItem(GalleryItem parent, int style)
    {
        this(parent, style, parent.m_items.size());
    }

    public GalleryItem(GalleryItem parent, int style, int index)
    {
        super(parent, style);
        m_gallery = parent.m_gallery;
        m_parentItem = parent;
        parent.m_items.add(index, this);
        m_gallery.updateScrollBar();
        m_gallery.redraw();
    }

    public Gallery getParent()
    {
        return m_gallery;
    }

    public GalleryItem getParentItem()
    {
        return m_parentItem;
    }

    public int getItemCount()
    {
        return m_items.size();
    }

    public GalleryItem getItem(int index)
    {
        return m_items.get(index);
    }

    public GalleryItem[] getItems()
    {
        return m_items.toArray(new GalleryItem[m_items.size()]);
    }

    public int indexOf(GalleryItem item)
    {
        return m_items.indexOf(item);
    }

    public Color getBackground()
    {
        return m_background;
    }

    public void setBackground(Color color)
    {
        m_background = color;
        m_gallery.redraw();
    }

    public Color getForeground()
    {
        return m_foreground;
    }

    public void setForeground(Color color)
    {
        m_foreground = color;
        m_gallery.redraw();
    }

    public Font getFont()
    {
        return m_font;
    }

    public void setFont(Font font)
    {
        m_font = font;
        m_gallery.redraw();
    }

    @Override
    public void setText(String text)
    {
        super.setText(text);
        m_gallery.redraw();
    }

    @Override
    public void setImage(org.eclipse.swt.graphics.Image image)
    {
        super.setImage(image);
        m_gallery.redraw();
    }

    /**
     * Disposes the item and the items inside it, and takes it out of its parent.
     */
    @Override
    public void dispose()
    {
        if (isDisposed())
            return;
        for (GalleryItem child : getItems())
            child.dispose();
        if (m_parentItem != null)
            m_parentItem.m_items.remove(this);
        else
            m_gallery.m_items.remove(this);
        super.dispose();
        if (!m_gallery.isDisposed())
        {
            m_gallery.updateScrollBar();
            m_gallery.redraw();
        }
    }

    @Override
    protected void checkSubclass()
    {
        // the item is meant to be subclassed
    }
}
