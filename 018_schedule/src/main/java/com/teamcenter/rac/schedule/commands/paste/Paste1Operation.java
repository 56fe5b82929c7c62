/*
 * Pastes the tasks held in the current project's cut-or-copy request right after the selected
 * schedule task. executeOperation reads the request from CutCopyRegistry, runs validateSelections
 * and builds one ScheduleManagement.PasteTaskContainer per source task. It sends all containers
 * together through PasteTasksRunner. validateSelections also sets the across field; after a
 * successful cut with that mark, dependency entries that reach outside the cut set are pruned from
 * the master schedule's RACInterface. removeGanttTasksForCut clears the Gantt entries of the cut
 * tasks' neighbours after any successful cut.
 */
package com.teamcenter.rac.schedule.commands.paste;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.CutCopyRegistry;
import com.teamcenter.rac.schedule.commands.CutCopyRegistryEntry;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.PasteTasksRunner;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class Paste1Operation extends AbstractSchedulingOperation
{
	Registry r = null;
	protected Logger logger = Logger.getLogger(Paste1Operation.class);
	/**
	 * Set only by validateSelections and only ever to true, so once any source task trips the
	 * check it stays true for this operation.
	 */
	private boolean across = false;
	
	public Paste1Operation()
	{
		this.r = Registry.getRegistry(getClass());
		return;
	}
	
	public void executeOperation()
	throws Exception
	{
		ScheduleViewApplicationPanel schedulePanel = 
			(ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();

		TCComponentSchedule currentProj = schedulePanel.getCurrentProject();
	
		CutCopyRegistryEntry ccRegistryEntry = CutCopyRegistry.getCutOrCopyRequest(currentProj);
		
		TCComponent destination = schedulePanel.getSelectedComponent();
		// Nothing happens when the selection is not a schedule task.
		if(destination instanceof TCComponentScheduleTask)
		{
			TCComponentScheduleTask destinationTask = (TCComponentScheduleTask) destination;	
			List <TCComponentScheduleTask> cutTasks = ccRegistryEntry.getTasks();
			boolean cut = ccRegistryEntry.isCut();
			// A cut request is used up only by a successful paste; a copy request stays
			// available for further pastes.
			
			if(validateSelections( destinationTask, cutTasks, cut ))
			{
				List<ScheduleManagement.PasteTaskContainer> pasteTaskContainers = 
					new ArrayList<ScheduleManagement.PasteTaskContainer>();
				
				for(TCComponentScheduleTask cutTask:cutTasks)
				{
					// newParent depends only on the destination, so every container gets the same
					// value; it stays null when a summary destination's row has no parent.
					TCComponent newParent = null;
					
					// A summary task destination takes its parent from the selected tree row: a
					// schedule parent gives its summary task, any other parent gives its own
					// component.
					if ( TaskHelper.isScheduleSummaryTask( destination ) )
					{
						int selectedRow = schedulePanel.getTreeTable().getSelectedRow();
						AIFTreeNode node = schedulePanel.getTreeTable().getNodeForRow(selectedRow);
						
						AIFTreeNode parentNode = (AIFTreeNode) node.getParent();
						if ( parentNode != null)
						{
							if( parentNode.getComponent() instanceof TCComponentSchedule )
							{
								newParent = ScheduleHelper.getScheduleSummaryTask( (TCComponent)parentNode.getComponent() );
							}
							else {
								newParent = (TCComponent)parentNode.getComponent();
							}
						}						
					}
					else	
					{
						newParent = TaskHelper.getParentForTask( destination );
					}
					
					ScheduleManagement.PasteTaskContainer pasteTaskContainer = new ScheduleManagement.PasteTaskContainer();
					
					if ( cut )
					{
						// flag is 1 for a cut and 0 for a copy.
						pasteTaskContainer.flag = 1;
					}
					else
					{
						pasteTaskContainer.flag = 0;
					}
					
					// Only the first pasted task is placed after the destination
					if( pasteTaskContainers.isEmpty() )
					{
						pasteTaskContainer.prevSibling = destinationTask;
					}
					pasteTaskContainer.sourceTask = cutTask;
					pasteTaskContainer.newParent = newParent;
						
					pasteTaskContainers.add( pasteTaskContainer );
	  			}
				
				// Empty only when the request held no tasks.
				if( pasteTaskContainers.size() > 0)
				{
					PasteTasksRunner pasteTasksRunner = new PasteTasksRunner( 
							pasteTaskContainers.toArray(new ScheduleManagement.PasteTaskContainer[pasteTaskContainers.size()]) );
					// A result of 0 counts as success; any other result leaves the request, the
					// chart and the dependency data unchanged.
					if(pasteTasksRunner.execute() == 0)
					{
						if ( cut )
						{
							CutCopyRegistry.clearRequest(currentProj);
							// Runs before the pruning below, so the dependencies it reads still
							// include those reaching outside the cut set.
							removeGanttTasksForCut(cutTasks);
							
							// Example: cut A and B, where A precedes B and C, outside the cut,
							// precedes A. C is removed from the successor dependencies. B keeps
							// its predecessor entry because A is in the cut set. A loses its
							// predecessor entry because none of its predecessors was cut.
							if(across==true)
							{
								RACInterface racInterface = 
									RACInterfaceFactory.singleton().getRACInterface(ScheduleViewApplication
										.getApplication().getSession(),	TaskHelper.getMasterSchedule());

								for(TCComponent cutTask:cutTasks)
								{
									boolean isPredecessorFound = false;
									boolean isSuccessorFound = false;

									for(TCComponent predTask:racInterface.getPredecessorTasks(cutTask))
									{
										if(cutTasks.contains(predTask))
										{
											isPredecessorFound = true;
										}
										else
										{
											racInterface.getTaskSuccessorDeps().remove(predTask);
										}
									}
									for(TCComponent succTask :racInterface.getSuccessorTasks(cutTask))
									{
										if(cutTasks.contains(succTask))
										{
											isSuccessorFound = true;
										}
										else
										{
											racInterface.getTaskPredecessorDeps().remove(succTask);
										}
									}

									if(isPredecessorFound==false)
									{
										racInterface.getTaskPredecessorDeps().remove(cutTask);
									}
									if(isSuccessorFound==false)
									{
										racInterface.getTaskSuccessorDeps().remove(cutTask);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Removes from the Gantt chart, by UID, every predecessor and successor of each cut task, as
	 * read from the master schedule's RACInterface; the cut tasks themselves are not passed to
	 * removeTask here.
	 */
	private void removeGanttTasksForCut(List<TCComponentScheduleTask> cutTasks)
	{
		RACInterface racInterface = RACInterfaceFactory.singleton().
							getRACInterface(ScheduleViewApplication.getApplication().getSession(), 
							TaskHelper.getMasterSchedule());
		
		JGanttChart ganttChart = ScheduleViewApplication.getApplication().getGanttChart();
		
		for(TCComponent cutTask:cutTasks)
		{
			for(TCComponent predTask:racInterface.getPredecessorTasks(cutTask))
			{
				ganttChart.removeTask(predTask.getUid());
			}
			for(TCComponent succTask:racInterface.getSuccessorTasks(cutTask))
			{
				ganttChart.removeTask(succTask.getUid());
			}
		}
	}


	/**
	 * A multi-selection or a summary-task destination in the current project marks the paste
	 * invalid and skips the per-task checks. A TCException is logged, and the paste is marked
	 * invalid.
	 */
	private boolean validateSelections(TCComponentScheduleTask destinationTask,
			Collection<TCComponentScheduleTask> cutTasks, boolean isCut)
	{
		boolean isValid = true;
		ScheduleViewApplicationPanel schedulePanel = 
			(ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
		// Limits the confirmation to one prompt per validation: once the user accepts, later
		// source tasks skip it.
		int askRestriction=0;
		try
		{
			// Each failed check posts its own message, so a multi-selection onto a summary task
			// shows two.
			if( schedulePanel.getSelectedComponents().size() > 1 )
			{
				MessageBox.post(r.getString("paste.singleSelection"), r.getString("paste.TITLE"),
						4);
	
				isValid = false;
			}			
			
			// A summary task of the project on screen is refused as a destination; one from
			// another schedule passes this check.
			if( TaskHelper.isScheduleSummaryTask( destinationTask ) &&
				schedulePanel.getCurrentProject() == 
					TaskHelper.getScheduleForTask( destinationTask ) )
			{
				MessageBox.post( r.getString("paste.afterFirst"),
								r.getString("cutPasteError.TITLE"), 1 );
				isValid = false;
			}
			if( isValid )
			{
				for(TCComponent cutTask:cutTasks)
				{
					// Cutting a task and pasting it after itself is refused; a copy may be pasted
					// after its own source.
					if( cutTask.getUid().equals(destinationTask.getUid())  && isCut==true)
					{
						MessageBox.post(r.getString("cutPasteError.MSG"),
								r.getString("cutPasteError.TITLE"), 1 );
						return false;
					}
					

					// A source with task_type 6 may only be pasted into the master schedule,
					// compared by UID.
					if( cutTask.getIntProperty("task_type")== 6 && 
							!TaskHelper.getMasterScheduleUid().equals( TaskHelper.getScheduleUidForTask(destinationTask) ) )
					{
						MessageBox mb = new  MessageBox(r.getString("paste.SEL_SCHED_SUMMARY_TASK_TYPE"), 
								r.getString("warn") , 1);
				        mb.setModal(true);
				        mb.setVisible(true);
				        return false;
					}
					
					TCComponent newParent = null;
						
					if ( TaskHelper.isScheduleSummaryTask( destinationTask ) )
					{
						int selectedRow = schedulePanel.getTreeTable().getSelectedRow();
						AIFTreeNode node = schedulePanel.getTreeTable().getNodeForRow(selectedRow);
							
						AIFTreeNode parentNode = (AIFTreeNode) node.getParent();
						if ( parentNode != null)
						{
							if( parentNode.getComponent() instanceof TCComponentSchedule )
							{
								newParent = ScheduleHelper.getScheduleSummaryTask( (TCComponent)parentNode.getComponent() );
							}
							else {
									newParent = (TCComponent)parentNode.getComponent();
							}
						}						
					}					
					else
					{
						newParent = TaskHelper.getParentForTask( destinationTask );
					}
					
					// If the destination is not a summary task, the paste crosses when its
					// schedule differs from the source's. If it is a summary task, the paste
					// crosses when it sits in the source's schedule, or when newParent's schedule
					// differs from the source's.
					if(TaskHelper.isScheduleSummaryTask( destinationTask ))
					{
						if(!TaskHelper.getScheduleForTask(newParent).equals( TaskHelper.getScheduleForTask( cutTask )))
						{
							this.across=true;
						}
					}
					
				if((!TaskHelper.getScheduleForTask( destinationTask ).equals( TaskHelper.getScheduleForTask( cutTask ))))
				{
					if(!TaskHelper.isScheduleSummaryTask( destinationTask ))
					{
						this.across=true;
					}
				}
				else
				{
					if(TaskHelper.isScheduleSummaryTask( destinationTask ))
					{
						this.across=true;
					}
				}
				if(this.across==true&&askRestriction==0)
				{
					if(isCut==true)
					{
						// No prompt when the destination is not a workflow task and has neither
						// deliverables nor resource assignments; otherwise a dialog result of 1
						// rejects the paste.
						if(TaskHelper.isWorflowTask( destinationTask )==false && destinationTask.getTCProperty( "sch_task_deliverable_list" ).getReferenceValueArray()==null && destinationTask.getTCProperty( "ResourceAssignment" ).getReferenceValueArray()==null )
						{
							
						}else if(ConfirmationDialog.post(Registry.getRegistry(this).getString("warn"),
						Registry.getRegistry(this).getString("pasteRestrictionCut"))==1)
						{
							return false;
						}else
						{
							askRestriction=1;
						}
					}else
					{
						// Same rule as for a cut, shown with the copy message.
						if(TaskHelper.isWorflowTask( destinationTask )==false && destinationTask.getTCProperty( "sch_task_deliverable_list" ).getReferenceValueArray()==null && destinationTask.getTCProperty( "ResourceAssignment" ).getReferenceValueArray()==null )
						{
							
						}else if(ConfirmationDialog.post(Registry.getRegistry(this).getString("warn"),
						Registry.getRegistry(this).getString("pasteRestrictionCopy"))==1)
						{
							return false;
						}else
						{
							askRestriction=1;
						}
					}
				}
				
				}				
			
			}
		}
		catch( TCException tcEx )
		{
			logger.error("Exception::validateSelections",tcEx);
			isValid = false;
		}

		return isValid;
	}
}
