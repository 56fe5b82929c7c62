/*
 * Receiver of thumbnail images keyed by an id, exposing its SWT display and disposed state.
 */
package com.teamcenter.rac.viewer.thumbnail;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public interface IThumbnail2DFileConsumer
{

    public Display getDisplay();
    public boolean isDisposed();
    public void updateImage(Object id, Image image);

}
