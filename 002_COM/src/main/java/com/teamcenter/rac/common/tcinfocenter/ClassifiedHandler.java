package com.teamcenter.rac.common.tcinfocenter;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Map;

import org.eclipse.ui.menus.UIElement;

/**
 * This handler managing the presentation status of whether the Classified ICS Properties are
 * available on in context component.
 */
public final class ClassifiedHandler extends AbstractTCInfoCenterHandler
{

    public ClassifiedHandler()
    {
        super("classified.ICON", "classified.TIP", "notClassified.TIP");
    }

    @Override
    public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters)
    {
        // The service is fetched on each update. A null status leaves the element's earlier icon
        // and tooltip unchanged.
        TCInfoCenterService serv = (TCInfoCenterService) OSGIUtil.getService(Activator.getDefault(), TCInfoCenterService.class);
        TCInfoCenterService.InfoStatus status = serv.getInfoStatus();
        if ( status != null )
        {
            // True shows the classified icon and tooltip; false adds the not overlay.
            setState(element, status.icsClassified);
        }

    }
}
