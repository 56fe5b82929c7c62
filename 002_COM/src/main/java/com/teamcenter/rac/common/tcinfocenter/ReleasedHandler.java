package com.teamcenter.rac.common.tcinfocenter;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Map;

import org.eclipse.ui.menus.UIElement;

/**
 * This handler managing the presentation status of whether the tccomponet is in 
 * some type of Release state.
 */
public final class ReleasedHandler extends AbstractTCInfoCenterHandler
{

    /**
     * Create the plugin handler
     * 
     */
    public ReleasedHandler()
    {
        super("released.ICON", "released.TIP", "notReleased.TIP");
    }

    @Override
    public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters)
    {
        // The service is fetched on each update. When the status is null, the element keeps its
        // previous icon and tooltip.
        TCInfoCenterService serv = (TCInfoCenterService) OSGIUtil.getService(Activator.getDefault(), TCInfoCenterService.class);
        TCInfoCenterService.InfoStatus status = serv.getInfoStatus();
        if ( status != null )
        {
            // releaseStatusList is read as the boolean state; true shows the released look.
            setState(element, status.releaseStatusList);
        }

    }
}
