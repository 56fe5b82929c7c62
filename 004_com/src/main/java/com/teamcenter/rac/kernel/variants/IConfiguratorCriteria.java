package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * This interface specifies the method required to get criteria
 * variants from the node. 
 * 
 * @deprecated
 */
@Deprecated
public interface IConfiguratorCriteria 
{
	/**
	* Returns the configurator criteria component.
	* @return the configurator criteria component
	*/
	public TCComponent getConfiguratorCriteria();
	
}
