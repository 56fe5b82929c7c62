/*
 * Embeds a Swing schedule navigator into an SWT wizard page through an AWT frame, so the user can
 * pick one schedule to take tasks from. The navigator runs a saved schedule query that excludes
 * baselines and matches the template flag of the schedule open in the application, and the
 * schedule the command was started on is removed from the tree. Each tree selection makes the
 * wizard re-check its buttons. Moving forward passes the chosen schedule to the task chooser page
 * and builds that page's content, asking it for a new frame only on the first trip.
 */
package com.teamcenter.rac.schedule.commands.newproxytask;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.chooseschedule.ScheduleNavigatorPanel;

import java.awt.Frame;

import javax.swing.tree.TreeSelectionModel;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Composite;

public class ScheduleChooserDlgWizPage extends WizardPage  {
	protected static Object logger;
	private ScheduleNavigatorPanel scheduleChooserPanel = null;
    private TCTree navTree = null;
    /**
     * Copied from the open schedule's is_template property and passed to the navigator; it stays
     * false in program view or when the property can't be read.
     */
    private boolean isTemplate = false;
	private Frame frame;
	private TCSession session;
	/**
	 * True until the task page has been built once; getNextPage uses it so the task page creates
	 * its AWT frame only on the first forward move.
	 */
	private boolean initial = true;
	/**
	 * Schedule the command was launched on; its node is removed from the chooser tree.
	 */
	private TCComponentSchedule contextSchedule;
	
	public ScheduleChooserDlgWizPage(String name, String description, TCComponentSchedule schedule, boolean scheduleFirst)
	{
		super(name);		
		
        setDescription(description);
        session = (TCSession) AIFUtility.getDefaultSession();
        contextSchedule = schedule;
	}
	
	 /**
	  * The AWT frame must exist before constructScheduleChooserPanel runs, because the navigator
	  * panel is built with it. If construction fails, the composite is still set as the page
	  * control, only with an empty frame.
	  */
	 public void createControl(Composite parent) {
	    	Composite control = new Composite(parent, SWT.CENTER);
			frame = SWT_AWT.new_Frame(control);
			
			constructScheduleChooserPanel();
			
			if (scheduleChooserPanel != null) {
				frame.add(scheduleChooserPanel);
			}
			control.pack();
			setControl(control);
	 }
	 
