/*
 * Reloads the open schedule or program view from the server and rebuilds the tree table and Gantt
 * chart, keeping the user's selection and tree state. executeOperation records the selected rows,
 * clears the table's reload flag and waits for a short job that sets the wait cursor, then
 * schedules reLoadTask in the background. reLoadTask reloads the data and updates the lock state.
 * Its done listener redraws the view on the Swing thread through clearAndRedrawView, and both of
 * its branches end by scheduling defaultCursor. That job restores the cursor, sets the reload flag
 * back and reselects the recorded rows. The fields carry state between these jobs.
 */
package com.teamcenter.rac.schedule.commands.reload;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.deferred.DeferredSessionPanel;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleLockedContext;
import com.teamcenter.rac.schedule.common.tree.ColumnIdentifier;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTableModel;
import com.teamcenter.rac.schedule.common.util.ProgramUtil;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class ReloadOperation extends AbstractSchedulingOperation {
	
	private AbstractAIFUIApplication 			app 									= null;
	private ScheduleViewApplicationPanel 		schAppPanel 							= null;
	/**
	 * Row indices recorded before the tree is cleared. They are used to mark the first row's node
	 * for expansion and to reselect rows after the redraw.
	 */
	private int[]								selectedRows							= null;
	/**
	 * Set by reLoadTask only in schedule view. In program view it stays null until the done
	 * listener fills it from getCurrentProject.
	 */
	private TCComponent                  		schedule;
	/**
	 * Partial-context preference read in reLoadTask and handed to populateProxyAndScheduleTasks
	 * during the redraw.
	 */
	private int                          		prefPartialContext;
	private Registry   							r										= Registry
			.getRegistry(this);
	
	public ReloadOperation(AbstractAIFUIApplication app){
		this.app = app;
	}
	
	@Override
	public void executeOperation() throws Exception 
	{
		schAppPanel = (ScheduleViewApplicationPanel) app.getApplicationPanel();
		// Indices, not nodes, are kept, so after the rebuild they select whatever lines then
		// occupy those rows.
		selectedRows = schAppPanel.getTreeTable().getSelectedRows();
		
		// The reload flag is false while a reload is pending: it is cleared below before any job
		// is scheduled and defaultCursor sets it back. A request made meanwhile only marks the
		// table refreshed and resets the cursor.
		if (!schAppPanel.getTreeTable().getReLoad())
		{
			schAppPanel.getTreeTable().setRefreshed(true);
			schAppPanel.setCursor(Cursor.getDefaultCursor());
			return;
		}
		schAppPanel.getTreeTable().setReLoad(false);

		try
		{
			Job job = new Job(r.getString("thread.job.name")) {
				@Override
				protected IStatus run(IProgressMonitor monitor) {        	
					schAppPanel = (ScheduleViewApplicationPanel) app.getApplicationPanel();
					schAppPanel.getTreeTable().setReLoad(false);
					schAppPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					return Status.OK_STATUS;

				}
			};
			job.setPriority(Job.SHORT);
			job.schedule();
			// join blocks the caller until the wait-cursor job has finished, so the cursor is set
			// before the reload is queued.
			job.join();
        
	        // Built here but run only later: from the finally block of clearAndRedrawView, or from
	        // the listener when reLoadTask does not end OK. The table is reached inside
	        // invokeLater, and rows whose node cannot be found are skipped.
	        final Job defaultCursor = new Job(r.getString("thread.job.name")) { 
	        	 @Override 
	        	 protected IStatus run(IProgressMonitor monitor) {        
	        		 SwingUtilities.invokeLater(new Runnable() {
	        		 public void run() {
	        		 schAppPanel = (ScheduleViewApplicationPanel) app.getApplicationPanel();
	        		 schAppPanel.setCursor(Cursor.getDefaultCursor());
	
	        		 if(schAppPanel.getTreeTable()!=null){
	        			 schAppPanel.getTreeTable().setReLoad(true);
	        			 if(selectedRows!=null&&selectedRows.length>0){
	        				 List<ScheduleTreeLine> nodes= new ArrayList<ScheduleTreeLine>();
	        				 for (int i=0;i<selectedRows.length;i++){
	        					 ScheduleTreeLine node=schAppPanel.getTreeTable().getNodeForRow(selectedRows[i]);
	        					 if (node!=null){
	        						 nodes.add(node);
	        					 }
	        				 }
	        				 schAppPanel.getTreeTable().setSelected(nodes.toArray( new AIFTreeLine[0] ));
	        			 }
	        		 }
	        		 }
	        		 });
	        		 return Status.OK_STATUS; 
	        	 }
	        };
	
	
	        //Run JObs after clearing the Schedule View (Gantt + Tree). If job is failed we should set cursor to default
	        final Job reLoadTask = new Job(r.getString("thread.job.name")) { 
	        	@Override 
	        	protected IStatus run(IProgressMonitor monitor) {        
	        		try
					{
						schAppPanel = (ScheduleViewApplicationPanel) app.getApplicationPanel();
						// Program view reloads through ProgramUtil and returns before
						// memento.SaveState and the lock check, so schedule stays null on this
						// path.
						if(schAppPanel.isProgramView()){
							//Program view reloads its data and restores its tree
		    		        ProgramUtil.loadData(app.getSession(), (ScheduleViewApplication)app);
		    		        schAppPanel.getTreeTable().restoreTreeForProgramView();
							return Status.OK_STATUS;	
							
							
						}
						else
							schedule = schAppPanel.getCurrentProject();
	
						//Save the tree state so it can be restored after the reload
						schAppPanel.memento.SaveState();
	
						//Marking the first selected tree line as structureisVisited(false) for expansion
	
	
						if(selectedRows!=null&&selectedRows.length>0){
							// Clearing the visited flag and the expanded-objects map makes the
							// first selected line's structure load again instead of being taken
							// from cache.
							schAppPanel.getTreeTable().getNodeForRow(selectedRows[0]).setStructureIsVisited(false);				
	
							//Clearing the expanded tree objects map for refresh of whole structure
	
							schAppPanel.getExpandedTreeObjects().clear();
						}
	
	
						RACInterface iRAC = RACInterfaceFactory.singleton()
								.getRACInterface((TCSession) 	app.getSession(), schedule);
						// Read before the load context option is changed, so the preference value
						// is not affected by the temporary option.
						prefPartialContext = ScheduleViewApplicationPanel
								.getPartialContexOptiontFromTCPreference(getSession());
	
						// The option is held only for reloadSchedule. Both the normal path and the
						// catch block reset it with setLoadContextOptionToDefault.
						ScheduleViewApplicationPanel.setLoadContextOption(6);             
						iRAC.reloadSchedule(ScheduleViewApplicationPanel.getLoadScheduleOptions());
						TCComponent lockUser = schedule.getTCProperty(
								"fnd0Schmgt_Lock").getReferenceValue();
						// Locked by a user: outside a deferred session the locker's name is shown
						// and the locked context is set. Inside one, the locked context is
						// cleared. With no user lock, both the deferred session and the locked
						// context are turned off.
						if (lockUser instanceof TCComponentUser)
						{
							boolean status = !ScheduleDeferredContext.inDeferredSession();
	
							if (status)
							{
								DeferredSessionPanel.setLockedByUser(lockUser.toDisplayString());
							}
							ScheduleLockedContext.setContext(status);
						}
						else
						{
							DeferredSessionPanel.setDeferredSession(false);
							ScheduleLockedContext.setContext(false);
						}
						ScheduleViewApplicationPanel.setLoadContextOptionToDefault();
					}
					catch(Exception e)
					{
						// Errors are reported here and the job still returns OK_STATUS, so the
						// listener takes the redraw branch even after a failed reload.
						e.printStackTrace();
						ScheduleViewApplicationPanel.setLoadContextOptionToDefault();
						Registry   r = Registry.getRegistry(	"com.teamcenter.rac.schedule.commands.movetask.movetask");
						MessageBox.post(e.getLocalizedMessage(),
								r.getString("errorMSB.TITLE"), 1);    	
					}
					return Status.OK_STATUS;
				}        		
			};
	
			reLoadTask.addJobChangeListener(new JobChangeAdapter() {
				public void done(IJobChangeEvent e) 
				{
					if (e.getResult().isOK()) 
					{
						// Fills in the schedule for the program-view path, where reLoadTask never
						// set it.
						if(schedule == null && schAppPanel != null)
						{
							schedule = schAppPanel.getCurrentProject();
						}
						// The redraw touches Swing components, so it runs at once on the event
						// thread or is queued there with invokeLater. memento.restoreState follows
						// the redraw so the saved state is applied to the rebuilt tree.
						if (SwingUtilities.isEventDispatchThread()) {
							clearAndRedrawView(schedule, prefPartialContext,defaultCursor);
							schAppPanel.memento.restoreState();
						}
						else
						{
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									clearAndRedrawView(schedule, prefPartialContext,defaultCursor);				
									schAppPanel.memento.restoreState();
								}
							});
						}             		
					}
					else { //If reloadTask fails, then set cursor to default
						// run never returns a non-OK status itself, so this branch covers jobs
						// that end any other way. It only restores the cursor, at LONG priority.
						defaultCursor.setPriority(Job.LONG);
						defaultCursor.schedule();
					}
				}
			});
			// INTERACTIVE priority lets the reload run ahead of lower-priority background jobs.
			reLoadTask.setPriority(Job.INTERACTIVE);
			reLoadTask.schedule();
		}
		catch(Exception e)
		{
			// Failures while building or scheduling the jobs are only printed. In that case the
			// reload flag stays false and no job resets it.
			e.printStackTrace();
		}

	}        	

	/**
	 * Clears the Gantt chart and the tree, then rebuilds both from the child tasks of the
	 * schedule's summary task, using the column list from preferences. The finally block schedules
	 * defaultCursor on every path, including a null schedule or panel, a missing summary task and
	 * a TCException.
	 */
	private void clearAndRedrawView(TCComponent schedule , int prefPartialContext,final Job defaultCursor)
	{
		try
		{

			if (schedule != null && schAppPanel != null)
			{
				// Expansion events are suppressed while lines are removed and re-added, and turned
				// back on after restoreTree.
				schAppPanel.setSupressExpansionEvent(true);
				schAppPanel.ganttChartComponent().clearAllDeps();
				schAppPanel.ganttChartComponent().clearAll();

				schAppPanel.getTreeTable().getRoot().removeAllChildren();
				TCComponent scheduleSummaryTask = ScheduleHelper.getScheduleSummaryTask(schedule);
				if(scheduleSummaryTask==null)
				{
					// The view has already been cleared at this point, so it stays empty, but the
					// cursor job in finally still runs.
					return; //no place to get properties from
				}  

				TCProperty property = scheduleSummaryTask.getTCProperty("child_task_taglist"); //summary task
				//Set the TableHeaders here
				ColumnIdentifier[] cols = getPreferenceList("ScheduleColumnsShownPref", 0);

				String[] colNames = new String[cols.length];
				for(int i= 0; i< cols.length;i++)
				{           	
					// Only the column id of each identifier is handed to the tree population
					// below.
					String headerName = (String)cols[i].getColumnId();
					colNames[i] = headerName;

				}
				TCComponent[] taskComps = property.getReferenceValueArray();
				schAppPanel.populateProxyAndScheduleTasks(schAppPanel.getCurrentProject(), scheduleSummaryTask, taskComps, colNames, prefPartialContext, null);
				schAppPanel.ganttChartComponent().refresh();           

				schAppPanel.getTreeTable().clearWFTemplatesList();
				schAppPanel.getTreeTable().refresh();
				// restoreTree runs after the refresh so the expansion state is applied to the
				// newly built lines.
				schAppPanel.restoreTree();
				((ScheduleTreeLine) schAppPanel.getTreeTable().getRoot()).setStructureIsVisited(true);
				schAppPanel.setSupressExpansionEvent(false);
				schAppPanel.getRootScheduleTreeLine().setStructureIsVisited(true);

			}
		}
		catch (TCException e) {
			e.printStackTrace();
		}
		finally
		{
			defaultCursor.setPriority(Job.SHORT);
			defaultCursor.schedule();
		}
	}


	/**
	 * Maps each preference value to its displayable header triple and builds one ColumnIdentifier
	 * per triple from elements 0, 1 and 2. For example, two configured columns give two
	 * identifiers. Any exception, including from the preference service, returns an empty array
	 * instead of null.
	 */
	public ColumnIdentifier[] getPreferenceList(String preferenceName, int location)
	{
		ColumnIdentifier cols[] = null;
	    try
	    {    
	        String colName[] = getSession().getPreferenceService().getStringArray(location, preferenceName);
	        
	        String displayableColumnHeaders[][] =ScheduleTreeTableModel.getDisplayableHeaderValue(getSession(),colName);
	        cols = new ColumnIdentifier[displayableColumnHeaders.length];
	        for( int i = 0; i < displayableColumnHeaders.length; i++)
	        {
	            cols[i] = new ColumnIdentifier(displayableColumnHeaders[i][0], displayableColumnHeaders[i][1], displayableColumnHeaders[i][2]);
	        }
	    }
	    catch(Exception e)
	    {  	
	        e.printStackTrace();
	        return new ColumnIdentifier[0];
	    }        
	    return cols;
	}
}
