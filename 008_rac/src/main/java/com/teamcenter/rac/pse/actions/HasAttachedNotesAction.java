/*
 * Brings the attachments view forward for the current application. For an AbstractPSEApplication
 * it shows the current BOM panel's tab panel and then selects the attachments tab. For the
 * RequirementsManagerService application, when it also implements ICMEApplication, it switches the
 * data panel on, records that toggle, and focuses the attachments sub-panel. Any other application
 * is left unchanged, and exceptions are posted in a message box.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.cme.ICMEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;

public class HasAttachedNotesAction extends AbstractAIFAction {
	public HasAttachedNotesAction(AbstractBOMLineViewerApplication app,
			String id) {
		super(app, app.getDesktop(), id);
	}

	public void run() {
		try {
			String appName = application.getClass().getName();
			if (application instanceof AbstractPSEApplication) {
				AbstractPSEApplicationPanel panel = (AbstractPSEApplicationPanel) ((AbstractPSEApplication) application)
						.getApplicationPanel();
				final BOMPanel bomPanel = panel.getCurrentBOMPanel();
				bomPanel.setTabPanelShown(true);
				// The tab selection goes through Utilities.invokeLater rather than running inline,
				// so it comes after the tab panel was switched on above.
				Utilities.invokeLater(new Runnable() {
					public void run() {
						bomPanel
								.setSelectedTabPanelIndex(BOMPanel.ATTACHMENTSPANEL_INDEX);
					}
				});

			} else if (appName.equals(
					"com.teamcenter.rac.requirementsmanager.RequirementsManagerService") && application instanceof ICMEApplication) {
					final ICMEApplication cmeApp = (ICMEApplication) application;
					cmeApp.getActiveInterfaceCMEBrowsingPanel().setDataPanelStatus(true);
					// Keeps the stored toggle property for the data panel in step with the panel
					// just opened.
					Activator
							.getDefault()
							.setToggleProperty(
									"com.teamcenter.rac.requirementsmanager.RMApplication.dataPanelToggle",
									true, this);
					Utilities.invokeLater(new Runnable() {
						public void run() {
							cmeApp
									.setDataPanelOfClassAsFocused("com.teamcenter.rac.cme.mpp.AttachmentsCMESubPanel");
						}
					});	 
			}
		} catch (Exception ex) {
			MessageBox.post(ex);
		}
	}
}
