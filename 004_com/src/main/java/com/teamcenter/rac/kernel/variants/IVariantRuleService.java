package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;

import java.util.List;

/** This interface provides the service to 
 *  create or update variant rules for 
 * Selections in a given node.
 *
 */
public interface IVariantRuleService {
	
    /** 
     * Get a list of legacy Saved Variant Rules.
     * 
     * @param primaryObject - the input object over which SVRs are requested. 
     * <p>
     * @return List of <TCComponentSavedVariantRule>
     */  
    List<TCComponentSavedVariantRule> getLegacySavedVariantRules (TCComponent primaryObject) throws  Exception ;     

    
    /** 
     * Get a list of Saved Variant Rules.
     * 
     * @param primaryObject - the input object over which SVRs are requested. 
     * <p>
     * @return List of <TCComponentSavedVariantRule>
     */  
    List<TCComponentSavedVariantRule> getSavedVariantRules (TCComponent primaryObject) throws  Exception ;     
  
    /**
     * Get a list of SVRs for the configured context of the given configurable.
     */
    List<TCComponentSavedVariantRule> getConfiguredContextVariantRules (IVariantConfigurable configApplication) throws  Exception ;     
    
    /**
     *  Create a Saved Variant Rule for the given selections.
     *  
     * @param	selectedConfigModels contains the contents that are populated in the saved variant rule
     * @param 	svrname the name given by the user for the variant configuration.
     * @param   currentPerspective perspective to be configured  
     * @return 	TCComponentSavedVariantRule the created saved variant rule
     */  
     @Deprecated
     TCComponentSavedVariantRule createVariantRuleForSelections(List<IVariantExpressionContainer> selectedConfigModels,
    		 String svrname, TCComponent currentPerspective) throws Exception;
     
     /**
      *  Create a Saved Variant Rule for the given expression containers.
      */
     TCComponentSavedVariantRule createVariantRuleForContainers(List<IVariantExpressionContainer> configuredContainers, String svrName, TCComponent configuratorPerspective) throws Exception ;
     
     /** This method is used to delete a given list of transient saved variant rules.
      */
      void deleteTransientSavedVariantRules (List<TCComponentSavedVariantRule> svrs)throws Exception;
	
	
}
