package com.teamcenter.rac.aif.appwizard;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;

import javax.swing.JPanel;

/**
 * Wizard application. All behaviour comes from AbstractAIFUIApplication; its plug-in hands it out
 * as its perspective's aspect services, and its view shows the main panel.
 */
public class AppWizardApplication extends AbstractAIFUIApplication implements IAspectService, IAspectUIService {
	
	public AppWizardApplication() throws Exception {
		
		super();
		
	}

	/**
	 * The constructor the desktop loads an application with (AIFDesktop.loadApplication).
	 */
	public AppWizardApplication(AIFDesktop desktop) throws Exception {
		this();
	}

	public JPanel getMainPanel() {
		return getApplicationPanel();
	}

}
