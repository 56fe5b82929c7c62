/*
 * Serves the project administration application as both a logic and a UI service, and getMainPanel
 * hands out its application panel.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.project.services.IProjectLogicService;
import com.teamcenter.rac.project.services.IProjectUIService;

import javax.swing.JPanel;

public class ProjectService extends ProjectAdminApplication implements IProjectLogicService, IProjectUIService {

	public ProjectService() throws Exception {
		super(null, "com.teamcenter.rac.project.ProjectAdminApplication");
	}

	public JPanel getMainPanel() {
		return getApplicationPanel();
	}
}
