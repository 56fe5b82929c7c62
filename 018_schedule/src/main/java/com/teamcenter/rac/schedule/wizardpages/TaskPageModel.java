/*
 * Holds the values the new-task wizard pages collect: work estimate and completion, workflow
 * trigger and template, privileged user and process owner, deliverables, phase-gate and
 * auto-complete flags, and start/finish dates. The constructor works out default task dates from
 * the schedule tied to the current selection and fills the three submit type labels from a
 * registry. setPrivilegedUser also updates widgets on the workflow page and the privilege model of
 * the task tree model, so setWorkflowPage must be called first. validatePage checks the entered
 * dates against each other and against the schedule's own range.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.assigntotask.PrivilegeTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.UIPrivilegeUserCache;
import com.teamcenter.rac.schedule.commands.newtask.NewScheduleTaskTreeModel;
import com.teamcenter.rac.schedule.commands.taskdeliverables.TaskDeliverablesDialog;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * USED to set the values entered in  the wizard pages
 *
 * 
 *
 */
public class TaskPageModel {

	/**
	 * 480 is the value returned until setWorkEstimate is called.
	 */
	private int workEstimate = 480;
	private int workComplete;
	private int workFlowTrigger;
	private TCComponent workFlowtemplate;
	private TCComponent privilegedUser;
	private TCComponent processOwner;
	private NewScheduleTaskTreeModel scheduleTaskTreeModel;
	private boolean taskphasegateCheckbox;
	private Calendar startDate;
	private Calendar finishDate;
	private TCComponent currProj;

	/**
	 * Starts empty, so callers can add to it without a null check unless a setter passes null.
	 */
	private List<ScheduleDeliverableTreeModel> selectedDeliverablesModel = new ArrayList<ScheduleDeliverableTreeModel>();
	/**
	 * Filled by the constructor in a fixed order: target, reference, do-not-submit.
	 */
	private List<String> submitTypes = new ArrayList<String>();

    private Registry submitTypeResgitry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.taskdeliverables.taskdeliverables");
    
    private Registry r = Registry.getRegistry(this);
    private static final Logger logger = Logger.getLogger(TaskPageModel.class);

	private String taskName = null;
	private boolean AutocompletCheckbox=false;
	/**
	 * Schedule range read in initializeTaskDates and used as the bounds in validatePage; these
	 * stay null if the lookup fails or the schedule has no dates.
	 */
	private Date scheduleStartDate;
	private Date scheduleEndDate;
	/**
	 * Second-level precision lets validatePage ignore a finish date that passes the schedule end
	 * by less than one second.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	/**
	 * Set and cleared only by validatePage; it is reset after an error is reported.
	 */
	boolean finishDateFlag = false;
	/**
	 * Must be set before setPrivilegedUser, which writes to this page's label and buttons.
	 */
	private WorkFlowPage workflowPage;
	
	public TaskPageModel(){
		
		// Sets currProj, startDate, finishDate and the schedule range; if it catches a TCException
		// before the calendars are built, startDate and finishDate stay null.
		initializeTaskDates();
		taskphasegateCheckbox=false;
		// The order of these three adds fixes the index of each submit type in getSubmitTypes.
		submitTypes.add(submitTypeResgitry.getString(TaskDeliverablesDialog.PROP_TARGET));
		submitTypes.add(submitTypeResgitry.getString(TaskDeliverablesDialog.PROP_REFERENCE));
		submitTypes.add(submitTypeResgitry.getString(TaskDeliverablesDialog.PROP_DONOTSUBMIT));
		
		
	}


	public int getWorkEstimate() {
		return workEstimate;
	}

	public void setWorkEstimate(int workEstimate) {
		this.workEstimate = workEstimate;
	}

	public int getWorkComplete() {
		return workComplete;
	}

	public void setWorkComplete(int workComplete) {
		this.workComplete = workComplete;
	}

	public int getWorkFlowTrigger() {
		return workFlowTrigger;
	}

	public void setWorkFlowTrigger(int workFlowTrigger) {
		this.workFlowTrigger = workFlowTrigger;
	}

	public TCComponent getWorkFlowtemplate() {
		return workFlowtemplate;
	}

	public void setWorkFlowtemplate(TCComponent workFlowtemplate) {
		this.workFlowtemplate = workFlowtemplate;
	}

	public TCComponent getPrivilegedUser() {
		return privilegedUser;
	}

