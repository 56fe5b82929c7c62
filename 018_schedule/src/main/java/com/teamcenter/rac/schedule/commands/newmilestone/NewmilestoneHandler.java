/*
 * Handles the new-milestone command. A session preference decides between the full creation
 * wizard, run by the base NewBOHandler, and a modal quick-create command. A static TaskPageModel
 * is shared by whoever calls getTaskPageModel. Each execute call clears it, so the next lookup
 * builds a fresh model. Any exception is printed and rethrown as an ExecutionException.
 */
package com.teamcenter.rac.schedule.commands.newmilestone;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.schedule.wizardpages.TaskPageModel;
import com.teamcenter.rac.ui.commands.handlers.NewBOHandler;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class NewmilestoneHandler extends NewBOHandler
{
	/**
	 * Shared by every caller of getTaskPageModel and created lazily on first use.
	 */
	private static TaskPageModel pageModel = null;
	public static TaskPageModel getTaskPageModel()
	{
		if (pageModel == null)
		{
			pageModel = new TaskPageModel();
		}
		
		return pageModel;
	}

	/**
	 * Starts the milestone creation wizard when the preference asks for it,
	 * otherwise runs the quick milestone create command.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
	// Clearing the model here makes each run start from a new TaskPageModel instead of one left
	// over from an earlier run.
	pageModel = null;
	try{
		Object obj = null;
		TCSession tcSession = (TCSession)Activator.getDefault().getSession();
		if( PreferenceHelper.useMilestoneCreationWizard(tcSession))
		{
		    // wizardId must be set before super.execute, because the base handler opens the wizard
		    // it names.
		    wizardId	= "com.teamcenter.rac.schedule.commands.newmilestone.GenericMileStoneWizard";
			return super.execute(event);
		}else
		{
			AbstractAIFCommand quickCreateCmd = new QuickMilestoneCreateCmd(tcSession);
			if (quickCreateCmd != null)
				quickCreateCmd.executeModal();
		}
		}catch(Exception ex)
		{
		 ex.printStackTrace();
		 // The original exception is kept as the cause.
		 throw new ExecutionException(ex.getMessage(), ex);
		}		
		return null;
	}
	public String getWizardTitle()
	{
		Registry reg				= Registry.getRegistry(this);
		return reg.getString ("dialog.TITLE");
	}
	public static void resetPageModel()
	{
	 pageModel = null;
	}
}
