package com.teamcenter.rac.viewer.thumbnail;

import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Gallery item that also carries a thumbnail image and a set of property values.
 */
public class ThumbnailItem extends GalleryItem {

    private Image thumbnailImage;
    private String[] propValues;

    public Image getThumbnailImage() {
        return thumbnailImage;
    }

    /**
     * The item owns the image from here on: dispose() releases it. Setting it redraws the whole
     * gallery unless the gallery is already disposed.
     */
    public void setThumbnailImage(Image thumbnailImage) {
        this.thumbnailImage = thumbnailImage;

    	if (!this.getParent().isDisposed())
    	{
    		this.getParent().redraw();
    	}
    }

    public String[] getPropertyValues() 
    {
    	return propValues;
    }

    public void setPropertyValues(String[] propertyValues) 
    {
    	// The array is stored as given, not copied.
    	this.propValues = propertyValues;
    }

    /**
     * Create an item at the given index of the top-level items of the gallery.
     * 
     * @param parent
     *            the parent Gallery widget
     * @param style
     *            the style of this gallery item
     * @param index
     *            the index where to create the item
     */
    public ThumbnailItem(Gallery parent, int style, int index) {
        super(parent, style, index);
    }

    /**
     * Create an item at the given index of the items of the parent item.
     * 
     * @param parent
     *            the item to contain the new item
     * @param style
     *            the style of this gallery item
     * @param index
     *            the index where to create the item
     */
    public ThumbnailItem(GalleryItem parent, int style, int index) {
        super(parent, style, index);
    }

    /**
     * Create an item at the end of the items of the parent item.
     * 
     * @param parent
     *            the item to contain the new item
     * @param style
     *            the style of this gallery item
     */
    public ThumbnailItem(GalleryItem parent, int style) {
        super(parent, style);
    }

    /**
     * Create an item at the end of the top-level items of the gallery.
     * 
     * @param parent
     *            the parent Gallery widget
     * @param style
     *            the style of this gallery item
     */
    public ThumbnailItem(Gallery parent, int style) {
        super(parent, style);
    }

    /**
     * Gets the bounds of this gallery item.
     * 
     * @return Rectangle representation of this gallery item.
     */
    public Rectangle getSize() {
        return new Rectangle(x, y, width, height);
    }

    /**
     * Sets the position and size of the item in the gallery.
     * 
     * @param imgb
     *            Rectangle representation of this gallery item.
     */
    public void setSize(Rectangle imgb) {
        // Only the fields are set; nothing is redrawn.
        this.x = imgb.x;
        this.y = imgb.y;
        this.width = imgb.width;
        this.height = imgb.height;
    }

    /**
     * disposes OS resources associated to the item
     */
    @Override
    public void dispose() {
        super.dispose();
        // The thumbnail image is owned by the item and is released together with it.
        if (thumbnailImage != null) {
            thumbnailImage.dispose();
        }
    }

}
