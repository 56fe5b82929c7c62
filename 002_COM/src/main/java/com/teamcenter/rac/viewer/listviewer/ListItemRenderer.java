/*
 * Paints one gallery item as a list row, with an icon at the left edge and the label after it,
 * both centred vertically in the cell. draw sizes the icon from the item's image and falls back to
 * a 16 by 16 slot when there is none. When the item is selected, draw fills the cell with the
 * selection colour. It then takes its colours from the selection colours, the item's own colours
 * or the renderer defaults. ListViewer also reads the shift and gap constants when it sizes its
 * column, so the two must stay in step.
 */
package com.teamcenter.rac.viewer.listviewer;

import org.eclipse.nebula.widgets.gallery.DefaultGalleryItemRenderer;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.nebula.widgets.gallery.RendererHelper;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;

public class ListItemRenderer extends DefaultGalleryItemRenderer
{
    
    /**
     * Left padding before the icon; ListViewer adds this and X_SHIFT_RIGHT to every column width
     * it computes.
     */
    static int X_SHIFT_LEFT = 1;
    static int X_SHIFT_RIGHT = 1;
    private static int Y_SHIFT_BOTTOM = 1;
    static int ICON_TEXT_GAP = 2;
    
    public void draw(GC gc, GalleryItem item, int index, int x, int y,
            int width, int height)
    {
        gc.setFont(getFont(item));
        int imgW = 16;
        int imgH = 16;
        Image image = item.getImage();
        if (image != null)
        {
            imgW = image.getBounds().width;
            imgH = image.getBounds().height;
        }
        int fntHeight = gc.getFontMetrics().getHeight();
        int imgX = x + X_SHIFT_LEFT;
        // Centres the icon and lifts it by Y_SHIFT_BOTTOM: a 20 px cell with a 16 px icon gives
        // imgYY = y + 2 - 1 = y + 1.
        int imgYY = y + (height - imgH) / 2 - Y_SHIFT_BOTTOM;
        int txtXX = imgX + imgW + ICON_TEXT_GAP;
        int txtYY = y + (height - fntHeight) / 2 - Y_SHIFT_BOTTOM;
        Color b = item.getBackground();
        Color f = item.getForeground();
        if (selected)
        {
            gc.setBackground(getSelectionBackgroundColor());
            gc.setForeground(getSelectionBackgroundColor());
            gc.fillRectangle(x, y, width, height);
        }
        // With no text, or with labels hidden, only the selection fill is drawn and the icon is
        // skipped too.
        if (item.getText() != null && isShowLabels())
        {
            if (selected)
            {
                gc.setForeground(getSelectionForegroundColor());
                gc.setBackground(getSelectionBackgroundColor());
            } else
            {
                if (b != null)
                {
                    gc.setBackground(b);
                } else
                {
                    gc.setBackground(getBackgroundColor());
                }
                if (f != null)
                {
                    gc.setForeground(f);
                } else
                {
                    gc.setForeground(getForegroundColor());
                }
            }
            if (image != null)
                gc.drawImage(image, imgX, imgYY);
            // Width left for the label after the icon and both shifts; createLabel shortens any
            // text that does not fit, and drawText paints it with a transparent background.
            int ww = width - imgW - X_SHIFT_LEFT - X_SHIFT_RIGHT;
            gc.drawText(RendererHelper.createLabel(item.getText(), gc, ww),
                    txtXX, txtYY, true);
        }
    }
}
