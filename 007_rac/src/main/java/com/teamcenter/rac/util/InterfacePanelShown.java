package com.teamcenter.rac.util;

/**
 * Lets a panel be told when it is shown or hidden.
 */
public interface InterfacePanelShown {

	/** Set the visible status of the panel **/
	public void setShown(boolean visible);
	
}
