/*
 * Handles two Eclipse commands on the component selected in the schedule view's application panel,
 * choosing the branch by the command id. For the find-proxies command, a selected schedule task
 * gets a ProxyTasksDialog, which builds and opens itself in its constructor. For the
 * go-to-home-task command, a selected proxy task is followed through its "fnd0task_tag" reference,
 * and its home task, or that task's schedule, is opened with OpenHelper. A wrong selection gets a
 * message box, and every path returns null except the dialog case.
 */
package com.teamcenter.rac.schedule.commands.gototask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.util.OpenHelper;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class GotoTaskHandler extends AbstractHandler {

    private static final Logger logger = Logger.getLogger(GotoTaskHandler.class);

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // The selection is read before the command id is checked, so with nothing selected both
        // commands show the same select-a-task message.
        ScheduleViewApplicationPanel svApPanel = (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
        TCComponent comp = svApPanel.getSelectedComponent();
        if (comp == null) {
            MessageBox.post(Messages.GotoTask_SelTask, Messages.GotoTask_ProxyTasks, 1);
            return null;
        }

        try {
            String cmdID = event.getCommand().getId();
            if (cmdID.equals("com.teamcenter.rac.findProxies")) {
                if (comp instanceof TCComponentScheduleTask) {
                    // The dialog is already built and shown by its constructor; returning it only
                    // makes it the result of execute.
                    ProxyTasksDialog pDialog = new ProxyTasksDialog((TCComponentScheduleTask)comp);
                    return pDialog;
                }
                else
                {
                    MessageBox.post(Messages.GotoTask_SelTask, Messages.GotoTask_ProxyTasks, 1);
                    return null;
                }
            }
            else if (cmdID.equals("com.teamcenter.rac.gotoHomeTask")) {
                if (comp instanceof TCComponentFnd0ProxyTask) {
                    // get the home task
                    TCComponentScheduleTask hmTask = (TCComponentScheduleTask)comp.getReferenceProperty("fnd0task_tag");
                    // A null reference is reported as missing permission to the home task, and
                    // nothing is opened.
                    if (hmTask == null) {
                        MessageBox.post(Messages.GotoTaskHandler_NO_HOME_PERMISSION, Messages.GotoTask_ProxyTasks,
                                2);
                        return null;
                    }

                    // is the home task orphaned?
                    int type = hmTask.getIntProperty("task_type");
                    // Only this task_type value takes the confirm path; any other type opens the
                    // home task itself.
                    if (type == 7) {
                        int ans = ConfirmDialog.prompt(PlatformHelper.getCurrentShell(),
                            Messages.GotoTaskHandler_HT_ORPH_TITLE,
                            Messages.GotoTaskHandler_HT_ORPH_MSG);

                        // user wants to go to his orphaned home task's schedule
                        if (ans == 2) {
                            // The schedule in the home task's "schedule_tag" reference is opened,
                            // not the task.
                            OpenHelper.openWSO(hmTask.getReferenceProperty("schedule_tag"));
                        }
                        return null;
                    }
                    else {
                        OpenHelper.openWSO(hmTask);
                        return null;
                    }
                }
                else
                {
                    MessageBox.post(Messages.GotoTask_SelProxyTask, Messages.GotoTask_ProxyTasks, 1);
                    return null;
                }
            }
            // A command id that matches neither string does nothing.
            return null;
        }
        catch (Exception e)
        {
            // Every failure here, including a failed cast of the home task reference, is
            // logged and reported to the user.
            logger.error("Error getting Schedule" + e);
            MessageBox.post(e);
            return null;
        }
    }
}
