package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;

/**
 * This interface provides a way for the displayed objects to act as
 * adapters to the Configurator Context.
 *
 */


public interface IVariantOptions {

	
	/**
	 * Item acting as the configurator context; the perspective below is a separate component that
	 * may be null.
	 */
	public TCComponentItem getContextItem();

   /** This method returns the active configurator perspective component. 
	* The <code>null</code> value shall mean no value.
	*/
	public TCComponent getConfiguratorPerspective();
}
