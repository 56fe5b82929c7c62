/*
 * Cuts the schedule tasks selected in the schedule view and does nothing in program view. It
 * collects the selected schedule-task components and refuses the cut when they belong to more than
 * one schedule. Otherwise it greys out the selected tree rows, registers the tasks as cut with
 * CutCopyRegistry and puts them on the shared clipboard. A background job runs a minute later to
 * enable the same rows again. The static selectedRows and jobCutTasks fields carry the row set and
 * that job from one cut to the next.
 */
package com.teamcenter.rac.schedule.commands.cut;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.CutCopyRegistry;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class Cut1Operation extends AbstractSchedulingOperation implements ClipboardOwner{

	Registry registry = Registry.getRegistry(this);
	/**
	 * Row indices disabled by the latest cut. The re-enable job reads this static field when it
	 * runs, not a copy taken at cut time.
	 */
	public static int[] selectedRows;
	/**
	 * Re-enable job of the latest cut. A new cut cancels it only while it is still in the SLEEPING
	 * state.
	 */
	public static Job jobCutTasks;

	public void executeOperation() throws Exception 
	{
		final ScheduleViewApplicationPanel svp = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
		// Schedule UIDs seen among the selected tasks. More than one entry means the selection
		// spans schedules.
		HashSet<String>   scheduleUids = new HashSet<String>();
		String scheduleUid = "";
		if (!svp.isProgramView()) 
		{
			Collection<TCComponent> selectedTasks = svp.getSelectedComponents();
			List<TCComponentScheduleTask > selected = new ArrayList<TCComponentScheduleTask>(); 
			Iterator<TCComponent> iterator  = selectedTasks.iterator();
			
			TCComponent tmp;
			while(iterator.hasNext())
			{
				tmp = iterator.next();
				// Components that are not schedule tasks are skipped, so they are neither cut nor
				// counted in the schedule check.
				if(tmp instanceof TCComponentScheduleTask)
				{
					selected.add((TCComponentScheduleTask)tmp);
					scheduleUid = TaskHelper.getScheduleUidForTask(tmp);
					if(!scheduleUids.contains(scheduleUid))
						scheduleUids.add(scheduleUid);
				}
			}
			// On a mixed-schedule selection an info box is posted and nothing is disabled,
			// registered or copied. Example: one task from schedule A and one from schedule B give
			// a set size of 2 and stop here.
			if (scheduleUids.size() > 1) {
				MessageBox.post(registry.getString("cut.INFO"), registry.getString("msgbox.TITLE"), 2);
				return;
			}
			selectedRows = svp.getTree().getSelectionRows();
			// Rows are disabled only when the tree reports a non-empty selection. The re-enable
			// job below is still created when selectedRows is null.
			if(selectedRows != null && selectedRows.length > 0)
				svp.getScheduleTreeTable().EnableRow(false, selectedRows);
            
				// a previous cut's re-enable job that is still waiting is cancelled
				if(jobCutTasks!=null&&jobCutTasks.getState() == Job.SLEEPING)
					jobCutTasks.cancel();
					// When the job runs, it enables the rows directly on the event dispatch thread
					// and otherwise hands the work to invokeLater. Exceptions while enabling are
					// caught, and the job returns OK status.
					jobCutTasks=new Job("")
					{
						protected IStatus run(IProgressMonitor monitor) 
						{ 
							boolean b = true;	
							try
							{
								if(SwingUtilities.isEventDispatchThread())
								{
									svp.getScheduleTreeTable().EnableRow(true, selectedRows);
								}
								else
								{
									SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
											svp.getScheduleTreeTable().EnableRow(true, selectedRows);		
										}
									});
								}
							}
							catch(Exception e)
							{}

							  return b?Status.OK_STATUS:Status.CANCEL_STATUS; 
						}
					};

					// The delay is 60000 ms, so cut rows stay disabled for one minute unless a
					// later cut cancels the job first.
					jobCutTasks.schedule(60000);
 
			// The same task list goes to the cut registry for the current project and onto the
			// clipboard. This object is registered as the clipboard owner, and its lostOwnership
			// does nothing.
			CutCopyRegistry.registerCut(svp.getCurrentProject(), selected);
			AIFTransferable newTransferable = new AIFTransferable(selected);
			Clipboard clipboard = AIFPortal.getClipboard();
			clipboard.setContents(newTransferable, this);
		}
	}
	
	
	@Override
	public void lostOwnership(Clipboard clipboard, Transferable transferable) {
		
	}

}
