package com.teamcenter.rac.common.tcinfocenter;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Map;

import org.eclipse.ui.menus.UIElement;

/**
 * This handler managing the presentation status of the component and if there is access.
 */
public final class ChangeHandler extends AbstractTCInfoCenterHandler
{

    /**
     * Create the plugin handler
     */
    public ChangeHandler()
    {
        super("change.ICON", "changeAccess.TIP", "noChangeAccess.TIP");
    }

    @Override
    public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters)
    {
        // The service is fetched on every update. A null status leaves the element's previous icon
        // and tooltip in place.
        TCInfoCenterService serv = (TCInfoCenterService) OSGIUtil.getService(Activator.getDefault(), TCInfoCenterService.class);
        TCInfoCenterService.InfoStatus status = serv.getInfoStatus();
        if ( status != null )
        {
            // True shows the change icon with the change access tooltip; false shows it with the
            // not overlay.
            setState(element, status.changeState);
        }

    }
}
