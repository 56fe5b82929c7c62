/*
 * Shows whether the context component is published on its toolbar element, switching between the
 * plain icon and tooltip and the overlaid "not" variants that the base class builds.
 */
package com.teamcenter.rac.common.tcinfocenter;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Map;

import org.eclipse.ui.menus.UIElement;

/**
 * This handler managing the presentation status of whether the tccomponent is
 * published.
 */
public final class PublishedHandler extends AbstractTCInfoCenterHandler
{

    public PublishedHandler()
    {
        super("published.ICON", "published.TIP", "notPublished.TIP");
    }

    @Override
    public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters)
    {
        TCInfoCenterService serv = (TCInfoCenterService) OSGIUtil.getService(Activator.getDefault(), TCInfoCenterService.class);
        TCInfoCenterService.InfoStatus status = serv.getInfoStatus();
        // When the service has no status yet, the element keeps whatever icon and tooltip it
        // showed before.
        if ( status != null )
        {
            setState(element, status.publicationSites);
        }

    }
}
