/*
 * Checks the schedule tasks selected in the schedule view and, when they qualify, gives the
 * command a workflow dialog to run. The constructor does the checking: it stops on an empty
 * selection, on any selected object that is not a schedule task, and on a completed task without a
 * workflow process, and it collects the names of summary tasks along the way. The first accepted
 * task feeds retrieveData. Its workflow template, trigger type, owners, privileged user and
 * editable flag are exposed through getters. launchDialog runs last, after targetArray is set.
 */
package com.teamcenter.rac.schedule.commands.workflowrule;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * The constructor posts a message box and returns early on each rejected selection, leaving no
 * runnable set.
 */
public class WorkflowTaskCommand extends AbstractAIFCommand {

	Registry reg = Registry.getRegistry(this);
	public AbstractAIFApplication application;
	public TCSession session;
	public Frame parentFrame;
	public InterfaceAIFComponent[] targetArray = null;
	private InterfaceAIFComponent[] comps;
	private ScheduleViewApplicationPanel schAppPanel;
	private TCComponent theTaskObj = null;
	private TCComponent wfTemplate = null;
	private int wfTrigger = 0;
	private TCComponent privUsr = null;
	private TCComponentUser processOwner = null;
	private TCComponentUser taskOwner = null;
	private boolean isEditable = true;
	private static final Logger logger = Logger
			.getLogger(WorkflowTaskCommand.class);
	private ArrayList<String> summaryTasks = new ArrayList<String>();
	
	public WorkflowTaskCommand (Frame frame) {
		this.application = ScheduleViewApplication.getApplication();
		parentFrame = frame;
		this.session = (TCSession) this.application.getSession();
		try{
	         if ( this.application instanceof ScheduleViewApplication) {
				this.schAppPanel = (ScheduleViewApplicationPanel) ((ScheduleViewApplication) this.application).getApplicationPanel();
			}
	      }catch(Exception ev1){
	         MessageBox.post (parentFrame, ev1); 
	      }           
		// Without the schedule view panel there is no selection to read, so the command quietly
		// does nothing.
		if(this.schAppPanel==null)
			return;
		final ArrayList<TCComponent> iComps = this.schAppPanel.getSelectedComponents();
		// The array is sized to the full selection; null entries are skipped without advancing i,
		// so their slots at the end stay null.
		this.comps = new InterfaceAIFComponent[iComps.size()];
		if (this.comps == null || this.comps.length == 0) {
			MessageBox.post(reg.getString("td.SELECT"),
					reg.getString("td.TITLE"), 1);
			return;
		}
		boolean dataRetrieved = false;

		try {
			int i=0;
			for (TCComponent comp : iComps) {
					if (comp == null)
						continue;
					if (!(comp instanceof TCComponentScheduleTask)) {
						MessageBox.post(reg.getString("td.SELECT"),
								reg.getString("td.TITLE"), 1);
						return;
					}
					// A finished task is accepted only while it still has a workflow process;
					// otherwise the whole command stops, naming that task.
					if (TaskHelper.isTaskComplete(comp)
							&& TaskHelper.getWorkflowProcess(comp) == null) {
						MessageBox.post(
								MessageFormat.format(
										reg.getString("completedTask"),
										comp.getStringProperty("object_name")),
								reg.getString("td.TITLE"),
								1);
						return;
					}

					// Summary tasks are still added to comps; their names are only counted, and
					// launchDialog uses that count.
					if (TaskHelper.isSummaryStructure(comp)) {
						summaryTasks.add(comp.getStringProperty("object_name"));
					} 
					this.comps[i] = comp;					
					i++;					
					// the first task supplies the workflow data shown in the dialog
					if (!dataRetrieved ) {
						this.theTaskObj = comp;
						this.retrieveData();
						dataRetrieved = true;
					}					
				}
			this.targetArray = this.checkComponents(this.comps);			
		} catch (final Exception e) {
			MessageBox.post(parentFrame, e);
			return;
		}
		launchDialog();
	}

	protected void launchDialog () {
		// The dialog is created only when at least one target is not a summary task; for example,
		// 3 targets with 1 summary task open it, while 3 of 3 post the all-summary message
		// instead.
		if ( summaryTasks.size () < targetArray.length ) {
			setRunnable(new WorkflowTaskDialog( AIFUtility.getActiveDesktop(), this,this.application));
		} else if ( summaryTasks.size () == targetArray.length ) {
			MessageBox.post ( reg.getString ( "allSummaryTasks.MESSAGE" ), reg.getString ( "summaryTasks.TITLE" ), 4 );
		}
	}
	
	/**
	 * Reads every value from theTaskObj, which the constructor sets to the first accepted task. If
	 * a TCException occurs, it is logged, and fields not yet read keep their earlier values.
	 */
	public void retrieveData() {
		try {
			wfTemplate = TaskHelper.getWorkflowTemplateName(theTaskObj);
			wfTrigger = TaskHelper.getWorkflowTriggerType(theTaskObj);
			processOwner = TaskHelper.getProcessOwner(theTaskObj);
			taskOwner = TaskHelper.getObjectOwner(theTaskObj);
			privUsr = TaskHelper.getPrivUser(theTaskObj);

			// A task that already has a workflow process, or for which isMsIntegLink is true, is
			// marked not editable; otherwise the flag keeps its default of true.
			if (TaskHelper.getWorkflowProcess(theTaskObj) != null
					|| TaskHelper.isMsIntegLink(theTaskObj)
					)
				isEditable = false;

		} catch (final TCException ex) {
			logger.error("Exception:retrieveData", ex);
		}
	}
	
	public TCComponent getWFTemplate(){
		return this.wfTemplate;
	}
	
	public int getTriggerType(){
		return this.wfTrigger;
	}
	
	public TCComponent getPrivilegedUser(){
		return this.privUsr;
	}
	
	public TCComponentUser getProcessOwner() {
		      return processOwner;
			  }
	
	public TCComponentUser getTaskOwner() {
		      return taskOwner;
			  }
	
	public boolean isEditable() {
		      return isEditable;
			  }
	public ArrayList<String> getSummaryTasks () {
		return summaryTasks;
	}
	/**
	 * Replaces the list that launchDialog compares with targetArray.length.
	 */
	public void setSummaryTasks ( ArrayList<String> summaryTasks ) {
		this.summaryTasks = summaryTasks;
	}
}
