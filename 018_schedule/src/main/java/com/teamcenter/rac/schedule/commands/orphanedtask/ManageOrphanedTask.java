/*
 * Command handler that picks a schedule and opens the orphaned task dialog for it. The
 * application's current project is the default target, replaced by the selected component when
 * that is a schedule, or by the schedule owning it when it is a schedule task. The dialog is
 * created on the current display's active shell only when a target was found, and the handler
 * returns true in every case.
 */
package com.teamcenter.rac.schedule.commands.orphanedtask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ManageOrphanedTask extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ScheduleViewApplication schApp = ScheduleViewApplication.getApplication();
        TCComponent component = schApp.getCurrentProject();

        TCComponent selCmp = schApp.getSelectedComponent();
        if (selCmp instanceof TCComponentSchedule) {
            component = selCmp;
        } else if (selCmp instanceof TCComponentScheduleTask) {

            try {
                // If this lookup throws, the stack trace is printed and the current project stays
                // the target.
                component = TaskHelper.getScheduleForTask(selCmp);
            } catch (TCException e) {
                e.printStackTrace();
            }
        }

        ManageOrphanedTaskDlg orphanedTaskDlg = null;
        Display display = Display.getCurrent();
        Shell shell = display.getActiveShell();

        if (component != null) {
            orphanedTaskDlg = new ManageOrphanedTaskDlg(shell, component);
        }

        if (orphanedTaskDlg != null) {
            orphanedTaskDlg.open();
        }
        return true;
    }

}