	 private void constructScheduleChooserPanel(){
		    TCComponentSchedule onlySched = null;
		    try
		    {
		      // Looks up the query by the fixed name "Schedules..." first and falls back to the
		      // localized name under k_find_schedules_name. Only that fallback fills fieldValues
		      // early, and the code below reuses it for the criteria labels.
		      TCComponentQueryType queryType = (TCComponentQueryType)session
		        .getTypeComponent("ImanQuery");
		      if (queryType != null)
		      {
		        String[] fieldValues = null;
		        String queryName = null;
		        
		        TCTextService textService = session.getTextService();
			    String[] fieldKey= { "k_find_schedules_name",
							         "is_baseline",
							         "is_template"};        
		        
		        
		        TCComponentQuery queryFinder = (TCComponentQuery)queryType.find("Schedules...");
		        if(queryFinder == null){
		        	fieldValues = textService.getTextValues(fieldKey);
		        	if(fieldValues[0] != null && !fieldValues[0].isEmpty()){
		        		queryFinder = (TCComponentQuery)queryType.find(fieldValues[0]);
		        	}
		        }
		        TCComponentQuery query = queryFinder;
		    
		        ScheduleViewApplication app = ScheduleViewApplication.getApplication();
		        // Stays "False" in program view, when there is no current schedule, or when
		        // reading the property fails, so the chooser then lists non-template schedules.
		        String defaultTemplate = "False";
		        
		        TCComponentSchedule currSched = null;
		        if (!((ScheduleViewApplicationPanel)app.getApplicationPanel()).isProgramView())
		        {
		        	currSched = (TCComponentSchedule)app.getCurrentProject();
		        	if (currSched != null) {
		        		try
		        		{
		        			if (currSched.getLogicalProperty("is_template"))
		        			{
		        				defaultTemplate = "True";
		        				isTemplate = true;
		        			}
		        			else
		        			{
		        				defaultTemplate = "False";
		        				isTemplate = false;
		        			}
		        		}
		        		catch (TCException e)
		        		{
		                    NewProxyTaskDlg.logger.error("TCException", e);
		        		}        		    
		        	}		 
		        }
		        
				// Criteria keys prefer the localized labels of is_baseline and is_template.
				// is_baseline is always "false", so baselines are excluded; for example, an open
				// template schedule gives the values {"false", "True"}.
				String[] keys = null;
				String[] valuesForKeys = null;
				if(fieldValues != null){
					keys = new String[] {fieldValues[1],fieldValues[2]};
					valuesForKeys = new String[] { "false", defaultTemplate };
				}else{
					keys = new String[] {fieldKey[1],fieldKey[2]};
					fieldValues = textService.getTextValues(fieldKey);
					if(fieldValues != null){
						keys = new String[] {fieldValues[1],fieldValues[2]};
						valuesForKeys = new String[] { "false", defaultTemplate };
					}else{
						if(fieldKey[0] != null && !fieldKey[0].isEmpty()){
							valuesForKeys = new String[] { "false", defaultTemplate };
						}
					}
				}
				scheduleChooserPanel = new ScheduleNavigatorPanel(frame, app, query,
		            								keys, 
		            								valuesForKeys, isTemplate, true,
		            								true);
		        // Removes the context schedule so it can't be chosen as the source of its own
		        // proxy tasks.
		        AIFTreeNode node = new AIFTreeNode(contextSchedule);
		        scheduleChooserPanel.removeNodeFromTree(node);
		        scheduleChooserPanel.openComponent();
								
		      }
		    }
		    catch (TCException e)
		    {
		    	NewProxyTaskDlg.logger.error("TCException", e);
		    }		    
		    // With no panel, navTree stays null, so getSelectedSchedule returns null and Next
		    // stays disabled.
		    if (scheduleChooserPanel == null) {
		    	return;
		    }
		    	    
			navTree = scheduleChooserPanel.getNavigatorTree();
			// Refreshing the buttons makes the wizard call canFlipToNextPage again with the new
			// selection.
			navTree.addSelectionChangedListener(new ISelectionChangedListener() {

				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					//new statements added to enable next button once a schedule is selected
		        	ScheduleChooserDlgWizPage.this.getContainer().updateButtons(); // this is the container for Wizard Pages
				}});
			// Single selection, because the next page works on exactly one schedule.
			navTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	 }
	 
	 public boolean canFlipToNextPage(){
		    if ((this.getErrorMessage() != null)) 
		    {
		    	return false;		
		    }
		    
			else if (getSelectedSchedule() != null) 
		    {
				return true; 
		    }
		    else {
		    	return false;
		    }	    
		  }
	 
	 /**
	  * The cast requires the wizard to place a TaskChooserDlgWizPage right after this page. With a
	  * selection, each call hands the schedule over and rebuilds the task page, then lays out its
	  * parent so the new content shows. Without a selection the page is returned unchanged.
	  */
	 public IWizardPage getNextPage(){
		 TaskChooserDlgWizPage tasksPage = (TaskChooserDlgWizPage)super.getNextPage();
		 TCComponentSchedule selectedSchedule = getSelectedSchedule();
		 if(selectedSchedule!= null){
			 tasksPage.setSchedule(selectedSchedule);
			 if(initial){
				 tasksPage.createControl(true);
				 initial = false;
			 }else{
				 tasksPage.createControl(false);
			 }
			 tasksPage.getControl().getParent().layout(true);			 
		 }
		 return tasksPage;
	 }
	 
	 /**
	  * Refreshes the navigator tree whenever the wizard asks for the page before this one.
	  */
	 @Override
	 public IWizardPage getPreviousPage(){
		 if (navTree != null) {
			 navTree.refresh();
		 }
		 return super.getPreviousPage();
	 }
	
	 /**
	  * Returns null until the navigator has been built; the cast assumes the tree yields only
	  * schedules.
	  */
	 public TCComponentSchedule getSelectedSchedule(){
		 if(navTree != null){
			 return (TCComponentSchedule)navTree.getSelectedTCComponent();
		 }else{
			 return null;
		 }
	 }
	
	 /**
	  * Completion is derived only from the current selection, so calls to setPageComplete don't
	  * change this page's answer.
	  */
	 public boolean isPageComplete(){
		 if(getSelectedSchedule() != null){
			 return true;
		 }else{
			 return false;
		 }
	 }
	 
	 
}
