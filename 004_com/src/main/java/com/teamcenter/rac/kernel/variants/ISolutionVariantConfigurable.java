package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * This interface extends the base interface IVariantConfigurable 
 * for configurables that process solution variants.
 *
 */
public interface ISolutionVariantConfigurable extends IVariantConfigurable
{
	/**
	 * This method processes the object for a given solution variant saved variant rule configuration 
	 * context. 
        * @param svr   the SVR to be configured  
        *  
	 */
	
	public  void processSolutionVariant (  TCComponent  svr  )  ;

                
}
