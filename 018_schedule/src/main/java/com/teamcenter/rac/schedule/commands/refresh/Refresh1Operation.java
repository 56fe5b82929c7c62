/*
 * Reloads the schedule view in the background and rebuilds its tree and Gantt chart. If the tree
 * table's reload flag is off, the refresh only marks the table as refreshed. Otherwise three
 * Eclipse jobs are queued: one clears the flag and shows a wait cursor, one restores the cursor,
 * the flag and the selection, and one refreshes the structure data. When the load succeeds, a
 * listener rebuilds the view on the Swing thread and then schedules the cursor job again. A
 * separate, delayed job re-reads the cost, billing and member properties of the current schedule's
 * tasks.
 */
package com.teamcenter.rac.schedule.commands.refresh;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCostValue;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.common.tree.ColumnIdentifier;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTableModel;
import com.teamcenter.rac.schedule.common.util.ProgramUtil;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class Refresh1Operation extends AbstractSchedulingOperation
{
	final Registry r = Registry.getRegistry(this);
	private AbstractAIFUIApplication app = null;
	private ScheduleViewApplicationPanel schAppPanel = null;

	/**
	 * Row indexes selected when the refresh starts; after the rebuild, the nodes now at those rows
	 * are selected, which need not be the same tasks.
	 */
	private int[] selectedRows = null;
	/**
	 * Components returned by the structure refresh in the load job; structureRepopulate re-expands
	 * only nodes whose UIDs appear here.
	 */
	private Vector<TCComponent> processedNodes = null;

	private static final Logger logger = Logger.getLogger(Refresh1Operation.class);
	/**
	 * Milliseconds added to the fixed 10 ms wait of the cost refresh job; set through
	 * executeOperation(int).
	 */
	private int delay = 1;
	private TCComponent schedule;
	/**
	 * Value of the SM_Structure_Partial_Context load option read by the load job, later passed to
	 * clearAndRedrawView.
	 */
	private int prefPartialContext;

	public Refresh1Operation(AbstractAIFUIApplication application)
	{
		this.app = application;
	}

	public void executeOperation() throws Exception
	{
		this.schAppPanel = ((ScheduleViewApplicationPanel)this.app.getApplicationPanel());
		this.selectedRows = this.schAppPanel.getTreeTable().getSelectedRows();
		// The first job clears this flag and the cursor job sets it again; while the flag is off,
		// a call only marks the table as refreshed and resets the cursor.
		if (!this.schAppPanel.getTreeTable().getReLoad())
		{
			this.schAppPanel.getTreeTable().setRefreshed(true);
			this.schAppPanel.setCursor(Cursor.getDefaultCursor());

			return;
		}
		try
		{
			// Each job reads the panel from the application again before using it; predefined
			// cursor 3 is the AWT wait cursor.
			Job ganttReLoadJob = new Job(this.r.getString("thread.job.name"))
			{
				protected IStatus run(IProgressMonitor monitor)
				{
					Refresh1Operation.this.schAppPanel = ((ScheduleViewApplicationPanel)Refresh1Operation.this.app.getApplicationPanel());

					Refresh1Operation.this.schAppPanel.getTreeTable().setReLoad(false);

					Refresh1Operation.this.schAppPanel.setCursor(Cursor.getPredefinedCursor(3));

					return Status.OK_STATUS;
				}
			};
			// In the Eclipse jobs API, priority 20 is Job.SHORT.
			ganttReLoadJob.setPriority(20);

			ganttReLoadJob.schedule();
			// Final so that the load listener can pass it to clearAndRedrawView, which schedules
			// it once more after a successful rebuild. Rows that map to no node are skipped when
			// the selection is restored.
			final Job defaultCursor = new Job(this.r.getString("thread.job.name"))
			{
				protected IStatus run(IProgressMonitor monitor)
				{
					Refresh1Operation.this.schAppPanel = ((ScheduleViewApplicationPanel)Refresh1Operation.this.app.getApplicationPanel());

					Refresh1Operation.this.schAppPanel.setCursor(Cursor.getDefaultCursor());

					Refresh1Operation.this.schAppPanel.getTreeTable().setReLoad(true);
					if ((Refresh1Operation.this.selectedRows != null) &&
							(Refresh1Operation.this.selectedRows.length > 0))
					{
						List list = new ArrayList();
						for (int i = 0; i < Refresh1Operation.this.selectedRows.length; i++)
						{
							ScheduleTreeLine selectedNode = Refresh1Operation.this.schAppPanel.getTreeTable().getNodeForRow(Refresh1Operation.this.selectedRows[i]);
							if (selectedNode != null)
								list.add(selectedNode);
						}
						Refresh1Operation.this.schAppPanel.getTreeTable().setSelected((AIFTreeLine[])list.toArray(new AIFTreeLine[0]));
					}
					return Status.OK_STATUS;
				}
			};
			defaultCursor.setPriority(20);
			defaultCursor.schedule();

			// In program view the load job reloads the program data, restores the tree and returns
			// OK. Otherwise it records the current project and, outside a deferred session,
			// refreshes the structure using the partial-context option.
			Job loadJob = new Job(this.r.getString("thread.job.name"))
			{
				protected IStatus run(IProgressMonitor monitor)
				{
					boolean bLoad = false;
					try
					{
						Refresh1Operation.this.schAppPanel = ((ScheduleViewApplicationPanel)Refresh1Operation.this.app.getApplicationPanel());

						if (Refresh1Operation.this.schAppPanel.isProgramView())
						{
							ProgramUtil.loadData(Refresh1Operation.this.app
									.getSession(),
									(ScheduleViewApplication)Refresh1Operation.this.app);

							Refresh1Operation.this.schAppPanel.getTreeTable().restoreTreeForProgramView();
							return Status.OK_STATUS;
						}
						Refresh1Operation.this.schedule = Refresh1Operation.this.schAppPanel.getCurrentProject();
						// In a deferred session no refresh happens and bLoad stays false, so the
						// job ends with CANCEL_STATUS.
						if (!ScheduleDeferredContext.inDeferredSession())
						{
							int loadChildOption = ScheduleViewApplicationPanel.getLoadScheduleOption("SM_Structure_Partial_Context");
							Refresh1Operation.this.prefPartialContext = loadChildOption;

							ScheduleTreeTable treeTable = Refresh1Operation.this.schAppPanel.getTreeTable();

							Refresh1Operation.this.processedNodes = treeTable.structureRefreshScheduleData(
									loadChildOption, 6);

							// A null result from the structure refresh cancels the job, and
							// processedNodes stays null.
							bLoad = Refresh1Operation.this.processedNodes != null;
							if (!bLoad)
							{
								return Status.CANCEL_STATUS;
							}
						}
					}
					catch (SchedulingException e) {
						// The additional info items are shown joined with no separator (for
						// example "A" and "B" become "AB"), under the error title from the
						// move-task registry; the job then returns CANCEL_STATUS.
						e.printStackTrace();

						bLoad = false;
						Object[] msgs = e.getAdditionalInfo();
						String exceptionMessage = "";
						for (int k = 0; msgs != null && k < msgs.length; k++)
						{
							String msg = msgs[k].toString();
							exceptionMessage = exceptionMessage + msg;
						}
						MessageBox.post(exceptionMessage, 
								Registry.getRegistry("com.teamcenter.rac.schedule.commands.movetask.movetask")
								
								.getString("errorMSB.TITLE"), 1);
					}
					catch (Exception e) {
						e.printStackTrace();
						return Status.CANCEL_STATUS;
					}

					return bLoad == true ? Status.OK_STATUS : Status.CANCEL_STATUS;
				}
			};
			// The listener runs on the job's thread, so the tree and chart work is done on the
			// Swing event thread, either directly or through invokeLater.
			loadJob
					.addJobChangeListener(new JobChangeAdapter()
					{
						public void done(IJobChangeEvent event)
						{
							IStatus result = event.getResult();
							if (result.isOK())
							{
								if (SwingUtilities.isEventDispatchThread())
								{
									if (Refresh1Operation.this.schAppPanel
											.isProgramView())
									{
										Refresh1Operation.this.schAppPanel
												.getTreeTable()
												.restoreTreeForProgramView();
									}
									else {
										// Order: structureRepopulate rebuilds the tree from
										// processedNodes, setSelected restores the selection,
										// clearAndRedrawView clears the view, repopulates it and
										// schedules the cursor job, and then the panel memento
										// restores its saved state.
										Refresh1Operation.this
												.structureRepopulate();
										Refresh1Operation.this.setSelected();
										Refresh1Operation.this
												.clearAndRedrawView(
														Refresh1Operation.this.schedule,
														Refresh1Operation.this.prefPartialContext,
														defaultCursor);

										Refresh1Operation.this.schAppPanel.memento
												.restoreState();
									}
								}
								else {
									SwingUtilities
											.invokeLater(new Runnable()
											{
												public void run()
												{
													if (Refresh1Operation.this.schAppPanel
															.isProgramView())
													{
														Refresh1Operation.this.schAppPanel
																.getTreeTable()
																.restoreTreeForProgramView();
													}
													else
													{
														Refresh1Operation.this
																.structureRepopulate();
														Refresh1Operation.this
																.setSelected();
														Refresh1Operation.this
																.clearAndRedrawView(
																		Refresh1Operation.this.schedule,
																		Refresh1Operation.this.prefPartialContext,
																		defaultCursor);

														Refresh1Operation.this.schAppPanel.memento
																.restoreState();
													}
												}
											});
								}
							}
							else {
								// After a cancelled load only the refreshed flag and the default
								// cursor are set; the tree is left as it is.
								Refresh1Operation.this.schAppPanel
										.getTreeTable().setRefreshed(true);

								Refresh1Operation.this.schAppPanel
										.setCursor(Cursor.getDefaultCursor());
							}
						}
					});
			loadJob.setPriority(20);

			loadJob.schedule();
		}
		catch (Exception e)
		{
			// Errors while building or scheduling the jobs are only printed, and the cost refresh
			// below is still queued.
			e.printStackTrace();
		}

		// Queued whenever the panel has a current project, whatever the result of the load job.
		if ((this.schAppPanel != null) && (this.schAppPanel.getCurrentProject() != null))
		{
			Registry registry = Registry.getRegistry(this);
			Job loadJob = new Job(registry.getString("thread.job.name"))
			{
				TCComponent schedule;

				{
					// Runs when the job is created, so the job works on the project that was
					// current at queue time.
					this.schedule = Refresh1Operation.this.schAppPanel
							.getCurrentProject();
				}

				protected IStatus run(IProgressMonitor monitor)
				{
					boolean bLoad = true;
					try
					{
						TCComponentScheduleTask scheduleSummaryTask = ScheduleHelper.getScheduleSummaryTask(this.schedule);

						if (scheduleSummaryTask == null)
						{
							bLoad = false;
						}
						List listOfAllTasks = TaskHelper.getAllTasksInSch(scheduleSummaryTask);

						// These properties are dropped from each task's cache and then fetched
						// again for all the tasks in one batch call.
						String[] costElements = { "bill_code", 
								"bill_sub_code", 
								"bill_type", 
								"billrate_tag", 
								"fixed_cost_taglist", 
								"sss0Utilization" };
						if (listOfAllTasks.size() > 0)
						{
							for (int index = 0; index < listOfAllTasks.size(); index++)
								((TCComponent)listOfAllTasks.get(index)).clearCache(costElements);
						}
						TCComponentType.cacheTCPropertiesSet((TCComponent[])listOfAllTasks.toArray(new TCComponent[0]), costElements, false);

						String[] schMemberPropList = { "fnd0Schedulemember_taglist" };
						this.schedule.clearCache(schMemberPropList);
						TCComponent[] tcCompArray = { this.schedule };
						TCComponentType.cacheTCPropertiesSet(tcCompArray, schMemberPropList, false);

						// Fixed-cost entries, non-null bill rates and non-null schedule members
						// are gathered for a single refresh call; the cost-value form behind a
						// bill rate is cleared from the cache but not added to that list.
						if (listOfAllTasks.size() > 0)
						{
							List targetObject = new ArrayList();
							for (int index = 0; index < listOfAllTasks.size(); index++)
							{
								TCComponent task = (TCComponent)listOfAllTasks.get(index);

								TCComponent[] fixed_cost_taglist = task.getTCProperty("fixed_cost_taglist").getReferenceValueArray();

								for (int i = 0; i < fixed_cost_taglist.length; i++)
									if (fixed_cost_taglist[i] != null)
									{
										fixed_cost_taglist[i].clearCache();
										targetObject.add(fixed_cost_taglist[i]);
									}
								TCComponent billrate_tag = task.getTCProperty("billrate_tag").getReferenceValue();

								if (billrate_tag != null)
								{
									TCComponentCostValue costvalue_form_tag = (TCComponentCostValue)billrate_tag.getReferenceProperty("costvalue_form_tag");

									costvalue_form_tag.clearCache();
									billrate_tag.clearCache();
									targetObject.add(billrate_tag);
								}
							}
							for (int index = 0; index < tcCompArray.length; index++)
							{
								TCComponent[] scheduleMembers = tcCompArray[index]
										.getTCProperty("fnd0Schedulemember_taglist").getReferenceValueArray();
								for (int i = 0; i < scheduleMembers.length; i++)
									if (scheduleMembers[i] != null)
										targetObject.add(scheduleMembers[i]);
							}
							if ((targetObject != null) && (targetObject.size() > 0))
								TCComponentType.refresh(targetObject);
						}
					}
					catch (TCException e)
					{
						bLoad = false;
						Registry registry2 = Registry.getRegistry("com.teamcenter.rac.schedule.commands.movetask.movetask");

						MessageBox.post(e.getMessage(), registry2
								.getString("errorMSB.TITLE"), 1);
					}

					return bLoad == true ? Status.OK_STATUS : Status.CANCEL_STATUS;
				}
			};
			// Waits delay plus 10 ms; with the default delay of 1, that is 11 ms.
			loadJob.schedule(this.delay + 10);
		}
	}

	/**
	 * Resets the cursor and the refreshed flag, then selects the nodes now at the saved row
	 * indexes; each node is stored as returned, with no null filter.
	 */
	public void setSelected()
	{
		this.schAppPanel.setCursor(Cursor.getDefaultCursor());

		this.schAppPanel.getTreeTable().setRefreshed(true);
		if ((this.selectedRows != null) && (this.selectedRows.length > 0))
		{
			AIFTreeLine[] sltdNodes = new AIFTreeLine[this.selectedRows.length];
			for (int i = 0; i < this.selectedRows.length; i++)
			{
				AIFTreeLine node = this.schAppPanel.getTreeTable().getNodeForRow(this.selectedRows[i]);

				sltdNodes[i] = node;
			}
			this.schAppPanel.getTreeTable().setSelected(sltdNodes);
		}
	}

	/**
	 * Rebuilds the tree from its root and re-expands only the tasks whose UIDs were in
	 * processedNodes. Expansion events are suppressed, and the chart and tree are cleared, before
	 * the recursion starts. Afterwards the holidays, the tree and the chart state are refreshed,
	 * and expansion events are turned back on. Any exception is printed.
	 */
	public void structureRepopulate()
	{
		try
		{
			Vector originalProcessedNodes = new Vector();

			for (TCComponent temp : this.processedNodes)
			{
				String ID = temp.getUid();
				originalProcessedNodes.add(ID);
			}
			this.schAppPanel.setSupressExpansionEvent(true);
			this.schAppPanel.ganttChartComponent().clearAllDeps();
			this.schAppPanel.ganttChartComponent().clearAll();
			this.schAppPanel.getTreeTable().getRoot().removeAllChildren();

			// Column ids come from the ScheduleColumnsShownPref preference at level 0.
			ColumnIdentifier[] columns = getPreferenceList("ScheduleColumnsShownPref", 0);

			String[] columnNames = new String[columns.length];
			for (int i = 0; i < columns.length; i++)
				columnNames[i] = ((String)columns[i].getColumnId());
			int loadChildOption = ScheduleViewApplicationPanel.getLoadScheduleOption("SM_Structure_Partial_Context");

			ScheduleTreeLine rootSummaryTask = (ScheduleTreeLine)this.schAppPanel.getTreeTable().getRoot();

			structureRepopulateSchSumTask(loadChildOption, rootSummaryTask, originalProcessedNodes, columnNames);

			ScheduleViewApplication.getApplication().getGanttChart().setExceptionHolidays(this.schAppPanel.getCurrentProject());
			this.schAppPanel.getTreeTable().clearWFTemplatesList();
			this.schAppPanel.getTreeTable().refresh();
			this.schAppPanel.restoreTree();
			this.schAppPanel.setSupressExpansionEvent(false);
			JGanttChart.refreshState = 0;
			JGanttChart.refreshCount = 0;
			this.schAppPanel.ganttChartComponent().putRefreshJobToSleep(100L);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fills one node's children from its child_task_taglist, then recurses into each new child
	 * whose UID is still listed, marking that child visited. Each matched UID is removed, so a
	 * task is re-expanded at most once. Example: with listed UIDs {A, B} and root children A and
	 * C, A is reloaded and {B} remains; if A has children B and D, B is reloaded and nothing
	 * remains, so C and D are added but not expanded.
	 */
	public void structureRepopulateSchSumTask(int partialContext, ScheduleTreeLine node, Vector<String> originalProcessedNodes, String[] columnNames)
	{
		try
		{
			TCComponent schSumTask = (TCComponent)node.getUserObject();
			TCComponent[] cmps = schSumTask.getTCProperty("child_task_taglist").getReferenceValueArray();

			Vector newNodes = new Vector();
			this.schAppPanel.populateProxyAndScheduleTasks(this.schAppPanel
					.getCurrentProject(), schSumTask, cmps, columnNames, partialContext, newNodes);

			Vector reloadedNodes = new Vector();
			for (ScheduleTreeLine temp1 : (Vector<ScheduleTreeLine>)newNodes)
			{
				String uid = ((TCComponent)temp1.getUserObject()).getUid();

				if (originalProcessedNodes.contains(uid))
				{
					reloadedNodes.add(temp1);
					originalProcessedNodes.remove(((TCComponent)temp1
							.getUserObject()).getUid());
				}
			}
			for (ScheduleTreeLine temp : (Vector<ScheduleTreeLine>)reloadedNodes)
			{
				temp.setStructureIsVisited(true);

				structureRepopulateSchSumTask(partialContext, temp, originalProcessedNodes, columnNames);
			}
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads a string-array preference at the given level and builds a ColumnIdentifier from the
	 * first three entries of each row that getDisplayableHeaderValue returns. On any exception the
	 * trace is printed and an empty array is returned.
	 */
	public static ColumnIdentifier[] getPreferenceList(String listValuesString, int level)
	{
		String[] lines = (String[])null;
		String[] sortList = (String[])null;
		try
		{
			TCSession session = ScheduleViewApplication.getApplication().getSession();

			lines = session.getPreferenceService().getStringArray(level, listValuesString);
			String[][] values = ScheduleTreeTableModel.getDisplayableHeaderValue(session, lines);

			ColumnIdentifier[] identifiers = new ColumnIdentifier[values.length];
			for (int i = 0; i < values.length; i++)
				identifiers[i] = new ColumnIdentifier(values[i][0], values[i][1], values[i][2]);
			return identifiers;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return new ColumnIdentifier[0];
	}

	/**
	 * Sets the extra wait for the cost refresh job before running the normal refresh; for example,
	 * 50 makes that job wait 60 ms.
	 */
	public void executeOperation(int delay) throws Exception
	{
		this.delay = delay;
		executeOperation();
	}

	/**
	 * Clears the chart and the tree, then repopulates only the summary task's direct children,
	 * passing null where structureRepopulate passes a vector for new nodes. If the schedule has no
	 * summary task, the method returns right after clearing and the job is not scheduled; after a
	 * TCException the job is still scheduled.
	 */
	private void clearAndRedrawView(TCComponent schedule, int prefPartialContext, Job job)
	{
		try
		{
			this.schAppPanel.setSupressExpansionEvent(true);

			this.schAppPanel.ganttChartComponent().clearAllDeps();
			this.schAppPanel.ganttChartComponent().clearAll();
			this.schAppPanel.getTreeTable().getRoot().removeAllChildren();

			TCComponent rootSummaryTask = ScheduleHelper.getScheduleSummaryTask(schedule);
			if (rootSummaryTask == null)
				return;
			TCProperty propertyOfSchSummaryTask = rootSummaryTask.getTCProperty("child_task_taglist");

			ColumnIdentifier[] columns = getPreferenceList("ScheduleColumnsShownPref", 0);

			String[] columnNames = new String[columns.length];
			for (int i = 0; i < columns.length; i++)
				columnNames[i] = ((String)columns[i].getColumnId());
			TCComponent[] cmps = propertyOfSchSummaryTask.getReferenceValueArray();

			this.schAppPanel.populateProxyAndScheduleTasks(this.schAppPanel
					.getCurrentProject(), rootSummaryTask, cmps, columnNames, prefPartialContext, null);

			this.schAppPanel.ganttChartComponent().refresh();

			this.schAppPanel.getTreeTable().clearWFTemplatesList();

			this.schAppPanel.getTreeTable().refresh();
			this.schAppPanel.restoreTree();
			this.schAppPanel.setSupressExpansionEvent(false);
		} catch (TCException e) {
			e.printStackTrace();
		}
		job.setPriority(20);

		job.schedule();
	}
}
