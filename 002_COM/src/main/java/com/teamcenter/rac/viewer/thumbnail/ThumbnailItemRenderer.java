package com.teamcenter.rac.viewer.thumbnail;

import com.teamcenter.rac.aifrcp.AppThemeHelper;

import org.eclipse.nebula.widgets.gallery.DefaultGalleryItemRenderer;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Draws each item as a bordered thumbnail box above one row holding the icon and the label.
 */
public class ThumbnailItemRenderer extends DefaultGalleryItemRenderer
{
	private static int X_SHIFT_LEFT = 2;
	private static int X_SHIFT_RIGHT = 2;
	private static int Y_SHIFT_TOP = 2;
	private static int Y_SHIFT_BOTTOM = 1;
	private static int ICON_TEXT_GAP = 2;
	private static int LABEL_IMAGE_GAP = 2;
	private static final String ELLIPSIS = "...";

	@Override
	public void draw(GC gc, GalleryItem item, int index, int x, int y, int width, int height)
	{
		// The font must be set before the font height is read from the gc below.
		gc.setFont(getFont(item)); // Needed to calculate positions
		
		Image image = item.getImage();
		Image thumbnailImage = null;
		int fontHeight = gc.getFontMetrics().getHeight();
		
		if (item instanceof ThumbnailItem)
			thumbnailImage = ((ThumbnailItem) item).getThumbnailImage();
		
		int thumbnailWidth = 0;
		int thumbnailHeight = 0;
		
		if (thumbnailImage != null)
		{
			thumbnailWidth = thumbnailImage.getBounds().width;
			thumbnailHeight = thumbnailImage.getBounds().height;
		}
		
		// A missing icon still reserves 16x16 so labels line up.
		int imageWidth = 16;
		int imageHeight = 16;
		
		if (image != null)
		{
			imageWidth = image.getBounds().width;
			imageHeight = image.getBounds().height;
		}
			
		int rowHeight = Math.max(imageHeight, fontHeight);
		
		int baseX = x;
		int baseY = y;
		int boxWidth = width - 1;
		// Example: height 100, icon 16, font height 15 gives row 16 and box 100-16-2-1 = 81; the
		// icon row starts at y+83.
		int boxHeight = (height - rowHeight) - LABEL_IMAGE_GAP - Y_SHIFT_BOTTOM;
		
		int imageX = baseX + X_SHIFT_LEFT;
		int imageY = baseY + boxHeight + LABEL_IMAGE_GAP;
		
		int textX = imageX + imageWidth + ICON_TEXT_GAP;
		int textY = imageY;
		
		int maxImageX = boxWidth;
		int maxImageY = boxHeight;
		
		Point size = getBestSize(thumbnailWidth, thumbnailHeight, maxImageX, maxImageY);
		
		int offsetX = (maxImageX / 2) - (size.x / 2);
		int offsetY = (maxImageY / 2) - (size.y / 2);
		
		int imageRenderX = baseX + offsetX + X_SHIFT_LEFT;
		int imageRenderY = baseY + offsetY + Y_SHIFT_TOP;
		// The drawn size is clipped to the box minus its margins, even after the offsets centre
		// it.
		int serWidth = Math.min(size.x, maxImageX - X_SHIFT_LEFT - X_SHIFT_RIGHT);
		int serHeight = Math.min(size.y, maxImageY - Y_SHIFT_TOP - LABEL_IMAGE_GAP);
		
		// Prepare gc from item colors and selection state
		Color background = item.getBackground();
		Color foreground = item.getForeground();

		if (selected)
		{
			gc.setBackground(getSelectionBackgroundColor());
			gc.setForeground(getSelectionForegroundColor());
			gc.fillRectangle(baseX, baseY, boxWidth, boxHeight);
		}

		gc.setForeground(AppThemeHelper.getThumbnailBorderLineColor());
		gc.drawRectangle(baseX, baseY, boxWidth, boxHeight);
		
		if (thumbnailImage != null)
			gc.drawImage(thumbnailImage, 0, 0, thumbnailWidth, thumbnailHeight, imageRenderX, imageRenderY, serWidth, serHeight);
		
		// Draw image and label (if enough space)
		if ((item.getText() != null) && isShowLabels())
		{
			if (background != null)
				gc.setBackground(background);
			else
				gc.setBackground(getBackgroundColor());
			
			if (foreground != null)
				gc.setForeground(foreground);
			else
				gc.setForeground(getForegroundColor());

			if (image != null)
				gc.drawImage(image, imageX, imageY);

			int textBoxWidth = boxWidth - (imageWidth) - X_SHIFT_LEFT - X_SHIFT_RIGHT;
			
			gc.drawText(ThumbnailItemRenderer.createLabel(item.getText(), gc, textBoxWidth), textX, textY, true);
		}
	}
	
