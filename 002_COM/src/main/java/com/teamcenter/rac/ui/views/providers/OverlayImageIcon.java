package com.teamcenter.rac.ui.views.providers;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * An image made of a base image with a decoration drawn over its bottom-left corner. Either may be
 * missing; the size is the base image's (the decoration's without a base).
 */
public class OverlayImageIcon extends CompositeImageDescriptor
{
    private final Image m_baseImage;
    private final Image m_overlayImage;

    public OverlayImageIcon(Image baseImage, Image overlayImage)
    {
        m_baseImage = baseImage;
        m_overlayImage = overlayImage;
    }

    @Override
    protected void drawCompositeImage(int width, int height)
    {
        if (m_baseImage != null)
        {
            drawImage(createCachedImageDataProvider(m_baseImage), 0, 0);
        }
        if (m_overlayImage != null)
        {
            Rectangle overlay = m_overlayImage.getBounds();
            drawImage(createCachedImageDataProvider(m_overlayImage), 0, Math.max(0, height - overlay.height));
        }
    }

    @Override
    protected Point getSize()
    {
        Image sizing = m_baseImage != null ? m_baseImage : m_overlayImage;
        if (sizing == null)
        {
            return new Point(16, 16);
        }
        Rectangle bounds = sizing.getBounds();
        return new Point(bounds.width, bounds.height);
    }
}
