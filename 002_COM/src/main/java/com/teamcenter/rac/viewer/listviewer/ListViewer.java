/*
 * Shows a flat list of elements in a Nebula Gallery, with one ListGalleryItem per child, all under
 * a single group item. internalRefresh replaces the group and measures every child's label and
 * icon to set one shared item width on the gallery's group renderer, which must be a
 * NoGroupRenderer. It then creates an item for each non-null child and fires an input-changed
 * client event. Creating an item runs through updateItem into doUpdateItem, which maps the element
 * and sets its text and image. A mouse listener on the gallery turns releases into
 * selection-changed notifications and double clicks into double-click notifications.
 */
package com.teamcenter.rac.viewer.listviewer;

import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.stylesheet.viewer.AbstractGalleryViewer;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.NoGroupRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Widget;

public class ListViewer extends AbstractGalleryViewer
{
	
	public static int DEFAULT_CELL_HEIGHT;
	public static int DEFAULT_CELL_WIDTH;
	public static int DEFAULT_MIN_MARGIN;
	
	static {
		// DEFAULT_CELL_WIDTH is the smallest width calculateColumnWidth can return.
		DEFAULT_CELL_WIDTH = 50;
		DEFAULT_CELL_HEIGHT = 16;
		DEFAULT_MIN_MARGIN = 5;
	}
	
	private class ListMouseListener extends MouseAdapter {

		ListMouseListener(ListViewer m_viewer) {
			super();
			this.m_viewer = m_viewer;
		}

		private final ListViewer m_viewer;

		public void mouseDoubleClick(MouseEvent e)
		{
			ListViewer.this.fireDoubleClick(new DoubleClickEvent(m_viewer, ListViewer.this.getSelection()));
		}
		
		public void mouseDown(MouseEvent e)
		{
			
		}
		
		public void mouseUp(MouseEvent e)
		{
			// the second click of a double-click is reported by mouseDoubleClick
			if(e.count==2)
				return;
			else
			{
				// Any release with a click count other than 2, including the first click of a
				// double click, reports the current selection as changed.
				ListViewer.this.fireSelectionChanged(new SelectionChangedEvent(m_viewer, ListViewer.this.getSelection()));
				
			}
		}
	}
    
	private ListMouseListener mouseListener;
    public ListViewer(Composite p)
    {
        // Default style is multi-select with both scroll bars and a border.
        this(p, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
    }
    
    public ListViewer(Composite p, int style)
    {
        this(new Gallery(p, style));
    }
    
    public ListViewer(Gallery gallery)
    {
        super(gallery);
        // A group item must exist before any row is created, because createItem parents each row
        // under getItemGroup().
        setItemGroup(new ListGalleryItem(gallery, 0));
        mouseListener = new ListMouseListener(this);
        gallery.addMouseListener(mouseListener);
        
    }
    
    /**
     * When fullMap is true, associate pairs the element with the item. Otherwise the item's
     * previous element is unmapped first, so the element map keeps no stale entry for it. Text and
     * image come from the element's "object_string" label provider, and without one the item keeps
     * what it showed before.
     */
    protected void doUpdateItem(Widget w, Object element, boolean fullMap)
    {
        if (w instanceof Item)
        {
            Item item = (Item)w;
            if (fullMap)
            {
                associate(element, item);
            } else 
            {
                Object data = item.getData();
                if (data != null)
                    unmapElement(data, item);
                item.setData(element);
                mapElement(element, item);
            }
            ILabelProvider provider = PropertySourceHelper.getLabelProvider(element, "object_string");
            if (provider != null)
            {
                item.setText(provider.getText(element));
            	item.setImage(provider.getImage(element));
            }
        }
    }
    
    protected void internalRefresh(Object element)
    {
        // A fresh group is made on every refresh, so rows from the previous input are not reused.
        refreshItemGroup(new ListGalleryItem(getGallery(), 0));
        Object elementItems[] = getSortedChildren(element);
        // With no children, only the new empty group remains: the item width is not changed and no
        // event is fired.
        if (elementItems != null && elementItems.length > 0)
        {
            int widthColumn = calculateColumnWidth(elementItems);
            ((NoGroupRenderer)getGallery().getGroupRenderer()).setItemWidth(widthColumn);
            Object obj[] = elementItems;
            int i = 0;
            for (int j = obj.length; i < j; i++)
            {
                Object o = obj[i];
                if (o != null)
                    createItem(o);
            }
            // Fired only after every item exists, so listeners see the complete list.
            ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/viewer/AbstractDisplay/InputChanged", "Input", element);
        }
    }
    
    private void createItem(Object element)
    {
        updateItem(new ListGalleryItem(getItemGroup(), 0), element);
    }
    
    private int calculateColumnWidth(Object elementItems[])
    {
        // The GC is created here only to measure text and is disposed before returning.
        GC gc = new GC(getGallery());
        int widthColumn = DEFAULT_CELL_WIDTH;
        Object obj[] = elementItems;
        int i = 0;
        for (int j = obj.length; i < j; i++)
        {
            Object o = obj[i];
            ILabelProvider provider = PropertySourceHelper.getLabelProvider(o, "object_string");
            // Elements with no label provider add nothing to the width.
            if (provider == null)
                continue;
            String text = provider.getText(o);
            Image icon = provider.getImage(o);
            // ListItemRenderer reserves 16 px for a missing icon, so the text starts there too.
            int widthIcon = 16 + ListItemRenderer.ICON_TEXT_GAP;
            if (icon != null)
                widthIcon = icon.getBounds().width + ListItemRenderer.ICON_TEXT_GAP;
            // The width never drops below DEFAULT_CELL_WIDTH. For example, 80 px of text with a 16
            // px icon, or none, gives 80 + (16 + 2) + 1 + 1 + 1 = 101.
            widthColumn = Math.max(widthColumn, gc.textExtent(text).x + widthIcon + ListItemRenderer.X_SHIFT_LEFT + ListItemRenderer.X_SHIFT_RIGHT+1);
        }
        
        gc.dispose();
        return widthColumn;
    }
    
    public Rectangle getSize()
    {
        // Returns null when no group is set; otherwise it returns the group's bounds, cast to
        // ListGalleryItem as installed by the constructor and internalRefresh.
        if (getItemGroup() != null)
        {
            return ((ListGalleryItem)getItemGroup()).getSize();
        } else
        {
            return null;
        }
    }
    
}
