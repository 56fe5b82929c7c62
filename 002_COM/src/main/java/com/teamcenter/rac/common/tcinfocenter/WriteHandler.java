package com.teamcenter.rac.common.tcinfocenter;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Map;

import org.eclipse.ui.menus.UIElement;

/**
 * This handler managing the presentation status of the component and if there is access.
 */
public final class WriteHandler extends AbstractTCInfoCenterHandler
{

    /**
     * Create the plugin handler
     */
    public WriteHandler()
    {
        super("write.ICON", "writeAccess.TIP", "noWriteAccess.TIP");
    }

    @Override
    public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters)
    {
        // The service is fetched on each update. A null status leaves the element's previous icon
        // and tooltip.
        TCInfoCenterService serv = (TCInfoCenterService) OSGIUtil.getService(Activator.getDefault(), TCInfoCenterService.class);
        TCInfoCenterService.InfoStatus status = serv.getInfoStatus();
        if ( status != null )
        {
            // True shows the write icon with the write access tooltip; false shows the overlaid
            // icon.
            setState(element, status.writeState);
        }

    }
}
