/*
 * Runs QuickMilestoneCreateOp on the session while the schedule tree table shows a wait cursor.
 * Failures are shown in a message box and logged rather than thrown.
 */
package com.teamcenter.rac.schedule.commands.newmilestone;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Cursor;

import org.apache.log4j.Logger;

public class QuickMilestoneCreateCmd extends AbstractAIFCommand {

	AbstractAIFSession session;
	ScheduleViewApplication schAppln;
	ScheduleViewApplicationPanel schPanel;
	
	 private static final Logger logger = Logger
     .getLogger(NewMilestoneCommand.class);
	 
	 public QuickMilestoneCreateCmd(AbstractAIFSession session)
	 {
		 this.session = session;
		// Caches the schedule application and its panel at construction, so the application
		// singleton must already exist.
		schAppln = ScheduleViewApplication.getApplication();
		schPanel = (ScheduleViewApplicationPanel) schAppln.getApplicationPanel();
	 }
	 
	protected void executeCommand() throws Exception {
		
		try
		{	
			schPanel.getTreeTable().setCursor(Cursor.getPredefinedCursor(3));
			session.performOperation(new QuickMilestoneCreateOp(null));
		}
		catch(Exception e)
		{
			MessageBox.post(e);
	        logger.error("Exception while creating milestone", e);
		}
		finally {
			// The finally block restores the default cursor even when the operation fails.
			schPanel.getTreeTable().setCursor(Cursor.getPredefinedCursor(0));
		}
		
	}
	

}
