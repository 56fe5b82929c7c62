package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

/**
 * This service interface exposes helper methods used by configuration views 
*/ 
public interface IConfiguratorPerspectiveService {

	/**
	 * Gets the default ConfiguratorPerspective component for the given component.
	 * 
	 * @throws TCException
	 */
	public TCComponent getDefaultConfiguratorPerspective(TCComponent dataset) throws TCException;

	/**
	 * Sets the default offset on the given ConfiguratorPerspective component.
	 * 
	 * @throws TCException
	 */
	void setDefaultOffsetOnConfiguratorPerspective(TCComponent cp) throws TCException;
}