	/**
	 * A non-null user is cached, shown on the workflow page with both buttons enabled, and given a
	 * new PrivilegeTreeModel on the task tree model. A null user releases the cache, clears the
	 * label, disables the remove button and detaches the privilege model, which needs
	 * scheduleTaskTreeModel to exist already.
	 */
	public void setPrivilegedUser(TCComponent privilegedUser) {
		
		this.privilegedUser = privilegedUser;
		if(	privilegedUser !=null)
			{
			UIPrivilegeUserCache.setPrivilegeUser(null, privilegedUser);
			workflowPage.getPrivUserLabel().setText(privilegedUser.toString());
			workflowPage.getPrivilegedUserRemoveUserbutton().setEnabled(true);
			workflowPage.getAddPrivilegedUserButton().setEnabled(true);
				
			String taskName = getTaskName();	
	         // The tree model is created on the first non-null user with the current task name;
	         // later calls only rename it, keeping the same instance.
	         if(scheduleTaskTreeModel==null)
 			{
				scheduleTaskTreeModel = new NewScheduleTaskTreeModel(taskName, privilegedUser.getSession());
 			}
	         else
	        	 scheduleTaskTreeModel.setName(taskName);
	         
	          PrivilegeTreeModel model  = new PrivilegeTreeModel(privilegedUser, privilegedUser.getSession());
	          scheduleTaskTreeModel.setPrivilegeModel(model);
	         
			}
		else
			{
			UIPrivilegeUserCache.releaseSingleton();
			workflowPage.getPrivUserLabel().setText("");
			workflowPage.getAddPrivilegedUserButton().setEnabled(true);
			workflowPage.getPrivilegedUserRemoveUserbutton().setEnabled(false);
			scheduleTaskTreeModel.setPrivilegeModel(null);
			}
			
	
		
	}
	
	public TCComponent getProcessOwner() {
		return processOwner;
	}

	public void setProcessOwner(TCComponent processOwner) {
		this.processOwner = processOwner;
	}

	public boolean getTaskphasegateCheckbox() {
		return taskphasegateCheckbox;
	}

	public void setTaskphasegateCheckbox(boolean taskphasegateCheckbox) {
		this.taskphasegateCheckbox = taskphasegateCheckbox;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}

	public Calendar getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Calendar finishDate) {
		this.finishDate = finishDate;
	}
   
	public TCComponent getSchedule() {
		return currProj;
	}

	public void setSchedule(TCComponent currProj) {
		
		this.currProj = currProj;
	}
	public NewScheduleTaskTreeModel getScheduleTaskTreeModel() {
		return scheduleTaskTreeModel;
	}

	public void setScheduleTaskTreeModel(NewScheduleTaskTreeModel scheduleTaskTreeModel) {
		this.scheduleTaskTreeModel = scheduleTaskTreeModel;
	}


	public List<ScheduleDeliverableTreeModel> getSelectedDeliverablesModel() {
		return selectedDeliverablesModel;
	}


	public void setSelectedDeliverablesModel(
			List<ScheduleDeliverableTreeModel> selectedDeliverablesModel) {
		this.selectedDeliverablesModel = selectedDeliverablesModel;
	}


	public List<String> getSubmitTypes() {
		return submitTypes;
	}
	
	/**
	 * Chooses the schedule: for a summary task, its parent's schedule; for another schedule task,
	 * its own schedule; otherwise the current project. The default span is today from start of day
	 * to end of day, moved into the schedule when today lies outside it.
	 */
	private void initializeTaskDates()
	{

		try
		{
		TCSession sess = (TCSession)Activator.getDefault().getSessionService().getDefaultSession();
		
		ScheduleViewApplication app = ScheduleViewApplication.getApplication();
		
		 TCComponent comp = app.getSelectedComponent();
		
		 if(TaskHelper.isScheduleSummaryTask(app.getSelectedComponent()))
		 {
			 currProj = TaskHelper.getParentForTask(app.getSelectedComponent());
			 // A null parent leaves currProj null, and the fallback below then uses the current
			 // project.
			 if(currProj!=null)
		 currProj = TaskHelper.getScheduleForTask(currProj);
		 }
		 else if (comp instanceof TCComponentScheduleTask)
		 {
			 currProj = TaskHelper.getScheduleForTask(app.getSelectedComponent());
		 }
		 
		 if(currProj==null)
		         currProj = app.getCurrentProject();
	    
		Date fullStartDate = new Date();
		Date fullEndDate = new Date();
		
		Calendar fullStart = Calendar.getInstance();
		fullStart.setTimeInMillis(fullStartDate.getTime());
		
		Calendar fullEnd = Calendar.getInstance();
		fullEnd.setTimeInMillis(fullEndDate.getTime());
		
	    // Both calendars start at the current time, so this gives today's working-calendar day
	    // bounds.
	    fullStart = RACInterfaceFactory.singleton().getRACInterface(sess, app.getCurrentProject()).setToStartOfDay(fullStart);
		fullEnd = RACInterfaceFactory.singleton().getRACInterface(sess, app.getCurrentProject()).setToEndOfDay(fullEnd);
		
		
		scheduleStartDate = ScheduleHelper.getStartDate(currProj);
		scheduleEndDate = ScheduleHelper.getEndDate(currProj);

		// The dates move when the schedule starts after today's start or ends before today's end,
		// for example a schedule that begins next month.
		if(scheduleStartDate != null && scheduleEndDate != null
				&& (scheduleStartDate.after(fullStart.getTime())||scheduleEndDate.before(fullEnd.getTime())))
		{
		
		// Finish-date scheduling anchors the default to the last working time at or before the
		// schedule end, with the start at the beginning of that day.
		if(TaskHelper.isFinishDateScheduling(currProj))
			{
			fullEnd.setTimeInMillis(scheduleEndDate.getTime());
			fullEnd = RACInterfaceFactory.singleton().getRACInterface(sess, app.getCurrentProject()).adjustBackwardToEndOfWorkingTime(fullEnd);
			fullStart.setTimeInMillis(fullEnd.getTimeInMillis());
			fullStart = RACInterfaceFactory.singleton().getRACInterface(sess, app.getCurrentProject()).setToStartOfDay(fullStart);
			
			//to add task on final date 
			if(scheduleEndDate.before(fullStart.getTime())){
				fullStart.add(Calendar.DAY_OF_MONTH, -1);
				fullStart = RACInterfaceFactory.singleton().getRACInterface(sess, app.getCurrentProject()).setToStartOfDay(fullStart);
				}
			
			}
	else
			{
			// Otherwise the default is anchored to the first working time at or after the schedule
			// start, ending at the end of that day.
			fullStart.setTimeInMillis(scheduleStartDate.getTime());
			fullStart = RACInterfaceFactory.singleton().getRACInterface(sess, app.getCurrentProject()).adjustForwardToWorkingTime(fullStart);
			fullEnd.setTimeInMillis(fullStart.getTimeInMillis());
			fullEnd = RACInterfaceFactory.singleton().getRACInterface(sess, app.getCurrentProject()).setToEndOfDay(fullEnd);
			
			// If the schedule start is later than that end of day, the end moves forward one day
			// and is normalized again.
			if(scheduleStartDate.after(fullEnd.getTime()))
				{
				fullEnd.add(Calendar.DAY_OF_MONTH, 1);
				fullEnd = RACInterfaceFactory.singleton().getRACInterface(sess, app.getCurrentProject()).setToEndOfDay(fullEnd);
				}
		   }
		}
		
		fullStartDate.setTime(fullStart.getTimeInMillis());
		fullEndDate.setTime(fullEnd.getTimeInMillis());
		
		startDate = new GregorianCalendar();
		startDate.setTime(fullStartDate);
		finishDate = new GregorianCalendar();
		finishDate.setTime(fullEndDate);
		
		
		}catch(TCException e ){
			// Only logged; fields assigned before the failure keep their values.
			logger.error("Exception::initializeTaskDates",e);
		}
		
		}


