/*
 * Copies the schedule tasks selected in the schedule view to the clipboard, and records them with
 * the current project in CutCopyRegistry as the copy source. Selected components that are not
 * schedule tasks are skipped. If the tasks come from more than one schedule, the copy is refused
 * with a message and neither the registry nor the clipboard changes. The class serves as the
 * clipboard owner and ignores losing ownership.
 */
package com.teamcenter.rac.schedule.commands.copy;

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

public class Copy1Operation extends  AbstractSchedulingOperation implements ClipboardOwner
{
 Registry registry = Registry.getRegistry(this);

 @Override
public void executeOperation() throws Exception
 {
		ScheduleViewApplicationPanel appPanel  = (ScheduleViewApplicationPanel) 
		ScheduleViewApplication.getApplication().getApplicationPanel();
		Collection<TCComponent> selectedComponents = appPanel.getSelectedComponents();
		
		ArrayList<TCComponentScheduleTask> selTasks = new ArrayList<TCComponentScheduleTask>();
		HashSet<String> scheduleSet = new HashSet<String>();

		String compUid = "";

		// Gathers the tasks and the set of distinct schedule UIDs they belong to. For example,
		// three tasks whose schedules are A, A and B give a set of size 2, which the check below
		// rejects.
		for (Iterator<TCComponent> iterator = selectedComponents.iterator(); iterator.hasNext();)
		{
			TCComponent tcComponentSelected = iterator.next();
			if( tcComponentSelected instanceof TCComponentScheduleTask )
			{
				TCComponentScheduleTask tcSchedTaskComp = (TCComponentScheduleTask)tcComponentSelected;
				selTasks.add( tcSchedTaskComp );
				
				compUid = TaskHelper.getScheduleUidForTask(tcComponentSelected);
				if (!scheduleSet.contains(compUid))
				{
					scheduleSet.add(compUid);
				}
			}
		}
		
		// Tasks from more than one schedule cannot be copied together
		if (scheduleSet.size() > 1)
		{
			MessageBox.post(registry.getString("copy.INFO"), registry.getString("msgbox.TITLE"), 2);
			return;
		}

		// With no task selected, an empty list is still registered and placed on the clipboard.
		CutCopyRegistry.registerCopy( appPanel.getCurrentProject(), selTasks);

		AIFTransferable selData = new AIFTransferable(selTasks);
		AIFPortal.getClipboard().setContents(selData, this);
  }

	/**
	 * Needed by ClipboardOwner; a later clipboard write by anyone else needs no cleanup here.
	 */
	public void lostOwnership(Clipboard aClipboard, Transferable aContents)
	{
		//do nothing
	}
}
