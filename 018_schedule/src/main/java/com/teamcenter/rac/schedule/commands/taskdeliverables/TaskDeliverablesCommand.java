/*
 * Builds the task deliverables command. The constructor takes the schedule view panel's selection,
 * passes it through checkComponents and checks it with validateSelectionOk. Only when that check
 * passes does it create the registry's "taskDeliverablesDialog" and set it as the command's
 * runnable. The check accepts one schedule task that passes both TaskHelper summary tests, and it
 * requires the task's schedule to have schedule deliverables. Along the way it stores the task,
 * its schedule, both deliverable arrays and a workflow flag. The dialog receives this command, so
 * the getters return data only after that check has run in the constructor.
 */
package com.teamcenter.rac.schedule.commands.taskdeliverables;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

public class TaskDeliverablesCommand extends AbstractAIFCommand
{

    public TCSession session; // The user's Teamcenter session
    public AbstractAIFApplication application;
    public Frame parentFrame;

    /**
     * Holds the output of checkComponents; validateSelectionOk reads only its first element and
     * its length.
     */
    public InterfaceAIFComponent targetArray[] = null;

    /**
     * These fields stay null or false until validateSelectionOk fills them. A TCException there
     * resets only theScheduleObj and schDelvObjs, so theTaskObj and taskDelvObjs may still hold
     * values.
     */
    private TCComponent theTaskObj = null;
    private TCComponent theScheduleObj = null;
    private TCComponent[] schDelvObjs = null;
    private TCComponent[] taskDelvObjs = null;
    /**
     * Set to true when the task has a workflow process; nothing in this class sets it back to
     * false.
     */
    private boolean isWFSubmitted = false;

    Registry r = null;
    private ScheduleViewApplicationPanel schAppPanel = null;
    private InterfaceAIFComponent comps[] = null;

    private static final Logger logger = Logger.getLogger(TaskDeliverablesCommand.class);

    public TaskDeliverablesCommand (Frame parentFrame)
    {
        // Supplies every message string and the dialog factory, so it must be set before
        // validateSelectionOk runs below.
        r = Registry.getRegistry(this);
        this.parentFrame = parentFrame;
        this.application = ScheduleViewApplication.getApplication();
        if( this.application != null )
        {
            // When there is no application, session stays null here and validateSelectionOk later
            // takes it from the selected task.
            this.session = (TCSession) application.getSession();
        }
        // Default one-element array whose only entry is null. It is used when the application is
        // not a ScheduleViewApplication or the panel returns no selection.
        comps = new InterfaceAIFComponent[1];

        try
        {
            if( this.application instanceof ScheduleViewApplication )
            {
                schAppPanel = (ScheduleViewApplicationPanel) ((ScheduleViewApplication) application).getApplicationPanel();
                if( schAppPanel.getSelectedComponents() != null )
                    comps = schAppPanel.getSelectedComponents().toArray(new InterfaceAIFComponent[0]);
            }
            if( comps != null )
                this.targetArray = this.checkComponents (comps);
        }
        catch( Exception e )
        {
            // The failure is shown, but construction continues; targetArray may stay null, in
            // which case validateSelectionOk posts the "select" message.
            MessageBox.post(parentFrame,e);
        }

        // If validation fails, no dialog is created and no runnable is set, because each rejection
        // has already shown its own message.
        if( validateSelectionOk() )
        {
            // The registry builds the dialog from the arguments (parentFrame, this), which gives
            // the dialog this command as its source of the cached task data.
            AbstractTCCommandDialog dialog = (AbstractTCCommandDialog) r.newInstanceFor ("taskDeliverablesDialog", new Object[]
            {
                    parentFrame, this
            });

            if( dialog != null )
            {
                this.setRunnable(dialog);
            }
            else
            {
                MessageBox.post(r.getString("taskdeliverables.FAILDIALOG"), r.getString("dialog.TITLE"), 1);
            }
        }

    }

