/*
 * A Gallery item whose position and size can be read or replaced as one Rectangle; ListViewer uses
 * it for its item group and for each list row.
 */
package com.teamcenter.rac.viewer.listviewer;

import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.graphics.Rectangle;

public class ListGalleryItem extends GalleryItem
{
    
    public ListGalleryItem(Gallery parent, int style)
    {
        super(parent, style) ;
    }
    
    public ListGalleryItem(Gallery parent, int style, int index)
    {
        super(parent, style, index) ;
    }
    
    public ListGalleryItem(GalleryItem parent, int style)
    {
        super(parent, style);
    }
    
    public ListGalleryItem(GalleryItem parent, int style, int index)
    {
        super(parent, style, index);
    }
    
    /**
     * Builds a new Rectangle on each call, so changing the returned value does not move or resize
     * the item.
     */
    public Rectangle getSize()
    {
        return new Rectangle(x,y, width, height);
        
    }
    
    /**
     * Copies the four values out of rect, so later changes to rect have no effect on the item.
     */
    public void setSize(Rectangle rect)
    {
        x = rect.x;
        y = rect.y;
        width = rect.width;
        height = rect.height;
    }
}
