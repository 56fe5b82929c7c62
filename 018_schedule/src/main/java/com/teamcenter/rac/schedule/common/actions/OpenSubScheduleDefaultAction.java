/*
 * Opens the schedule behind a selected summary task in its own SubScheduleView, in the same steps
 * as OpenSubScheduleAction. The difference is that the panel's instance partial context is set to
 * 0 before the sub-schedule is loaded. The runnable is queued on the default SWT display only when
 * a desktop window exists. It uses the first target component, opens or activates a view keyed by
 * the schedule's name and uid, registers the view, and loads the panel. Errors are printed to the
 * error stream.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.views.SubScheduleView;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class OpenSubScheduleDefaultAction extends AbstractAIFAction {

	public OpenSubScheduleDefaultAction(AbstractAIFUIApplication app, String name)
	{
		super(app, name);
	}
	
	public void run() {
		// The window is read before queuing and captured by the runnable; with no window, the
		// action ends here.
		IWorkbenchWindow window = AIFUtility.getActiveDesktop().getDesktopWindow();;
		if(window == null)
			return;
		try
		{
			// Queued and not awaited; exceptions inside the runnable never reach the outer catch.
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					try
					{
						InterfaceAIFComponent ifs[] = null;
						ifs = ScheduleViewApplication.getApplication().getTargetComponents();
						// An empty target list means nothing is selected, so nothing opens.
						if(ifs.length <= 0)
						{
							return;
						}
						TCComponent tccomponent = (TCComponent)ifs[0];
						if(TaskHelper.isScheduleSummaryTask(tccomponent))
						{
							try
							{
								TCComponent tcsubschedule = TaskHelper.getScheduleForTask(tccomponent);
								String sSubScheduleName = ScheduleHelper.getName(tcsubschedule);
								// For example, the name Beta and uid U7 give "Beta_U7", keeping
								// one view per sub-schedule; a null name becomes "null".
								String viewId = new StringBuilder(String.valueOf(sSubScheduleName)).append("_").append(tcsubschedule.getUid()).toString();
								// Mode 1 (VIEW_ACTIVATE) brings the view with this secondary id
								// forward, opening it if needed.
								SubScheduleView subschedview = (SubScheduleView)window.getActivePage().showView("com.teamcenter.rac.schedule.views.SubScheduleView", viewId, 1);
								// The view is registered under its id before the panel is
								// configured.
								ScheduleViewApplication.getApplication().setViewID(viewId, subschedview);
								ScheduleViewApplicationPanel appPanel = (ScheduleViewApplicationPanel)subschedview.getMainPanel();
								// The partial context is set to 0 before the sub-schedule and task
								// are loaded; this is the only step that differs from
								// OpenSubScheduleAction.
								appPanel.setInstancePartialContext(0);
								appPanel.setSubScheduleToView(tcsubschedule);
								// Opens the summary task on a panel that already holds its
								// sub-schedule.
								appPanel.open(tccomponent, true, false);
								subschedview.setLabel(sSubScheduleName);
								subschedview.setViewName(sSubScheduleName);
							}
							catch(TCException tcexception)
							{
								tcexception.printStackTrace();
							}
						} else
						{
							// Non-summary components are reported only by printing a stack trace.
							new Exception("This is not a sub schedule").printStackTrace();
						}
					}
					catch(PartInitException partinitexception)
					{
						partinitexception.printStackTrace();
					}
				}
			});
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

}
