package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * This interface provides a way for the displayed objects to act as
 * adapters to the selected Configurator Context
 *
 */

public interface IVariantConfiguratorAdapter
{
	/**
	 * This method shall return the configurator context over which an SVR is being 
	 * configured. 
     * <p>
	 * @return TCComponent the context to configured 
	 */
	public TCComponent getVariantConfiguratorContext();
}
