/*
 * Implements both project UI post-action callbacks, creation and modification, with empty bodies,
 * so both notifications are accepted and ignored.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.project.services.IProjectUIPostAction;

public class ProjectUIPostActions implements IProjectUIPostAction {


	@Override
	public void projectCreated(TCComponentProject project) {
		
	}

	@Override
	public void projectModified(TCComponentProject project, String old_name, String old_desc) {

	}
}
