/*
 * Source of thumbnail images that either returns one image for a display and size or pushes images
 * to a consumer.
 */
package com.teamcenter.rac.viewer.thumbnail;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public interface IThumbnail2DFileProvider
{
    public Image getThumbnailImage(Display display, Dimension size);

    public void provideImageTo(IThumbnail2DFileConsumer consumer);
}
