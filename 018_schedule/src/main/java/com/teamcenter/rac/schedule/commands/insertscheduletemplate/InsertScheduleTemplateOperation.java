/*
 * Inserts schedules into the master schedule currently open in the dialog, either as linked
 * sub-schedules through InsertScheduleRunner or as copies that paste a template's summary task
 * through PasteTasksRunner. executeOperation reads the dialog's selection lists and picks the
 * path. When the auto-extend preference is off, each candidate's dates are checked against the
 * master's start and end, which are stored in masterStart/masterEnd. Names that fail the check go
 * into schedNamesOutOfBounds; those entries are then removed from the dialog, reported, and the
 * dialog is shown again. Before linking, lock ownership of the sub-schedules is checked, and after
 * any successful insert the view is reloaded.
 */
package com.teamcenter.rac.schedule.commands.insertscheduletemplate;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.commands.reload.ReloadHandler;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.InsertScheduleRunner;
import com.teamcenter.rac.schedule.soainterface.PasteTasksRunner;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class InsertScheduleTemplateOperation extends AbstractSchedulingOperation
{

    private InsertScheduleTemplateDialog insertDialog;
    private Registry reg = Registry.getRegistry(this);
    /**
     * Names of schedules rejected because their dates fall outside the master. The list is
     * recreated at the start of each executeOperation, and hasOutOfBoundsSchedules reads it
     * afterwards.
     */
    private ArrayList<String> schedNamesOutOfBounds = null;
	TCSession session = (TCSession) Activator.getDefault()
			.getSessionService().getDefaultSession();
	TCPreferenceService prefService = session.getPreferenceService();
	/**
	 * Read once when the operation is created. When true, the date-bounds checks are skipped,
	 * because the insert is sent with adjustMasterDates set.
	 */
	boolean autoExtendPref = prefService
			.getLogicalValue("SM_AUTO_EXTEND_MASTER_SCHEDULE_DATE");
    /**
     * Bounds of the master schedule, captured by insertTemplateSchedule or copyTemplate and used
     * in the out-of-bounds message.
     */
    private Calendar masterStart;
    private Calendar masterEnd;

    /**
     * Result of the last executeOperation: the number of inserted or copied schedules, 0 when
     * nothing was done, and possibly -1 when a linked insert failed.
     */
    private int numAdded;
    public void setSchedNamesOutOfBounds(ArrayList<String> schedNamesOutOfBounds) {
		this.schedNamesOutOfBounds = schedNamesOutOfBounds;
	}
    
	public InsertScheduleTemplateOperation(InsertScheduleTemplateDialog insertdialog)
    {
        insertDialog = insertdialog;
    }

    public int getNumAdded()
    {
        return numAdded;
    }
	
    /**
     * In template mode the reference and copy counts are added together; for example, 2 linked
     * templates plus 1 copied template give 3. Otherwise only the linked-schedule path runs.
     */
    public void executeOperation()
        throws Exception
    {
      	schedNamesOutOfBounds = new  ArrayList<String>();
        if(insertDialog.isTemplate)
        {	
            numAdded = 0;
            if(insertDialog.tempToInsertAsRef.size() > 0)
            	numAdded += insertTemplateSchedule();
            if(insertDialog.tempToInsertAsCopy.size() > 0)
            	numAdded += copyTemplate();
        } else
        {
           numAdded = insertTemplateSchedule();
        }
        if(!autoExtendPref && schedNamesOutOfBounds.size()>0){ // schedules out of bounds are not inserted; remove them from the dialog
			insertDialog.removeNonInserted(schedNamesOutOfBounds.toArray()); 		
			String errorMessage = reg.getString("scheduleErrorOutOFBound.MSG");
			// The message pattern receives the rejected names as {0} and the master start and end
			// as {1} and {2}.
			String outBoundsDetails =MessageFormat.format( reg.getString("scheduleOutOFBound.MSG"),
					new Object[] {schedNamesOutOfBounds.toString(),masterStart.getTime(), masterEnd.getTime() });
			
			MessageBox
					.post(insertDialog, errorMessage, outBoundsDetails,
							reg.getString("scheduleOutOFBound.TITLE"),
							1, true);
			 
            insertDialog.setVisible(true);
			
			
		}
        // The view is reloaded only when something was added. The dialog is closed only outside
        // template mode, so a template dialog stays open.
        if(numAdded > 0)
        {
            new ReloadHandler().execute(null);
            if (!insertDialog.isTemplate)
				insertDialog.dispose();
        }
		
        // When the batch was rejected for its dates, a -1 result disables the Apply button and any
        // other result enables it again.
        if(!autoExtendPref && hasOutOfBoundsSchedules() && !insertDialog.isTemplate){
			 if(numAdded ==-1){
				 insertDialog.setApplyButtonValidation(false);
				 insertDialog.validateButtons();

			 }else {
				 insertDialog.setApplyButtonValidation(true);
				 insertDialog.validateButtons();
			 }
		 }
    }

    /**
     * Collects the chosen schedules, resolves the task after which they go, and builds one
     * InsertScheduleContainer per schedule, chained one after another. It then sends them in a
     * single InsertScheduleRunner call. It returns the number of containers on success, 0 when
     * nothing is done, and -1 after a failure that has been reported.
     */
    private int insertTemplateSchedule()
        throws Exception
    {

    	Object locks[] = null;
		TCComponent schedules[];
        if(insertDialog.isTemplate)
        {
            if(insertDialog.tempToInsertAsRef.size() == 0)
                return 0;
            schedules = new TCComponent[insertDialog.tempToInsertAsRef.size()];
            int idx1=0;
            for(Iterator i$ = insertDialog.tempToInsertAsRef.iterator(); i$.hasNext();) {
            	TCComponent scheduleObj = (TCComponent)i$.next();
                // Schedules being inserted are taken off the dialog's removal list, in both
                // branches.
                if(insertDialog.schToRemove.contains(scheduleObj)){
                	insertDialog.schToRemove.remove((Object)scheduleObj);
                }
                schedules[idx1] = scheduleObj;
                idx1++;
            }

        } else
        {
            schedules = insertDialog.getSelectedSchedules();
            if(schedules == null)
                return 0;
            TCComponent arr$[] = schedules;
            int len$ = arr$.length;
            for(int i$ = 0; i$ < len$; i$++)
            {
                TCComponent scheduleObj = arr$[i$];
                if(insertDialog.schToRemove.contains(scheduleObj))
                    insertDialog.schToRemove.remove(scheduleObj);
            }

        }

        String schedUIDs[] = new String[schedules.length];
        int idx = 0;
        TCComponent arr$[] = schedules;
        int len$ = arr$.length;
        for(int i$ = 0; i$ < len$; i$++)
        {
            TCComponent scheduleObj = arr$[i$];
            schedUIDs[idx++] = scheduleObj.getUid();
        }

        // The load context option is changed for the insert; every later return in this method
        // first puts it back to default.
        ScheduleViewApplicationPanel.setLoadContextOption(4);
        TCComponentSchedule curSchedule = insertDialog.getCurrentSchedule();
        TCComponentScheduleTask currentTask = insertDialog.getSelectedTask();
        // With no task selected, the anchor is the current schedule's summary task.
        if(currentTask == null)
            currentTask = ScheduleHelper.getScheduleSummaryTask(curSchedule);
        // A confirmation is needed only when the anchor is a task nested below a top-level task;
        // the summary task and its direct children are accepted silently.
        if(currentTask != null && !TaskHelper.isScheduleSummaryTask(currentTask) && !TaskHelper.getParentForTask(currentTask).getUid().equals(ScheduleHelper.getScheduleSummaryTask(curSchedule).getUid()))
        {
            int response = ConfirmationDialog.post(reg.getString("selection.TITLE"), reg.getString("selection.MSG"));
            // A response of 2 keeps going with a different anchor. Any other response cancels the
            // insert and returns 0.
            if(response == 2)
            {
                // fall back to the last task that sits directly under the current schedule
                TCComponent taskTags[] = curSchedule.getAllTasks();
                int idx1;
                for(idx1 = taskTags.length - 1; idx1 >= 0; idx1--)
                {
                    TCComponentScheduleTask taskTag = (TCComponentScheduleTask)taskTags[idx1];
                    // The summary task also satisfies this test; if no task satisfies it, the
                    // selected task stays the anchor.
                    if((TaskHelper.isScheduleSummaryTask(taskTag) || TaskHelper.getScheduleUidForTask(taskTag).equalsIgnoreCase(curSchedule.getUid())) && (TaskHelper.isScheduleSummaryTask(taskTag) || TaskHelper.getParentForTask(taskTag).getUid().equals(ScheduleHelper.getScheduleSummaryTask(curSchedule).getUid())))
                    {
                        currentTask = taskTag;
                        break;
                    }
                }

            } else
            {
                ScheduleViewApplicationPanel.setLoadContextOptionToDefault();
                return 0;
            }
        }
        Collection allContainers = new ArrayList();
        Collection subSchedules = new ArrayList();
        
        
  		  // The master bounds are captured once and used for every candidate in the loop.
  		  masterStart = Calendar.getInstance();;
         masterStart.setTimeInMillis(ScheduleHelper.getStartDateAsLong(curSchedule));
  		  masterEnd = Calendar.getInstance();;
         masterEnd.setTimeInMillis(ScheduleHelper.getEndDateAsLong(curSchedule));

        try
        {
            for(int i = 0; i < schedules.length; i++)
            {
                ScheduleManagement.InsertScheduleContainer isc = new ScheduleManagement.InsertScheduleContainer();
                if(schedules[i] != null)
                {
                    if(schedules[i] instanceof TCComponentSchedule)
                    {
                        TCComponentSchedule sub_sch = (TCComponentSchedule)schedules[i];
                        TCComponentScheduleTask check_tct = ScheduleHelper.getScheduleSummaryTask(schedules[i]);
                        // A schedule whose summary task is already in the dialog's sum_task_col is
                        // skipped silently.
                        if(insertDialog.sum_task_col.contains(check_tct))
                            continue;
                        // The schedule is accepted when auto-extend is on, the master is external,
                        // or its dates lie within the master. For example, with a master spanning
                        // day 1 to day 30, a schedule spanning day 5 to day 20 is accepted, while
                        // one ending on day 35 has its name recorded.
                        if(autoExtendPref || ScheduleHelper.isExternal(curSchedule) || (!autoExtendPref &&(! validateInsertedScheduleDates(schedules[i], curSchedule,masterStart, masterEnd))))
                        {
                            isc.masterSchedule = curSchedule;
                            isc.subSchedule = sub_sch;
                            isc.adjustMasterDates = true;
                            if(allContainers.size() == 0)
                            {

                                TCComponent current_sum_task = ScheduleHelper.getScheduleSummaryTask(curSchedule);
                                // For the first container, when the anchor is the summary task,
                                // the anchor becomes its last child. If the summary task has no
                                // children, masterScheduleTask is left unset.
                                if(currentTask != null && current_sum_task.equals(currentTask))
                                {
                                    TCComponent summaryTaskFirstChild[] = currentTask.getReferenceListProperty("child_task_taglist");
                                    if(summaryTaskFirstChild != null && summaryTaskFirstChild.length > 0)
                                        isc.masterScheduleTask = (TCComponentScheduleTask)summaryTaskFirstChild[summaryTaskFirstChild.length - 1];
                                } else
                                {
                                    isc.masterScheduleTask = currentTask;
                                }
                            } else
                            {
                                // Each later container is anchored to the summary task of the
                                // previous container's sub-schedule. So schedules A and B end up
                                // as: anchor, then A, then B.
                                ScheduleManagement.InsertScheduleContainer ascs[] = (ScheduleManagement.InsertScheduleContainer[])allContainers.toArray(new ScheduleManagement.InsertScheduleContainer[allContainers.size()]);
                                int last = allContainers.size() - 1;
                                isc.masterScheduleTask = ScheduleHelper.getScheduleSummaryTask(ascs[last].subSchedule);
                            }
                            allContainers.add(isc);
                            subSchedules.add(schedules[i]);
                        }else {
							String schedName = schedules[i].getTCProperty("object_name")
									.getStringValue();
							schedNamesOutOfBounds.add(schedName);
							continue;

						}
                    }
                }
                
            }
            // A single rejected schedule cancels the whole batch, so nothing is inserted and 0 is
            // returned.
            if(schedNamesOutOfBounds.size()> 0){
            	ScheduleViewApplicationPanel.setLoadContextOptionToDefault();
            	return 0;
            }

            if(allContainers.size() > 0)
            {
                // Lock problems throw a SchedulingException, which is handled by the catch below
                // before anything is inserted.
                checkLocks(subSchedules);
                ScheduleManagement.InsertScheduleContainer requests[] = (ScheduleManagement.InsertScheduleContainer[])allContainers.toArray(new ScheduleManagement.InsertScheduleContainer[allContainers.size()]);
                InsertScheduleRunner insertScheduleRunner = new InsertScheduleRunner(requests);
                int successful = insertScheduleRunner.execute();
                // Only a result of 0 from the runner counts as success; any other value falls
                // through to the -1 return.
                if(successful == 0)
                {
                    ScheduleViewApplicationPanel.setLoadContextOptionToDefault();
                    return allContainers.size();
                }
            }
        }
        catch(SchedulingException e)
        {
            SchedulingExceptionHandler.handleScheduleException(e, insertDialog);
            // The exception's extra info lists the schedules that were not inserted. Those are
            // removed from the dialog, and the dialog is shown again.
            insertDialog.removeNonInserted(e.getOtherInfo().toArray());
            insertDialog.setVisible(true);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
        ScheduleViewApplicationPanel.setLoadContextOptionToDefault();
        return -1;
    }

    /**
     * In a deferred session, the service is asked to lock every sub-schedule. If any response is
     * unlocked, all of them are released again and UNABLE_TO_GET_LOCK is thrown. Outside a
     * deferred session, the fnd0Schmgt_Lock reference of each sub-schedule is read. The method
     * throws SCHEDULE_LOCKED, with the schedule and its owner, when another user holds the lock.
     * It throws UNABLE_TO_CHECK_LOCK when the owner cannot be read.
     */
    private void checkLocks(Collection<TCComponent> subSchedules)
        throws SchedulingException
    {
        if(ScheduleDeferredContext.inDeferredSession())
        {
            com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LockRequest requests[] = null;
            ScheduleManagementService service = ScheduleManagementService.getService(insertDialog.getSession());
            requests = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LockRequest[subSchedules.size()];
            boolean retCode = true;
            int pos = 0;
            for(Iterator i$ = subSchedules.iterator(); i$.hasNext();)
            {
            	TCComponent subSch = (TCComponent)i$.next();
                requests[pos] = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LockRequest();
                requests[pos].requestLock = true;
                requests[pos].schedule = (TCComponentSchedule)subSch;
                pos++;
            }

            com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LockResponses resp = service.manageScheduleLocks(requests);
            com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LockResponse arr$[] = resp.responses;
            int len$ = arr$.length;
            for(int i$ = 0; i$ < len$; i$++)
            {
                com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LockResponse r = arr$[i$];
                if(!r.lockState)
                {
                    retCode = false;
                    break;
                }
            }

            if(!retCode)
            {
                // The release requests cover every sub-schedule, not just those whose lock was
                // granted.
                requests = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LockRequest[subSchedules.size()];
                pos = 0;
                for(Iterator i$ = subSchedules.iterator(); i$.hasNext();)
                {
                    TCComponent subSch = (TCComponent)i$.next();
                    requests[pos] = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LockRequest();
                    requests[pos].requestLock = false;
                    requests[pos].schedule = (TCComponentSchedule)subSch;
                    pos++;
                }
                service.manageScheduleLocks(requests);

                throw new SchedulingException("UNABLE_TO_GET_LOCK");
            }
        } else
        {
            Iterator i$ = subSchedules.iterator();
            do
            {
                if(!i$.hasNext())
                    break;
                TCComponent subSch = (TCComponent)i$.next();
                try
                {
                    TCComponent lockOwner = null;
                    lockOwner = subSch.getReferenceProperty("fnd0Schmgt_Lock");
                    if(lockOwner != null && !lockOwner.equals(lockOwner.getSession().getUser()))
                    {
                        Object objs[] = {
                            subSch, lockOwner
                        };
                        throw new SchedulingException("SCHEDULE_LOCKED", objs);
                    }
                }
                catch(TCException e)
                {
                    Logger.getLogger(getClass()).error("Error getting lock owner", e);
                    Object objs[] = {
                        subSch
                    };
                    throw new SchedulingException("UNABLE_TO_CHECK_LOCK", objs);
                }
            } while(true);
        }
    }

    /**
     * Returns those children of the current schedule's summary task that are themselves schedule
     * summary tasks, meaning inserted sub-schedules. If reading the children fails, the error is
     * posted and an empty array is returned.
     */
    public TCComponent[] getSubSchedules()
    {
        TCComponentScheduleTask schTag = (TCComponentScheduleTask)TaskHelper.getSummaryTaskForSchedule(insertDialog.getCurrentSchedule());
        TCComponent subSchedules[] = null;
        try
        {
            subSchedules = schTag.getTCProperty("child_task_taglist").getReferenceValueArray();
        }
        catch(TCException e)
        {
            MessageBox.post(e);
        }
        ArrayList subScheduleList = new ArrayList();
        if(subSchedules != null)
        {
            subScheduleList = new ArrayList();
            for(int i = 0; i < subSchedules.length; i++)
                if(TaskHelper.isScheduleSummaryTask(subSchedules[i]))
                    subScheduleList.add(subSchedules[i]);

        }
        subSchedules = (TCComponent[])subScheduleList.toArray(new TCComponent[subScheduleList.size()]);
        return subSchedules;
    }

    /**
     * Returns false when the sub range lies within the master range and true when it starts before
     * the master start or ends after the master end. Equal boundaries count as inside; for
     * example, a master from day 1 to day 30 and a sub from day 1 to day 30 give false.
     * curDates[0] holds the end and curDates[1] holds the start.
     */
    private boolean validateInsertedScheduleDates(TCComponent subScheduleObj, TCComponentSchedule scheduleObj,Calendar masterStart, Calendar masterEnd)
        throws TCException
    {

        Calendar curDates[] = new Calendar[2];
        curDates[0] = Calendar.getInstance();
        curDates[1] = Calendar.getInstance();
        if(subScheduleObj instanceof TCComponentScheduleTask)
        {
            curDates[0].setTimeInMillis(TaskHelper.getEndDate(subScheduleObj));
            curDates[1].setTimeInMillis(TaskHelper.getStartDate(subScheduleObj));
        } else
        {
            curDates[0].setTime(ScheduleHelper.getEndDate(subScheduleObj));
            curDates[1].setTime(ScheduleHelper.getStartDate(subScheduleObj));
        }
        if(!masterEnd.before(curDates[0]) && !curDates[1].before(masterStart))
            return false;
        else
            return true;
    }

    /**
     * Throwing counterpart of the check above: an object outside the master dates raises a
     * SchedulingException. Its extra info carries the object's name and the master start and end.
     * The exception key depends on whether the object is a task or a schedule.
     */
    private void validateInsertedScheduleDates(TCComponent obj, TCComponentSchedule scheduleObj)
        throws SchedulingException, TCException
    {
        String objName = "";
        boolean isScheduleObj = false;
        objName = obj.getTCProperty("object_name").getUIFValue();
        Calendar curDates[] = new Calendar[2];
        curDates[0] = Calendar.getInstance();
        curDates[1] = Calendar.getInstance();
        if(obj instanceof TCComponentScheduleTask)
        {
            curDates[0].setTimeInMillis(TaskHelper.getEndDate(obj));
            curDates[1].setTimeInMillis(TaskHelper.getStartDate(obj));
        } else
        {
            isScheduleObj = true;
            curDates[0].setTime(ScheduleHelper.getEndDate(obj));
            curDates[1].setTime(ScheduleHelper.getStartDate(obj));
        }
        Calendar durDates[] = {
            Calendar.getInstance(), Calendar.getInstance()
        };
        durDates[0].setTimeInMillis(ScheduleHelper.getStartDateAsLong(scheduleObj));
        durDates[1].setTimeInMillis(ScheduleHelper.getEndDateAsLong(scheduleObj));
        if(durDates[1].before(curDates[0]) || curDates[1].before(durDates[0]))
        {
            SchedulingException sex = null;
            if(isScheduleObj)
                sex = new SchedulingException("VALIDATOR_SCHEDULE_DATE_IS_OUTSIDE_MASTER_SCHEDULE_BOUNDARIES");
            else
                sex = new SchedulingException("VALIDATOR_TASK_START_BEFORE_SCH_START");
            sex.addOtherInfoItem(objName);
            sex.addOtherInfoItem(durDates[0]);
            sex.addOtherInfoItem(durDates[1]);
            throw sex;
        } else
        {
            return;
        }
    }

    /**
     * Copies each template by pasting its summary task into the current schedule. The date check
     * runs for all templates before any paste, so one rejected template stops the whole batch with
     * 0. Each paste is a separate PasteTasksRunner call placed after the selected task. The
     * template count is returned, or 0 after any exception, which is reported to the user.
     */
    private int copyTemplate()
        throws Exception
    {
        int opsCompleted;
        if(insertDialog.tempToInsertAsCopy.size() == 0)
            return 0;
        TCComponent copyToTask[] = new TCComponent[insertDialog.tempToInsertAsCopy.size()];
        int idx = 0;
        
        for (Object object : insertDialog.tempToInsertAsCopy) {
        	copyToTask[idx]=(TCComponent) object;
        	idx++;
        }

        TCComponentSchedule selectedSchedule = insertDialog.getCurrentSchedule();
        TCComponentScheduleTask selectedTask = insertDialog.getSelectedTask();
        
       opsCompleted=0;
        try
        {
            List println = new ArrayList();
     		  masterStart = Calendar.getInstance();;
             masterStart.setTimeInMillis(ScheduleHelper.getStartDateAsLong(selectedSchedule));
      		  masterEnd = Calendar.getInstance();;
             masterEnd.setTimeInMillis(ScheduleHelper.getEndDateAsLong(selectedSchedule));
             // The count is set before pasting, so it is returned as is unless an exception resets
             // it to 0.
             opsCompleted = copyToTask.length;
             for(int idx1 = copyToTask.length - 1; idx1 >= 0; idx1--){
            	 

 				if(validateInsertedScheduleDates(ScheduleHelper.getScheduleSummaryTask(copyToTask[idx1]), selectedSchedule, masterStart, masterEnd)){
					String schName = copyToTask[idx1].getTCProperty("object_name").getStringValue();
					schedNamesOutOfBounds.add(schName);
 				}
             }
            if(schedNamesOutOfBounds.size()>0)
            	return 0;

            for(int idx1 = copyToTask.length - 1; idx1 >= 0; idx1--){
                List pasteTaskContainers = new ArrayList();
                com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement.PasteTaskContainer pasteTaskContainer = new com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement.PasteTaskContainer();
                TCComponentScheduleTask pasteTask = ScheduleHelper.getScheduleSummaryTask(copyToTask[idx1]);
                try{
                	validateInsertedScheduleDates(pasteTask, selectedSchedule);
                }catch(SchedulingException e){
                	// The failing template is dropped from the dialog's copy list before the
                	// exception reaches the catch below.
                	insertDialog.tempToInsertAsCopy.remove(copyToTask[idx1]);
                	throw e;
                	
                }
                pasteTaskContainer.flag=0;
                pasteTaskContainer.prevSibling=selectedTask;
                pasteTaskContainer.sourceTask=pasteTask;
                TCComponent sourceParent = TaskHelper.getParentForTask(selectedTask);
                // A selected task with no parent, the summary task, becomes the new parent itself;
                // otherwise the copy goes under the selected task's parent.
                if(sourceParent == null)
                	pasteTaskContainer.newParent = selectedTask;
                else
                	pasteTaskContainer.newParent = sourceParent;
                pasteTaskContainers.add(pasteTaskContainer);
                if(pasteTaskContainers.size() > 0)
                {
                    com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement.PasteTaskContainer requests[] = new com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement.PasteTaskContainer[pasteTaskContainers.size()];
                    requests = (com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement.PasteTaskContainer[])pasteTaskContainers.toArray(new com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement.PasteTaskContainer[pasteTaskContainers.size()]);
                    new PasteTasksRunner(requests).execute();
                }
            }
            if(println.size() > 0){
            	String message=new String(println.toString());
            	throw new SchedulingException("VALIDATOR_SCHEDULE_DATE_IS_OUTSIDE_MASTER_SCHEDULE_BOUNDARIES",new Object[]{new String(message)});
            }
        }
        catch(SchedulingException sex)
        {
            SchedulingExceptionHandler.handleScheduleException(sex, insertDialog);
            opsCompleted = 0;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            MessageBox.post(ex);
            opsCompleted = 0;
        }
        return opsCompleted;
    }

	/**
	 * True only after an operation has recorded at least one rejected schedule name.
	 */
	public boolean hasOutOfBoundsSchedules() {
		boolean retVal = false;
		if (schedNamesOutOfBounds != null
				&& !schedNamesOutOfBounds.isEmpty()) {
			retVal = true;
		}
		return retVal;
	}    

}
