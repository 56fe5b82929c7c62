/*
 * Holds a project together with the session it belongs to; both are set by the constructor and
 * have no setters.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCSession;

public class ProjectDataBean {

	private TCComponentProject project = null;
	private TCSession session = null;
	
	public ProjectDataBean(TCSession session,
			TCComponentProject project) {
		this.session = session;
		this.project = project;
	}

	public TCComponentProject getProject() {
		return project;
	}

	public TCSession getSession() {
		return session;
	}
	
	

}
