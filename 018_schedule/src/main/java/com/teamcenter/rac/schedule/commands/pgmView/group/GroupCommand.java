/*
 * Builds the grouping dialog and its operation through registry lookups. The constructor stores
 * the frame, the schedule application and its session in public fields. It creates the dialog
 * under the "groupAttrbDialog" key with this command as its argument and sets the dialog as the
 * runnable. It then creates the GroupOperation under "groupAttrbOperation" with the application.
 */
package com.teamcenter.rac.schedule.commands.pgmView.group;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class GroupCommand extends AbstractAIFCommand
{
private Registry r;
public AbstractAIFApplication application;
public GroupOperation groupOperation;
public Frame parentFrame;
public AbstractAIFUIApplication app;
public AbstractAIFSession session;
public ScheduleViewApplication schedapp;
public ScheduleViewApplicationPanel schPanel;

	public GroupCommand( Frame frame )
	{
		this.r = Registry.getRegistry(GroupCommand.class);
		this.parentFrame = frame;
		this.application = ScheduleViewApplication.getApplication();
		this.session = this.application.getSession();
		try {
			// If creating the dialog throws, the catch posts the exception and groupOperation
			// stays null.
			AbstractTCCommandDialog groupDialog = (AbstractTCCommandDialog)this.r.newInstanceFor("groupAttrbDialog", new Object[]{this});
			if( groupDialog != null)
			{
				setRunnable( groupDialog );
			}else{
				// A null dialog only posts an error, and the operation is still created.
				MessageBox.post( frame, r.getString( "FAILGROUPDIALOG" ), r.getString( "MSG_ERROR" ), 1);
				
			}
			this.groupOperation = (GroupOperation)this.r.newInstanceFor("groupAttrbOperation", new Object[]{this.application});
		}catch ( Exception ex){
			MessageBox.post( frame, ex );
		}
	}
}
