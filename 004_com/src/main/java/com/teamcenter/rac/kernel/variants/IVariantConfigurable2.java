package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * This interface extends the base interface IVariantConfigurable 
 * for configurables with an additional change context. 
 * 
 *
 */
public interface IVariantConfigurable2 extends IVariantConfigurable{
	
	
	/**returns the objects configured change context 
	 * 
	 */
	public TCComponent getChangeContext();
 

}
