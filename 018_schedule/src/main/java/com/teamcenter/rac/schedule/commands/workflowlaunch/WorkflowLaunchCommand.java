/*
 * Validates the schedule view's current selection in the constructor. If every check passes and
 * the user confirms, it remembers the task so that executeCommand later runs a
 * WorkflowLaunchOperation through the session. Each failed check posts an error read from the
 * registry and leaves workflowTask null. That null value turns executeCommand into a no-op. The
 * checks run in a fixed order: single selection, schedule task type, template or trigger present,
 * schedule published and not a template, task type, no existing workflow process, and no
 * integration link.
 */
package com.teamcenter.rac.schedule.commands.workflowlaunch;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

/**
 * Command that launches a workflow for a task
 *
 */
public class WorkflowLaunchCommand extends AbstractAIFCommand {
    
    Registry reg = Registry.getRegistry(this);
    
    private AbstractAIFApplication application;

    private TCSession session;
    
    /**
     * Set only after the user confirms; it stays null on every rejection path, and executeCommand
     * relies on that to skip the launch.
     */
    private TCComponent workflowTask;
    
    public WorkflowLaunchCommand(AbstractAIFApplication app) {
        application = app;
        session = (TCSession) application.getSession();
        
        // One-slot array so the selection can be passed to checkComponents, whose result replaces
        // it; a null result leaves task null.
        InterfaceAIFComponent[] targets = new InterfaceAIFComponent[1];
                  
        TCComponent task = null;        
        
        boolean multipleSelection = false;
        try {
            // With no schedule view application active, targets[0] and task stay null, so control
            // reaches the final else and reports onlyWorkflowTask.
            if (ScheduleViewApplication.getApplication() != null) {
                ScheduleViewApplicationPanel svapp = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
                targets[0] = svapp.getSelectedComponent();
                // Multiple selection is detected from the full selection list, while only the
                // primary selected component goes through the checks below.
                multipleSelection = svapp.getSelectedComponents() != null && svapp.getSelectedComponents().size() > 1;
            }            
            if (targets[0] != null) {
                targets = checkComponents(targets);
                if (targets != null) {
                    task = (TCComponent) targets[0];
                }
            }
        }
        catch (Exception e) {
            // Any failure while reading the selection posts the exception text and ends
            // construction before any check runs.
            e.printStackTrace();
            MessageBox.post(e.toString(), reg.getString("error"), 1);
            return;
        }

        // Multiple selection is reported first, so it wins even when the first selected item is a
        // valid schedule task.
        if (multipleSelection) {
            MessageBox.post(reg.getString("singleSelection"), reg.getString("error"), 1);
        } else if (task instanceof TCComponentScheduleTask) {
            try {
                TCComponent workflowTemplateName = TaskHelper.getWorkflowTemplateName(task);
                int triggerType = TaskHelper.getWorkflowTriggerType(task);
                // A task is rejected only when it has neither a template nor a nonzero trigger
                // type; either one alone lets it through.
                if (workflowTemplateName == null && triggerType == 0) {
                    MessageBox.post(reg.getString("onlyWorkflowTask"), reg.getString("error"), 1);
                    return;
                }
                TCComponent scheduleForTask = TaskHelper.getScheduleForTask(task);
                if (ScheduleHelper.isTemplate(scheduleForTask)
                        || !ScheduleHelper.isPublished(scheduleForTask)) {
                    MessageBox.post(reg.getString("scheduleNotPublishedOrTemplate"), reg.getString("error"), 1);
                    return;
                }
                
                int taskType = task.getIntProperty("task_type");
                if (taskType == 2 || taskType == 3) { // Not a standard task
                    MessageBox.post(reg.getString("onlyStandardTask"), reg.getString("error"), 1);
                    return;
                }
                
                if (TaskHelper.getWorkflowProcess(task) != null) { // Already launched
                    MessageBox.post(reg.getString("alreadyLaunched"), reg.getString("error"), 1);
                    return;
                }

                // Tasks without an integration link get a confirmation dialog; only a result of 2
                // stores the task for launch, and any other answer leaves workflowTask null.
                if (!TaskHelper.isMsIntegLink(task)) {
                    int result = ConfirmationDialog.post(reg.getString("confirm"), reg.getString("launchWorkflow"));
                    if (result == 2) {                            
                        workflowTask = task;
                    }
                } else {
                    // Linked tasks are refused either way; when the site name is known it is
                    // formatted into the message, shown in a modal box built here.
                    String msIntegSiteName = TaskHelper.getMsIntegLinkSite(task);
                    if (msIntegSiteName != null) {
                        String msg = MessageFormat.format(reg.getString("alreadyLaunchedAtOtherSite"), msIntegSiteName);
                        MessageBox mb = new MessageBox(msg, reg.getString("error"), 1);
                        mb.setModal(true);
                        mb.setVisible(true);
                    }
                    else {
                        MessageBox.post(reg.getString("alreadyLaunched"), reg.getString("error"), 1);
                    }                    
                }
                
            } catch (TCException e) {
                // A server error during the checks is only printed; no message is shown and
                // workflowTask stays null.
                e.printStackTrace();
                return;
            }                                       
        } 
        else {
            MessageBox.post(reg.getString("onlyWorkflowTask"), reg.getString("error"), 1);
            return;
        }
    }        
    
    @Override
    protected void executeCommand() throws Exception {
        // Null when construction rejected the selection or the user did not confirm, so nothing is
        // launched.
        if (workflowTask != null) {
            WorkflowLaunchOperation op = new WorkflowLaunchOperation(workflowTask);
            session.performOperation(op);
        }
    }
}
