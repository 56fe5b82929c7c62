/*
 * Stand-in for the Nebula AbstractGalleryGroupRenderer, outside code that no registry serves: the
 * base of the renderers that lay out the items of a group and draw the group.
 */
package org.eclipse.nebula.widgets.gallery;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public abstract class AbstractGalleryGroupRenderer
{
    protected Gallery gallery;

    public Gallery getGallery()
    {
        return gallery;
    }

    public void setGallery(Gallery gallery)
    {
        this.gallery = gallery;
    }

    /**
     * Lays the group's items out for the width and gives the height the group takes.
     */
    public abstract int layout(GC gc, GalleryItem group, int width);

    /**
     * Draws the group at (x, y); clip is the visible area of the gallery.
     */
    public abstract void draw(GC gc, GalleryItem group, int x, int y, Rectangle clip);

    /**
     * The item of the group at the point (relative to the group's top left), or null.
     */
    public abstract GalleryItem getItem(GalleryItem group, Point point);
}
