/*
 * Builds the baseline-management dialog on the active desktop frame and hands it to setRunnable as
 * this command's runnable.
 */
package com.teamcenter.rac.schedule.commands.managebaselines;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aifrcp.AIFUtility;

public class ManageBaselinesCommand extends AbstractAIFCommand 
{
	public ManageBaselinesCommand()
	{
		setRunnable(new ManageBaselinesDialog(AIFUtility.getActiveDesktop(), this));	
	}
}
