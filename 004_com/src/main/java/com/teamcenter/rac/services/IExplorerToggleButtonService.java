package com.teamcenter.rac.services;

/**
 * Offers only a read of the search panel visibility, with no way to change it.
 */
public interface IExplorerToggleButtonService {
	/** Get the flag indicating whether the search panel is visible.
	 * @return true if the search panel is visible.
	 */
	boolean getQueryPanelVisible();
}
