package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponent;

/** This interface provides a way for components to provide this
 * functionality. 
 * 
 *
 */

public interface IVariantRuleProvider
{

	
    /** This method is used to create or update the Variant Rule for
     * a Saved Variant Rule.
     *
     * @return TCComponent which is variant rule component.
     */
	public 
    TCComponent createUpdateVariantRuleForSV(TCComponent savedVariantRule)
        throws  Exception;

    
    
}
