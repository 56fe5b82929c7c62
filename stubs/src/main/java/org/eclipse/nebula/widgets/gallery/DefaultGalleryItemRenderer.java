/*
 * Stand-in for the Nebula DefaultGalleryItemRenderer, outside code that no registry serves: draws
 * an item as its image, scaled to fit, above its label, with the selection colours when selected.
 * The client's thumbnail and list renderers extend it and use its colours and fonts.
 */
package org.eclipse.nebula.widgets.gallery;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Draws one cell: the selection colour fills it when selected, the image is scaled by getBestSize
 * into the space above the label, and the label, cut by RendererHelper, is centred at the bottom.
 */
public class DefaultGalleryItemRenderer extends AbstractGalleryItemRenderer
{
    private boolean m_showLabels = true;

    public boolean isShowLabels()
    {
        return m_showLabels;
    }

    public void setShowLabels(boolean showLabels)
    {
        m_showLabels = showLabels;
    }

    public Color getSelectionBackgroundColor()
    {
        return gallery.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
    }

    public Color getSelectionForegroundColor()
    {
        return gallery.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
    }

    public Color getBackgroundColor()
    {
        return gallery.getBackground();
    }

    public Color getForegroundColor()
    {
        return gallery.getForeground();
    }

    /**
     * The item's own font, else the gallery's.
     */
    protected Font getFont(GalleryItem item)
    {
        return item.getFont() != null ? item.getFont() : gallery.getFont();
    }

    @Override
    public void draw(GC gc, GalleryItem item, int index, int x, int y, int width, int height)
    {
        gc.setFont(getFont(item));
        int labelHeight = m_showLabels && item.getText() != null ? gc.getFontMetrics().getHeight() : 0;
        if (selected)
        {
            gc.setBackground(getSelectionBackgroundColor());
            gc.fillRectangle(x, y, width, height);
        }
        Image image = item.getImage();
        if (image != null && !image.isDisposed())
        {
            Rectangle b = image.getBounds();
            Point size = getBestSize(b.width, b.height, width, height - labelHeight);
            gc.drawImage(image, 0, 0, b.width, b.height, x + (width - size.x) / 2, y + (height - labelHeight - size.y) / 2,
                    size.x, size.y);
        }
        if (labelHeight > 0)
        {
            gc.setForeground(selected ? getSelectionForegroundColor()
                    : item.getForeground() != null ? item.getForeground() : getForegroundColor());
            String label = RendererHelper.createLabel(item.getText(), gc, width);
            int textWidth = gc.textExtent(label).x;
            gc.drawText(label, x + (width - textWidth) / 2, y + height - labelHeight, true);
        }
    }
}
