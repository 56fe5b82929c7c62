package com.teamcenter.rac.print;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * An image to print, e.g. a snapshot of a control.
 */
public class GraphicInfo implements IGraphicInfo
{
    private final Image m_image;

    public GraphicInfo(Image image)
    {
        m_image = image;
    }

    @Override
    public Image getImage()
    {
        return m_image;
    }

    /**
     * A snapshot of the control as it is shown now, at its current size. The caller disposes the
     * image.
     */
    public static Image createImage(Control control)
    {
        Point size = control.getSize();
        Image image = new Image(control.getDisplay(), Math.max(1, size.x), Math.max(1, size.y));
        GC gc = new GC(image);
        try
        {
            control.print(gc);
        }
        finally
        {
            gc.dispose();
        }
        return image;
    }
}
