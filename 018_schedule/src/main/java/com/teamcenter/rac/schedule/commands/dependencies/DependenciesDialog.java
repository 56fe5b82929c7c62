/*
 * Shows the predecessor and successor dependencies of one schedule task in two single-selection
 * lists, and lets the user jump to, edit or delete the selected dependency. The constructor builds
 * the widgets in initUI, disables Delete when the schedule is not modifiable, then fills both
 * lists through initData, which wraps each dependency and its other-end task in a DepLabel. One
 * PredSuccListener is shared by both lists and read by every button handler. It records which list
 * holds the current selection, so getSelection and deleteSelection act on that list only. After a
 * delete, or an edit that reports a deletion, the entry is removed from its list and the Gantt
 * chart is refreshed.
 */
package com.teamcenter.rac.schedule.commands.dependencies;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.gantt.GanttTask;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.common.util.ProxyDependencyDeleteHelper;
import com.teamcenter.rac.schedule.common.util.XSchedDependencyDeleteHelper;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.DeleteDependenciesRunner;
import com.teamcenter.rac.schedule.soainterface.DeleteTasksRunner;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DependenciesDialog extends AbstractAIFDialog
{
	Registry r = Registry.getRegistry(this);
	
	JPanel mainPanel;
	JPanel predecessorsPanel;
	JPanel successorsPanel;
	JPanel buttonPanel;
	JScrollPane predecessorsPane;
	JScrollPane successorsPane;
	JList predecessorsList;
	JList successorsList;
	JButton gotoButton;
	JButton editButton;
	JButton deleteButton;
	JButton closeButton;
	GridBagLayout gridBag;
	
	/**
	 * Owner frame for the delete confirmation dialog.
	 */
	Frame theParent;
	TCSession session;
	/**
	 * Name of the focus task, read once in the constructor and used in the delete confirmation
	 * text.
	 */
	String taskName;

	/**
	 * Created in initUI and shared by both lists' selection events and all four button handlers.
	 */
	PredSuccListener psListener = null;
	/**
	 * The task whose dependencies are listed; the edit handler uses it as the end of the
	 * dependency opposite the selected entry.
	 */
	TCComponent task = null;
	
	/**
	 * Fetched in the constructor after initUI; only the button handlers use it, and they run
	 * later.
	 */
	JGanttChart ganttChart = null;
	
	/**
     * Constructor
     *
     * @param command The <code>AbstractAIFCommand</code> invoking this dialog.
     */
    public DependenciesDialog(TCSession session, Frame parentFrame, AbstractAIFCommand command, TCComponent comp) throws TCException
    {
        super(parentFrame);
        this.session = session;
        theParent = parentFrame;
        setTitle(r.getString("dialog.TITLE"));

        // initUI must run before initData because initData sets models on the JLists that initUI
        // creates.
        initUI();

        ScheduleViewApplicationPanel appPanel =  (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
		if( !appPanel.isScheduleModifiable() )
		{
			deleteButton.setEnabled(false);
		}
        
        // The handlers read task and ganttChart when they fire, not when they are registered, so
        // assigning them after initUI is enough.
        task = comp;
        initData(task);
        ganttChart = ScheduleViewApplication.getApplication().getGanttChart();
        taskName = task.getStringProperty("object_name");
        
    	setOptimalDisplay(true);
        setPersistentDisplay(true);	
        
        pack();
        centerToScreen();

        closeButton.requestFocusInWindow();
    }
	
	/**
	 * Queries the master schedule's interface for both dependency directions and gives each list a
	 * new DefaultListModel; deleteSelection later relies on that model type when it casts. Null
	 * dependencies are skipped. A TCException from any property read propagates to the
	 * constructor, so the dialog is not created.
	 */
	private void initData(TCComponent comp) throws TCException
	{	
		RACInterface rif = RACInterfaceFactory.singleton().getRACInterface(session, TaskHelper.getMasterSchedule() );
		Collection preds = rif.getPredecessorDependencies(comp);
		Collection succs = rif.getSuccessorDependencies(comp);
		
		DefaultListModel model = new DefaultListModel();
		for( TCComponentTaskDependency dep : (Collection<TCComponentTaskDependency>)preds )
		{
			if( dep == null )
			{
				continue;
			}
			
			// For predecessor entries, the label task is the dependency's secondary_object.
			TCComponent pred = dep.getReferenceProperty("secondary_object");
			model.addElement( new DepLabel(pred, dep, true));
		}
		predecessorsList.setModel(model);
		
		model = new DefaultListModel();
		for( TCComponentTaskDependency dep : (Collection<TCComponentTaskDependency>)succs )
		{
			if( dep == null )
			{
				continue;
			}
			
			// For successor entries, the label task is the dependency's primary_object.
			TCComponent succ = dep.getReferenceProperty("primary_object");
			model.addElement( new DepLabel(succ, dep, false));
		}
		successorsList.setModel(model);
	}

    /**
     * Lays out predecessors in grid cell (0,0) and successors in cell (1,0); the button row sits
     * at (0,1) and spans both columns. Each list allows a single selection, so getSelectedValue
     * names the one chosen entry.
     */
    private void initUI()
    {
        gridBag = new GridBagLayout();
        mainPanel = new JPanel(gridBag);
        
        predecessorsPanel = new JPanel();
        predecessorsPanel.setBorder(BorderFactory.createTitledBorder( r.getString("predecessorsPanel")));
        predecessorsList = new JList();
        predecessorsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        predecessorsPane = new JScrollPane(predecessorsList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        predecessorsPane.setPreferredSize(new Dimension(200, 130));
        predecessorsPanel.add(predecessorsPane);
        gridBag.setConstraints(predecessorsPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));       
        mainPanel.add(predecessorsPanel);
        
        successorsPanel = new JPanel();
        successorsPanel.setBorder(BorderFactory.createTitledBorder( r.getString("successorsPanel")));
        successorsList = new JList();
        successorsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        successorsPane = new JScrollPane(successorsList,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        successorsPane.setPreferredSize(new Dimension(200, 130));
        successorsPanel.add(successorsPane);
        gridBag.setConstraints(successorsPanel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));       
        mainPanel.add(successorsPanel);
        
        // The same listener instance goes on both lists so that a selection in one list clears the
        // other.
        psListener = new PredSuccListener(predecessorsList, successorsList);
        successorsList.addListSelectionListener(psListener);
        predecessorsList.addListSelectionListener(psListener);
        
        buttonPanel = new JPanel();
        gotoButton = new JButton(r.getString("gotoButton"));
        gotoButton.addActionListener(new ActionListener()
        {
        	// Scrolls the Gantt chart to the selected task's start date and marks that task as
        	// selected in the chart, then closes the dialog.
        	public void actionPerformed(ActionEvent e)
        	{ 
        		DepLabel depLabel = psListener.getSelection();
        		
        		if( checkSelection(depLabel) )
        		{        			
        			// Figure out what to scroll to based on the task
        			long time = 0;
        			try 
        			{
						time = TaskHelper.getStartDate(depLabel.task);
					} 
        			catch (TCException e1) 
        			{
						e1.printStackTrace();
					}
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(time);
					ganttChart.scrollToDate(cal, true);
					// A null result means the chart has no row for the task yet; the tree table is
					// then used to bring it into view.
					GanttTask gTask = ganttChart.getGanttTasks(depLabel.task); 
        			
					// If this task isn't in the Gantt Chart but is in the Table Tree
					// then select the task to get the Gantt Chart to display
					// basically, this is off screen so we need to scroll up or down
					// to get the Mini-GanttSchedules to display.
					if( gTask == null )
					{
						ScheduleViewApplicationPanel appPanel =  (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
						ScheduleTreeTable stt = appPanel.getTreeTable();
						ScheduleTreeLine line = (ScheduleTreeLine)stt.findNode(depLabel.task);
						if( line != null )
						{
							AIFTreeLine[] lines = new AIFTreeLine[1];
							lines[0] = line;
							// Selecting the tree line is what makes the chart produce the task's
							// row, so the lookup is repeated afterwards.
							stt.setSelected(lines);				
							
							gTask = ganttChart.getGanttTasks(depLabel.task);
						}
						// If linked task , find home task and get that	task
						else if( line == null )
						{
							// A linked task with no tree line of its own is reached through its
							// home task's line, and the home task's Gantt row is used instead.
							if( TaskHelper.isLinkedTask(depLabel.task) )
							{
								TCComponent homeTask = RACInterfaceFactory.singleton().getRACInterface(depLabel.task.getSession(), TaskHelper.getMasterSchedule() ).getHomeTask(depLabel.task);
								if( homeTask != null )								
								{
									line = (ScheduleTreeLine)stt.findNode(homeTask);								
									if( line != null )
									{
										AIFTreeLine[] lines = new AIFTreeLine[1];
										lines[0] = line;
										stt.setSelected(lines);				
										
										gTask = ganttChart.getGanttTasks(homeTask);
									}
								}
							}
						}
					}					
        			// Adds whichever Gantt row was found (the task's own or its home task's) to
        			// the chart selection before the dialog closes.
        			ganttChart.addTreeSelection(gTask, true);
        			DependenciesDialog.this.setVisible(false);
        			DependenciesDialog.this.dispose();
        		}
        	}
        });	
        
        editButton = new JButton(r.getString("editButton"));
        editButton.addActionListener(new ActionListener()
        {
        	// Orders the pair as (predecessor, successor) from the label's pred flag. For example,
        	// a successor-list entry makes the dialog's task the predecessor and the entry's task
        	// the successor.
        	public void actionPerformed(ActionEvent e)
        	{ 
        		DepLabel depLabel = psListener.getSelection(); 
        		
        		if( checkSelection(depLabel) )
        		{        			
        			TCComponent pred;
        			TCComponent succ;
        			if( depLabel.pred )
        			{
        				pred = depLabel.task;
        				succ = task;
        			}
        			else
        			{
        				pred = task;
        				succ = depLabel.task;
        			}
	      		 
	      		   EditDependencyDialog editDep = new EditDependencyDialog(pred, succ);
	      		   editDep.setVisible(true);
      		   
	      		   // Need to remove selected dependency from list
	      		   if( editDep.wasDeleted() )
	      		   {
	      			   psListener.deleteSelection();
	      			 	ganttChart.refresh();
	      		   }
        		}
        	}
        });	
        
        deleteButton = new JButton(r.getString("deleteButton"));
        deleteButton.addActionListener(new ActionListener()
        {
        	// Confirms, then deletes the selected dependency together with any proxy tasks the
        	// helpers report as deleted. It then fires change events on both end tasks, updates
        	// the Gantt chart's dependency data, and removes the list entry.
        	public void actionPerformed(ActionEvent e)
        	{ 
        		DepLabel depLabel = psListener.getSelection(); 
        		
        		try
				{
	        		TCComponent pred = null;
	        		TCComponent succ = null;
	        		if( checkSelection(depLabel) )
	        		{	        			
	        			// For the events below, pred and succ are taken from the dependency's
	        			// primary and secondary objects, not from the label.
	        			pred = depLabel.dependency.getReferenceProperty("primary_object");
    	        		succ = depLabel.dependency.getReferenceProperty("secondary_object");
    	        		
    	        		String msg;
    	        		// 4 is the phase dependency type
    	        		if( depLabel.dependency.getIntProperty("dependency_type") == 4 )
    	        		{
    	        			// A phase dependency message names only the successor; every other
    	        			// type names both this task and the selected entry.
    	        			msg = MessageFormat.format(r.getString("phasedepdelete"), succ);
    	        		}
    	        		else
    	        		{    	        			
    	        			msg = MessageFormat.format(r.getString("dependencies.CONFIRM"), taskName, depLabel.toString()); 
    	        		}
	        			int result = ConfirmationDialog.post(theParent, r.getString("confirm.TITLE"), msg);
	        			// Only a confirmation (2) continues with the delete
	        			if (result != 2) 
	            		{
	        				return;
	            		}
	        		}
	        		else
	        		{
	        			return;
	        		}   
	        		
	        		// The helpers and runners take arrays or collections, so the single dependency
	        		// is wrapped in a one-element list.
	        		ArrayList<TCComponentTaskDependency> dependencies = new ArrayList<TCComponentTaskDependency>();
	        		dependencies.add(depLabel.dependency);
	        		
	        		TCComponent schedule = ScheduleViewApplication.getApplication().getCurrentProject();

	        		// Nothing is deleted when the current project is not a TCComponentSchedule;
	        		// the handler simply ends.
	        		if( schedule instanceof TCComponentSchedule )
	        		{
	            		XSchedDependencyDeleteHelper.processDeletes(dependencies, (TCComponentSchedule)schedule);
	            		// Runs the cross-schedule step first, then the proxy step, which returns
	            		// the proxy tasks to delete along with the dependency.
	            		List<TCComponent> deletedProxies = ProxyDependencyDeleteHelper.processDeletes(dependencies, (TCComponentSchedule)schedule);
	            		
        				// Fetched from the session's component manager by UID before the delete
        				// runs; this is the object the delete and remove-child events are fired
        				// for.
        				TCComponent delComp = ScheduleViewApplication.getApplication().getSession().getComponentManager().getTCComponent(depLabel.dependency.getUid());

	            		int depStatus = 0;
        				TCComponentTaskDependency[] deps = dependencies.toArray(new TCComponentTaskDependency[dependencies.size()]);
        				DeleteDependenciesRunner ddRunner = new DeleteDependenciesRunner((TCComponentSchedule)TaskHelper.getMasterSchedule(), deps);
	            		depStatus = ddRunner.execute();
	            		
	            		// Starts at -1, so when no proxies are deleted only depStatus can satisfy
	            		// the check below. For example, depStatus 0 with no proxies gives (0 == 0
	            		// || -1 == 0), which is true.
	            		int taskStatus = -1;
	            		if( deletedProxies != null && deletedProxies.size() > 0 )
	            		{
	            			TCComponent[] proxyArray = new TCComponent[deletedProxies.size()];
	            			for (int i=0; i < deletedProxies.size(); i++)
	            			{
	            				proxyArray[i] = deletedProxies.get(i);
	            			}
        	        		DeleteTasksRunner dtRunner = new DeleteTasksRunner((TCComponentSchedule)TaskHelper.getMasterSchedule(), proxyArray);
        	        		taskStatus = dtRunner.execute();
	            		}       			
 
	            		// The UI is updated when either runner returns 0.
	            		if( depStatus == 0 || taskStatus == 0 )
	            		{
		            		delComp.fireComponentDeleteEvent();
		            		
	            			// Both end tasks are told the TaskDependency child is gone, then both
	            			// fire change events so their views reload.
	            			succ.fireRemoveChildEvent("TaskDependency", delComp);
		            		pred.fireRemoveChildEvent("TaskDependency", delComp);
		            				        		
		            		succ.fireComponentChangeEvent(true);		            		
		            		pred.fireComponentChangeEvent(true);
		            		
		            		// Collects the UIDs of the deleted proxies so the chart can drop their
		            		// dependency entries together with the succ/pred pair.
		            		Collection<String> proxyDeps = new ArrayList<String>(deletedProxies.size());
		            		for( TCComponent proxy : deletedProxies)
		            		{
		            			proxyDeps.add(proxy.getUid());
		            		}
		            		
		            		ganttChart.removeDependencyFromHash(succ, pred, proxyDeps);
		            		psListener.deleteSelection();
		            		
		            		if( deletedProxies == null || deletedProxies.size() == 0 )
		            		{
		            			// There were no proxy tasks to delete.  Clients were not notified that there were changes
		            			// Notify clients of dependency changes
		            			RACInterfaceFactory.singleton().getRACInterface(ScheduleViewApplication.getApplication().getSession(), succ );
		            			
		            			// Collects each linked-task end of the deleted dependencies and
		            			// fires a create event on it.
		            			ArrayList<TCComponent> notify = new ArrayList<TCComponent>();
		            			for( TCComponentTaskDependency dep : dependencies)
		            			{
		            				TCComponent primary  = dep.getReferenceProperty("primary_object");
		            				TCComponent secondary = dep.getReferenceProperty("secondary_object");
		            				
		            				if( TaskHelper.isLinkedTask(secondary) )
		            				{
		            					notify.add(secondary);
		            				}
		            				
		            				if( TaskHelper.isLinkedTask(primary) )
		            				{
		            					notify.add(primary);
		            				}
		            			}
		            			
		            			for( TCComponent notifyComp : notify )
		            			{
			            			notifyComp.fireComponentCreateEvent();
		            			}
		            		}
		            		
		            		ganttChart.refresh();
	            		}
	            		
	        		}
	      		   
				}
				catch (TCException exception)
				{
					// Any TCException in the sequence is shown to the user; the steps that would
					// have followed it are skipped.
					MessageBox.post(exception);
				}
        	} 
        });	
        
        closeButton = new JButton(r.getString("closeButton"));
        closeButton.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
        	{ 
        		// Close only hides and disposes the dialog; nothing is saved or undone.
        		DependenciesDialog.this.setVisible(false);
    			DependenciesDialog.this.dispose();     		   
        	}
        });
        
        buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.add(gotoButton);
        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(closeButton);
        
        gridBag.setConstraints(buttonPanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));  
        mainPanel.add(buttonPanel);
        
        getContentPane().add(mainPanel);
    }
    
    /**
     * Posts a warning and returns false when no entry is selected; every button handler calls this
     * before it uses the label.
     */
    private boolean checkSelection(DepLabel depLabel)
    {
    	boolean okay = true;
    	
    	if( depLabel == null )
    	{
    		MessageBox.post(r.getString("msg.selPredSucc"), r.getString("warning.title"), 4 );
    		okay = false;
    	}
    	
    	 return okay;
    }
    
    /**
     * List entry for one dependency. It holds the task at the other end, the dependency itself,
     * and a pred flag that says which list it belongs to.
     */
    private class DepLabel
    {
    	private TCComponent task;
    	private TCComponentTaskDependency dependency;
    	private String name;
		private boolean pred;
    	
		public DepLabel(TCComponent task, TCComponentTaskDependency depCmp, boolean pred) throws TCException
		{
			this.task = task;
			this.dependency = depCmp;
			this.pred = pred;
			// Read once at construction. toString returns it, and that string is what the JList's
			// default renderer shows.
			this.name = task.getStringProperty("object_name");
		}
		
		public String toString()
		{
			return name;
		}
    }
    
    /**
     * Tracks the selected row in each list, with -1 meaning none. At most one of the two indexes
     * is set after a valueChanged call.
     */
    private static class PredSuccListener implements ListSelectionListener
    {
    	JList predList;
    	JList succList;
    	
    	int predSelIndex = -1;
    	int succSelIndex = -1;
    	
    	public PredSuccListener(JList predList, JList succList)
    	{
    		this.predList = predList;
    		this.succList = succList;
    	}
    	
    	/**
    	 * Reads the predecessor list when predSelIndex is set, otherwise the successor list.
    	 * Returns null when that list has nothing selected.
    	 */
    	public DepLabel getSelection()
    	{
    		DepLabel dep = null;
    		if( predSelIndex != -1 )
    		{
    			dep = (DepLabel)predList.getSelectedValue();
    		}
    		else
    		{
    			dep = (DepLabel)succList.getSelectedValue();
    		}
    		
    		return dep;
    	}
    	
    	/**
    	 * Removes the row at the stored index from that list's DefaultListModel and resets the
    	 * index to -1, so a repeated call does not remove a second row from the same list.
    	 */
    	public void deleteSelection()
    	{
    		if( predSelIndex != -1 )
    		{
    			DefaultListModel model = (DefaultListModel)predList.getModel();
    			model.remove(predSelIndex);
    			predSelIndex = -1;
    		}
    		else if( succSelIndex != -1 )
    		{
    			DefaultListModel model = (DefaultListModel)succList.getModel();
    			model.remove(succSelIndex);
    			succSelIndex = -1;
    		}
    	}
    	       
        /**
         * Each event from one list stores its getFirstIndex, the lowest row whose selection
         * changed, for that list. It then resets the other list's index to -1 and clears that
         * list's selection. Events with index -1 are ignored.
         */
        public void valueChanged(ListSelectionEvent e)
        {
        	if( e.getSource() == predList)
        	{
        		if( e.getFirstIndex() != -1 ) 
        		{
        			predSelIndex = e.getFirstIndex();
        			succSelIndex = -1;
        			succList.clearSelection();
        		}
        	}
        	else
        	{
        		if( e.getFirstIndex() != -1 ) 
        		{
        			succSelIndex = e.getFirstIndex();
        			predSelIndex = -1;
        			predList.clearSelection();
        		}
        	}
        }
    }
}
