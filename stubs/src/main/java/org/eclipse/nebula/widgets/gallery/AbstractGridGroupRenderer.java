/*
 * Stand-in for the Nebula AbstractGridGroupRenderer, outside code that no registry serves: lays
 * the items of a group out in rows of equal cells (item width x item height, with a margin) and
 * records on the group how many cells go across (H_COUNT) and down (V_COUNT).
 */
package org.eclipse.nebula.widgets.gallery;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public abstract class AbstractGridGroupRenderer extends AbstractGalleryGroupRenderer
{
    /** The group's data key for the number of cells in a row. */
    public static final String H_COUNT = "g.h";
    /** The group's data key for the number of rows. */
    public static final String V_COUNT = "g.v";

    private int m_itemWidth = 80;
    private int m_itemHeight = 80;
    private int m_minMargin = 0;

    public int getItemWidth()
    {
        return m_itemWidth;
    }

    public void setItemWidth(int width)
    {
        m_itemWidth = Math.max(1, width);
        refresh();
    }

    public int getItemHeight()
    {
        return m_itemHeight;
    }

    public void setItemHeight(int height)
    {
        m_itemHeight = Math.max(1, height);
        refresh();
    }

    public int getMinMargin()
    {
        return m_minMargin;
    }

    public void setMinMargin(int margin)
    {
        m_minMargin = Math.max(0, margin);
        refresh();
    }

    private void refresh()
    {
        if (gallery != null && !gallery.isDisposed())
        {
            gallery.updateScrollBar();
            gallery.redraw();
        }
    }

    private int across(int width)
    {
        return Math.max(1, (width - m_minMargin) / (m_itemWidth + m_minMargin));
    }

    /**
     * The height of the group's title; none here.
     */
    protected int getHeaderHeight(GC gc, GalleryItem group)
    {
        return 0;
    }

    @Override
    public int layout(GC gc, GalleryItem group, int width)
    {
        int hCount = across(width);
        int count = group.getItemCount();
        int vCount = (count + hCount - 1) / hCount;
        group.setData(H_COUNT, Integer.valueOf(hCount));
        group.setData(V_COUNT, Integer.valueOf(vCount));
        int header = getHeaderHeight(gc, group);
        GalleryItem[] items = group.getItems();
        for (int i = 0; i < items.length; i++)
        {
            items[i].x = m_minMargin + (i % hCount) * (m_itemWidth + m_minMargin);
            items[i].y = header + m_minMargin + (i / hCount) * (m_itemHeight + m_minMargin);
            items[i].width = m_itemWidth;
            items[i].height = m_itemHeight;
        }
        return header + m_minMargin + vCount * (m_itemHeight + m_minMargin);
    }

    @Override
    public void draw(GC gc, GalleryItem group, int x, int y, Rectangle clip)
    {
        AbstractGalleryItemRenderer renderer = gallery.getItemRenderer();
        GalleryItem[] items = group.getItems();
        for (int i = 0; i < items.length; i++)
        {
            GalleryItem item = items[i];
            int ix = x + item.x;
            int iy = y + item.y;
            if (iy + item.height < clip.y || iy > clip.y + clip.height)
                continue;
            renderer.setSelected(gallery.isSelected(item));
            renderer.draw(gc, item, i, ix, iy, item.width, item.height);
        }
        renderer.setSelected(false);
    }

    @Override
    public GalleryItem getItem(GalleryItem group, Point point)
    {
        for (GalleryItem item : group.getItems())
        {
            if (point.x >= item.x && point.x < item.x + item.width && point.y >= item.y && point.y < item.y + item.height)
                return item;
        }
        return null;
    }
}