/**
 * Returns false when the finish is before the start, when the start is before the schedule start,
 * or when the finish is after the schedule end by at least one second. Each failed check posts a
 * message box and fires the page-validation-failed event, so both checks can report on one call.
 */
public boolean validatePage(){
	   
	boolean flag = true;

	Date startDateTemp = getStartDate().getTime();
	Date finishDateTemp = getFinishDate().getTime();
	
	if(finishDateTemp.before(startDateTemp))
	{
		flag=false;

		MessageBox.post(MessageFormat.format(r.getString("ScheduleTaskDatePage.StartDateAfterEndDate.ERROR"), String.valueOf(finishDateTemp), String.valueOf(startDateTemp)), r.getString("ScheduleTaskDatePage.Dialog.TITLE"), 1);
	   ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/wizard/extension/pagevalidationfailed",
               new Object[] {
             getClass(), this   
               } );
	}
	
	// For example, a schedule end at 17:00:00.000 and a finish at 17:00:00.500 format to the same
	// string, so the flag stays false and no error is raised.
	if(finishDateTemp.after(scheduleEndDate)){
		if(dateFormat.format(scheduleEndDate).compareTo(dateFormat.format(finishDateTemp)) != 0)
			finishDateFlag = true;
		else
			finishDateFlag = false;
	}
	
	// This uses scheduleStartDate and scheduleEndDate, which initializeTaskDates must have set.
	if(startDateTemp.before(scheduleStartDate) || finishDateFlag)
	{
		flag=false;
		finishDateFlag = false;
		MessageBox.post(r.getString("ScheduleTaskDatePage.StartDateAndEndDate.ERROR"), r.getString("ScheduleTaskDatePage.Dialog.TITLE"), 2);
		
		   ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/wizard/extension/pagevalidationfailed",
	               new Object[] {
	             getClass(), this   
	               } );
	}
	return flag;

}


	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public boolean getAutocompletCheckbox() {
		return AutocompletCheckbox;
	}

	public void setAutocompletCheckbox(boolean autocompletCheckbox) {
		AutocompletCheckbox = autocompletCheckbox;
	}
	
	
	/**
	 * Call before setPrivilegedUser, which writes to this page.
	 */
	public void setWorkflowPage(WorkFlowPage workflowPage) {
		this.workflowPage=workflowPage;
	}
	
}