    /**
     * Returns true only for a single schedule task that passes both summary tests and whose
     * schedule has at least one schedule deliverable. Every rejection except the TCException path
     * posts a message first. As a side effect it stores the task, schedule, deliverables, session
     * and workflow flag that the getters return.
     */
    public boolean validateSelectionOk()
    {
        TCComponent comp = null;
        int length = 0;
        if( targetArray != null )
        {
            comp = (TCComponent) this.targetArray[0];
            length = targetArray.length;
        }
        // Covers both a null targetArray and a null first element, as with the default one-element
        // array.
        if( comp == null )
        {
            MessageBox.post(r.getString("taskdeliverables.SELECT"), r.getString("taskdeliverables.TITLE"), 1);
            return false;
        }
        else if( length > 1 )
        {
            // Only a single task may be selected
            MessageBox.post(r.getString("taskdeliverables.SELECT_ONE"), r.getString("taskdeliverables.TITLE"), 1);
            return false;
        }
        else if( (comp instanceof TCComponentScheduleTask) && !TaskHelper.isScheduleSummaryTask(comp) )
        {
            // A schedule task whose structure is a summary is rejected with its own message
            // instead of the generic "select" message.
            if( TaskHelper.isSummaryStructure(comp) )
            {
                MessageBox.post(r.getString("taskdeliverables.SELECT_NON_SUMMARY"), r.getString("taskdeliverables.TITLE"), 1);
                return false;
            }
            else
            {
                try
                {
                    // Assigned before any server call, so getTaskObj still returns the task if a
                    // later step throws.
                    theTaskObj = comp;
                    if( session == null )
                    {
                        session = theTaskObj.getSession();
                    }
                    theScheduleObj = TaskHelper.getScheduleForTask(comp);
                    theTaskObj.refresh(); // to refresh the properties of the
                                          // task
                    taskDelvObjs = TaskHelper.getTaskDeliverables((TCComponentScheduleTask) theTaskObj);
                    // With a workflow process and no task deliverables, the command is refused.
                    // With deliverables, an informational box is shown, validation continues, and
                    // isWFSubmitted tells the dialog about the workflow.
                    if( TaskHelper.getWorkflowProcess(theTaskObj) != null )
                    {
                        isWFSubmitted = true;
                        if(taskDelvObjs==null||taskDelvObjs.length==0)
                        {
                            MessageBox.post(r.getString("taskdeliverables.IN_WORKFLOW_PROCESS_CMD"), r.getString("taskdeliverables.TITLE"), 1);
                                return false;
                        }
                        else
                        {
                        Runnable run = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                MessageBox.displayModalMessageBox(parentFrame, r.getString("taskdeliverables.IN_WORKFLOW_PROCESS_DLG"), r.getString("taskdeliverablesInfo.TITLE"), 2);
    
                            }
                        };
                        // syncExec runs the modal box on the SWT display thread and blocks this
                        // constructor until the box is dismissed.
                        Display.getDefault().syncExec(run);
                        }
                    }
                    else if( TaskHelper.isMsIntegLink(theTaskObj) )
                    {
                        // This branch only informs the user: unlike the workflow case, it never
                        // returns false, so validation goes on to the schedule deliverable check.
                        String otherSite = TaskHelper.getMsIntegLinkSite(theTaskObj);
                        if( otherSite != null )
                        {
                            String msgTemplate = r.getString("taskdeliverables.WORKFLOW_TRIGGERED_ON_OTHER_SITE");
                            // MessageFormat inserts otherSite as argument 0 of the registry
                            // template.
                            MessageBox.post(MessageFormat.format(msgTemplate, otherSite), r.getString("taskdeliverables.TITLE"), 1);

                        }
                        else
                        {
                            MessageBox.post(r.getString("taskdeliverables.IN_WORKFLOW_PROCESS_CMD"), r.getString("taskdeliverables.TITLE"), 1);
                        }
                    }
                    // The schedule from getScheduleForTask is cast to TCComponentSchedule. A null
                    // or empty deliverable result rejects the command, because the task has
                    // nothing to link to.
                    schDelvObjs = ScheduleHelper.getScheduleDeliverables((TCComponentSchedule) theScheduleObj);
                    if( schDelvObjs == null || schDelvObjs.length == 0 )
                    {
                        MessageBox.post(r.getString("taskdeliverables.NOSCHDEL"), r.getString("taskdeliverables.TITLE"), 1);
                        return false;
                    }
                    return true;
                    
                }
                catch( TCException e )
                {
                    // Server failures are not shown to the user; the schedule data is cleared and
                    // the command is refused.
                    theScheduleObj = null;
                    schDelvObjs = null;
                    return false;
                }
            }
        }
        else
        {
            // Reached for anything that is not a TCComponentScheduleTask, and for a task that
            // TaskHelper.isScheduleSummaryTask accepts.
            MessageBox.post(r.getString("taskdeliverables.SELECT"), r.getString("taskdeliverables.TITLE"), 1);
            return false;
        }

    }

    public TCComponent getTaskObj()
    {
        return theTaskObj;
    }

    public TCComponent getScheduleObj()
    {
        return theScheduleObj;
    }

    public TCComponent[] getScheduleDeliverableObjs()
    {
        return schDelvObjs;
    }

    public TCComponent[] getTaskDeliverableObjs()
    {
        return taskDelvObjs;
    }
    
    /**
     * Reflects the workflow state at validation time; the value is not read again later.
     */
    public boolean getIsTaskWFSubmitted()
    {
        return isWFSubmitted;
    }

}