    /**
     * Computes a label as follows: if the label is narrower than labelWidth,
     * it is returned unchanged; otherwise it is shortened to fit labelWidth
     * (using an ellipsis in its tail).
     * 
     * @param label
     *            The full label.
     * @param gc
     *            The Graphics Context.
     * @param labelWidth
     *            The width of the label box.
     * @return String representing the calculated label.
     */
	private static String createLabel(String label, GC gc, int labelWidth)
	{
		if (label == null)
		{
			return null;
		}

		// A label that fits is returned unchanged. So is one whose box is no wider than the
		// ellipsis.
		if (gc.textExtent(label).x < labelWidth)
		{
			return label;
		}

		int ellipsisWidth = gc.textExtent(ELLIPSIS).x;

		if (labelWidth <= ellipsisWidth)
		{
			return label;
		}

		int maxWidth;
		int index = 0;

		// Always true here after the earlier return, so room is always kept for the ellipsis.
		if (gc.textExtent(label).x >= labelWidth)
			maxWidth = labelWidth - ellipsisWidth;
		else
			maxWidth = labelWidth;

		StringBuilder ret = new StringBuilder();

		// adds chars to string until desired size
		while (gc.textExtent(ret.toString()).x < maxWidth && index < label.length())
		{
			ret.append(label.charAt(index++));
		}

		// will be true if the label is too big to fit so must be truncated
		if (maxWidth < labelWidth)
		{
			// Removes the character that reached the limit, then adds the ellipsis.
			ret.setLength(ret.length() - 1);
			ret.append(ELLIPSIS);
		}

		return ret.toString();
	}
	
    /**
     * Gets the size to draw an image to fit inside the supplied bounding box
     * ( <code>maxWidth, maxHeight</code>). If the image already fits in this
     * space, the Point returned has the size of the image.
     * 
     * @param imageWidth
     *            The width of the image to fit.
     * @param imageHeight
     *            The height of the image to fit.
     * @param maxWidth
     *            The target width.
     * @param maxHeight
     *            The target height.
     * @return the size to draw the image such that it fits inside the
     *         supplied <code>maxWidth</code> and <code>maxHeight</code>.
     */
    @SuppressWarnings("unused")
	protected Point getBestSize(int imageWidth, int imageHeight, int maxWidth, int maxHeight) 
    {
    	// A ratio above 1 means the image is larger than the box. Both sides are divided by it to
    	// keep the aspect, and the image is never enlarged. Example: 300x150 into 100x100 gives
    	// ratios 3 and 1.5, so 100x50. The int division truncates.
    	double widthRatio = ((double) imageWidth) / maxWidth;
    	double heightRatio = ((double) imageHeight) / maxHeight;
    	double ratio = widthRatio > heightRatio ? widthRatio : heightRatio;

    	if (ratio > 1)
    	{
        	imageWidth /= ratio;
        	imageHeight /= ratio;
    	}
    	
        return new Point(imageWidth, imageHeight);
    }
}
