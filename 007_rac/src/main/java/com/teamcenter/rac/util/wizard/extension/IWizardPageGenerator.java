package com.teamcenter.rac.util.wizard.extension;

import java.util.List;

/**
 * 
 * This interface strictly for dynamic generation of wizard pages based on
 * some other criteria specified in the wizard.
 *
 */
public interface IWizardPageGenerator {

	/**
	 * Get a List<BaseExternalWizardPage> to be included in the wizard 
	 * @param wiz The wizard the pages are generated for.
	 * @param ordinal The starting ordinal that should be used by this generator.  
	 */
	public List<? extends BaseExternalWizardPage> getPages(BaseExternalWizard wiz, int ordinal);
}
