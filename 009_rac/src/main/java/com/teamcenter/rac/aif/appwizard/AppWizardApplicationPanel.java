/*
 * Fills a BorderLayout with the wizard's main panel after casting the application to
 * AppWizardApplication, then calls setIdle(null) on the desktop once the panel exists.
 */
package com.teamcenter.rac.aif.appwizard;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class AppWizardApplicationPanel extends JPanel {
	public AppWizardApplicationPanel(AbstractAIFUIApplication application) throws Exception {
		super(new BorderLayout());
		
		// Create and add anchor panel.
		add( "Center", new AppWizardApplicationMainPanel((AppWizardApplication)application) );
		
		// Break busy animation.
		application.getDesktop().setIdle(null);
	}
}
