/*
 * Stand-in for the Nebula AbstractGalleryItemRenderer, outside code that no registry serves: the
 * base of the renderers that draw one gallery item in the cell the group renderer gives it.
 */
package org.eclipse.nebula.widgets.gallery;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public abstract class AbstractGalleryItemRenderer
{
    protected Gallery gallery;
    /** True while the item being drawn is selected. */
    protected boolean selected;

    public Gallery getGallery()
    {
        return gallery;
    }

    public void setGallery(Gallery gallery)
    {
        this.gallery = gallery;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Draws the item in the cell (x, y, width, height).
     */
    public abstract void draw(GC gc, GalleryItem item, int index, int x, int y, int width, int height);

    /**
     * The largest size with the proportions of the original that fits into max, never larger
     * than the original.
     */
    protected Point getBestSize(int originalX, int originalY, int maxX, int maxY)
    {
        if (originalX <= 0 || originalY <= 0)
            return new Point(0, 0);
        double scale = Math.min(1.0, Math.min((double) maxX / originalX, (double) maxY / originalY));
        return new Point((int) (originalX * scale), (int) (originalY * scale));
    }
}
