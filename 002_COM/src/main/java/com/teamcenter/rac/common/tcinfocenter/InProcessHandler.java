package com.teamcenter.rac.common.tcinfocenter;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Map;

import org.eclipse.ui.menus.UIElement;

/**
 * This handler managing the presentation status of whether the component
 * in context is in process in the TC system.
 */
public final class InProcessHandler extends AbstractTCInfoCenterHandler
{
    /**
     * Create the plugin handler
     */
    public InProcessHandler()
    {
        super("inprocess.ICON", "inProcess.TIP", "notInProcess.TIP");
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
            // processStage true shows the in-process icon; false shows the icon with the not
            // overlay.
            setState(element, status.processStage);
        }

    }
}
