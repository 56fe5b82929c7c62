/*
 * Declares an otherwise empty RAC perspective for the portal browser and publishes its identifier
 * as ID.
 */
package com.teamcenter.rac.aif.portalbrowser;

import com.teamcenter.rac.aifrcp.perspective.AbstractRACPerspective;

public class PortalBrowserPerspective  extends AbstractRACPerspective
{
	public PortalBrowserPerspective(){}
	
    public static final String ID = "com.teamcenter.rac.aif.portalbrowser.PortalBrowserPerspective";
}
