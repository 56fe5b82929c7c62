package com.teamcenter.rac.aif.appwizard;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;

/**
 * Wizard application. All behaviour comes from AbstractAIFUIApplication.
 */
public class AppWizardApplication extends AbstractAIFUIApplication {
	
	public AppWizardApplication() throws Exception {
		
		super();
		
	}

	/**
	 * The constructor the desktop loads an application with (AIFDesktop.loadApplication).
	 */
	public AppWizardApplication(AIFDesktop desktop) throws Exception {
		this();
	}

}
