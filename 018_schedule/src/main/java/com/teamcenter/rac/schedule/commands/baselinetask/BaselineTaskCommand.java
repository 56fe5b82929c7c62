package com.teamcenter.rac.schedule.commands.baselinetask;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.LinkedList;

/**
 * BaselineTaskCommand This is the command class which pops up a dialog box to make the selected tasks to be baselined
 * 
 */
public class BaselineTaskCommand extends AbstractAIFCommand
{

	private ScheduleViewApplicationPanel schAppPanel;

	/**
	 * Constructor to initialize the object BaselineTaskCommand will take the session object
	 * 
	 * @param abstractaifsession
	 *            session of the object
	 */
	public BaselineTaskCommand(AbstractAIFSession abstractaifsession)
	{
		// The panel is taken from the running schedule application, so the command depends on that
		// application being open with a current project.
		schAppPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();

		// If getSecondary throws, the error is shown to the user and no dialog is created.
		AIFComponentContext contexts[] = null;
		try
		{
			contexts = schAppPanel.getCurrentProject().getSecondary();
		}
		catch (TCException e)
		{
			e.printStackTrace();
			MessageBox.post(e.getMessage(), Registry.getRegistry(this).getString("task.TITLE"), 1);
			return;
		}

		int count = 0;
		if (contexts != null)
		{
			count = contexts.length;
		}

		String s = "";
		LinkedList<TCComponent> mrList = new LinkedList<TCComponent>();

		for (int k = 0; k < count; k++)
		{
			// Every context is cast to String; only relations of type "ScheduleBaseline_RType" are
			// counted as baselines.
			s = (String) contexts[k].getContext();

			if (s.equals("ScheduleBaseline_RType"))
			{
				mrList.add((TCComponent) contexts[k].getComponent());
			}
		}

		// A missing baseline is reported before a bad selection, and the dialog is created only
		// when the schedule has a baseline and the selection is a schedule task.
		if (mrList.size() <= 0)
		{
			MessageBox.post(Registry.getRegistry(this).getString("baselineTask.ERROR"),
					Registry.getRegistry(this).getString("task.TITLE"), 1);
		}
		else if (schAppPanel.getSelectedComponent() == null || !(schAppPanel.getSelectedComponent() instanceof TCComponentScheduleTask))
		{
			MessageBox.post(Registry.getRegistry(this).getString("baseline.TASK"),
					Registry.getRegistry(this).getString("task.TITLE"), 1);
		}
		else
		{
			setRunnable(new BaselineTaskDialog(AIFUtility.getActiveDesktop(), this, ScheduleViewApplication.getApplication()));
		}

	}

}
