/*
 * Stand-in for the Nebula Gallery widget, outside code that no registry serves: a scrollable area
 * that shows groups of image items laid out by a group renderer and drawn by an item renderer,
 * with single or multiple selection by mouse. Written from the calls of the client's thumbnail,
 * list and stylesheet viewers.
 */
package org.eclipse.nebula.widgets.gallery;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Every paint, hit test and scroll update lays each top-level group out again through the group
 * renderer, stacks the heights and shifts them up by m_translate, which updateScrollBar clamps to
 * the scroll range.
 */
public class Gallery extends Canvas
{
    final List<GalleryItem> m_items = new ArrayList<GalleryItem>();
    private final List<GalleryItem> m_selection = new ArrayList<GalleryItem>();
    private final boolean m_multi;
    private AbstractGalleryItemRenderer m_itemRenderer;
    private AbstractGalleryGroupRenderer m_groupRenderer;
    /** How far the content is scrolled up, in pixels. */
    private int m_translate;

    public Gallery(Composite parent, int style)
    {
        // SWT.V_SCROLL is always added, so this gallery only scrolls down; the Nebula Gallery also
        // lays groups out across when created with SWT.H_SCROLL.
        super(parent, style | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
        m_multi = (style & SWT.MULTI) != 0;
        setGroupRenderer(new NoGroupRenderer());
        setItemRenderer(new DefaultGalleryItemRenderer());
        addListener(SWT.Paint, e -> paint(e.gc));
        addListener(SWT.Resize, e -> updateScrollBar());
        addListener(SWT.MouseDown, this::mouseDown);
        ScrollBar bar = getVerticalBar();
        if (bar != null)
        {
            bar.addListener(SWT.Selection, e -> {
                m_translate = bar.getSelection();
                redraw();
            });
        }
    }

    public AbstractGalleryItemRenderer getItemRenderer()
    {
        return m_itemRenderer;
    }

    public void setItemRenderer(AbstractGalleryItemRenderer renderer)
    {
        m_itemRenderer = renderer;
        renderer.setGallery(this);
        redraw();
    }

    public AbstractGalleryGroupRenderer getGroupRenderer()
    {
        return m_groupRenderer;
    }

    public void setGroupRenderer(AbstractGalleryGroupRenderer renderer)
    {
        m_groupRenderer = renderer;
        renderer.setGallery(this);
        updateScrollBar();
        redraw();
    }

    /**
     * The number of top-level items (groups).
     */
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

    /**
     * The item shown at the point (in the gallery's coordinates), or null.
     */
    public GalleryItem getItem(Point point)
    {
        int y = -m_translate;
        GC gc = new GC(this);
        try
        {
            int width = getClientArea().width;
            for (GalleryItem group : m_items)
            {
                int height = m_groupRenderer.layout(gc, group, width);
                if (point.y >= y && point.y < y + height)
                    return m_groupRenderer.getItem(group, new Point(point.x, point.y - y));
                y += height;
            }
        }
        finally
        {
            gc.dispose();
        }
        return null;
    }

    public GalleryItem[] getSelection()
    {
        m_selection.removeIf(GalleryItem::isDisposed);
        return m_selection.toArray(new GalleryItem[m_selection.size()]);
    }

    public int getSelectionCount()
    {
        return getSelection().length;
    }

    public void setSelection(GalleryItem[] items)
    {
        m_selection.clear();
        if (items != null)
        {
            for (GalleryItem item : items)
            {
                if (item != null && !item.isDisposed())
                    m_selection.add(item);
                if (!m_multi && !m_selection.isEmpty())
                    break;
            }
        }
        redraw();
    }

    public boolean isSelected(GalleryItem item)
    {
        return m_selection.contains(item);
    }

    public void deselectAll()
    {
        m_selection.clear();
        redraw();
    }

    public void removeAll()
    {
        for (GalleryItem item : getItems())
            item.dispose();
        m_selection.clear();
        m_translate = 0;
        updateScrollBar();
        redraw();
    }

    /**
     * Recomputes the scroll range after items or sizes changed.
     */
    void updateScrollBar()
    {
        ScrollBar bar = getVerticalBar();
        if (bar == null || isDisposed())
            return;
        int total = 0;
        GC gc = new GC(this);
        try
        {
            int width = getClientArea().width;
            for (GalleryItem group : m_items)
                total += m_groupRenderer.layout(gc, group, width);
        }
        finally
        {
            gc.dispose();
        }
        int visible = Math.max(1, getClientArea().height);
        bar.setMaximum(Math.max(total, 1));
        bar.setThumb(Math.min(visible, Math.max(total, 1)));
        bar.setPageIncrement(visible);
        m_translate = Math.max(0, Math.min(m_translate, Math.max(0, total - visible)));
        bar.setSelection(m_translate);
        bar.setVisible(total > visible);
    }

    private void paint(GC gc)
    {
        Rectangle area = getClientArea();
        gc.setBackground(getBackground());
        gc.fillRectangle(area);
        int y = -m_translate;
        for (GalleryItem group : m_items)
        {
            int height = m_groupRenderer.layout(gc, group, area.width);
            if (y + height > 0 && y < area.height)
                m_groupRenderer.draw(gc, group, 0, y, area);
            y += height;
        }
    }

    /**
     * Only a left click selects here, with MOD1 toggling an item; there is no Shift range or
     * keyboard selection as in the Nebula Gallery.
     */
    private void mouseDown(Event e)
    {
        if (e.button != 1)
            return;
        GalleryItem item = getItem(new Point(e.x, e.y));
        if (item == null)
        {
            m_selection.clear();
        }
        else if (m_multi && (e.stateMask & SWT.MOD1) != 0)
        {
            if (!m_selection.remove(item))
                m_selection.add(item);
        }
        else
        {
            m_selection.clear();
            m_selection.add(item);
        }
        redraw();
        Event selection = new Event();
        selection.item = item;
        notifyListeners(SWT.Selection, selection);
    }

    /**
     * Unlike SWT's redraw, which throws on a disposed widget, this one quietly does nothing once
     * the gallery is disposed.
     */
    @Override
    public void redraw()
    {
        if (!isDisposed())
            super.redraw();
    }

    @Override
    protected void checkSubclass()
    {
        // the gallery is meant to be subclassed
    }
}
