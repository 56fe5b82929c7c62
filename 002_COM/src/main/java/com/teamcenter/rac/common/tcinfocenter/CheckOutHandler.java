package com.teamcenter.rac.common.tcinfocenter;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Map;

import org.eclipse.ui.menus.UIElement;

/**
 * This handler managing the presentation status of whether the tccomponent or tcdataset
 * in context is checked out in the TC system.
 */
public final class CheckOutHandler extends AbstractTCInfoCenterHandler
{

    /**
     * Create the plugin handler
     */
    public CheckOutHandler()
    {
        super("checkout.ICON", "checkedOut.TIP", "notCheckedOut.TIP");
    }

    @Override
    public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters)
    {
        // The service is fetched on each update. When no status is available, the element keeps
        // whatever icon and tooltip it showed before.
        TCInfoCenterService serv = (TCInfoCenterService) OSGIUtil.getService(Activator.getDefault(), TCInfoCenterService.class);
        TCInfoCenterService.InfoStatus status = serv.getInfoStatus();
        if ( status != null )
        {
            // True shows the checkout icon with the checked-out tooltip; false shows the overlaid
            // icon.
            setState(element, status.checkoutState);
        }

    }
}
