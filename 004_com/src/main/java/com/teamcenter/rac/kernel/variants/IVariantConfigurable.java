package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;

/**
 * This interface is to be implemented by components that can be configured 
 * with the Teamcenter Variants system. The interface provides Apis to communicate 
 * configuration contexts between the configuration views and components implementing
 * the interface. 
 *
 */
public interface IVariantConfigurable {
	 
    /**
     * @return TCComponentSavedVariantRule the current SVR
     */
    public TCComponentSavedVariantRule   getVariantConfiguration () ;
    /**
     * This method 
     * shall return the configurator context over which an SVR is being 
     * configured. 
     *
     */
    public TCComponent getVariantConfiguratorContext();
    /**
	 * This method sets the Saved Variant Rule used for configuration.
	 * <br>
	 * @param svr - SVR for configuration
     */
	public abstract void setVariantConfiguration(TCComponentSavedVariantRule svr);
	
	/**
	 * This method returns the configured context of this configurable.
	 * @return the configured context
	 */
	public  TCComponent getConfiguredContext();
	
	 
	/**
	 * This method shall return the active configuration perspective associated 
	 * with this configurable. 
   	 * <br>
	 * @return the configurator perspective
	 */
	public TCComponent getConfiguratorPerspective();
	
}
