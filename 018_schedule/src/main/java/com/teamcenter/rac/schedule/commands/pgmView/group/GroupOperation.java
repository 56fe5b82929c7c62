/*
 * Wraps an application that must be a ScheduleViewApplication, since the constructor casts it, and
 * keeps it with its session; createGroup passes both to ProgramUtil.loadData.
 */
package com.teamcenter.rac.schedule.commands.pgmView.group;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.common.util.ProgramUtil;

public class GroupOperation {
	
	private AbstractAIFSession session;
	private ScheduleViewApplication schedapp;
	

	public GroupOperation(AbstractAIFApplication app)
	{
		super();
		schedapp=(ScheduleViewApplication)app;
		session=app.getSession();
	}
	
	public void createGroup()
	{
		ProgramUtil.loadData(this.session, this.schedapp);
	}

}
