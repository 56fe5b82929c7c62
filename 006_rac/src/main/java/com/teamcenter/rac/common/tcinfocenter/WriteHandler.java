package com.teamcenter.rac.common.tcinfocenter;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Map;

import org.eclipse.ui.menus.UIElement;

/**
 * <code>WriteHandler</code> handles this information element. and is 
 * implemented as a command to support a button in the toolbar.
 */
public final class WriteHandler extends AbstractTCInfoCenterHandler 
{
	/**
	 * Calls constructor of super class with appropriate keys to image and 
	 * tooltip
	 *
	 */			
	public WriteHandler()
	{
		// The false state uses the same write icon with the overlay and the no-write-access
		// tooltip.
		super("write.ICON", "writeAccess.TIP", "noWriteAccess.TIP");
	}
	 
	 
	/**
	 * Updates the icon and the tooltip of the icon. 
	 * 
	 * @param element		the <code>UIElement</code> that is contributed 
	 * @param parameters parameters of the update
	 */
	@SuppressWarnings("rawtypes")
	public void updateElement(UIElement element, Map parameters)
	{
		// The framework calls this to refresh the button. The status is read fresh from the
		// service each time. A null status leaves the icon and tooltip as they were.
		TCInfoCenterService tcInfoService = OSGIUtil.getService(Activator.getDefault(), TCInfoCenterService.class);
		TCInfoCenterService.InfoStatus status = tcInfoService.getInfoStatus();
		if (status != null)
			setState(element, status.writeState);
	}
}
