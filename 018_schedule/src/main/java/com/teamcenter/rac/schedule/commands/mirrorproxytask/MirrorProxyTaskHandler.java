package com.teamcenter.rac.schedule.commands.mirrorproxytask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Class verifies Schedule Manager has selected components, instantiates and opens the MirrorProxyTaskDialog.
 * 
 */
public class MirrorProxyTaskHandler extends AbstractHandler
{

    /**
     * Opens the dialog only when every selected item is a schedule task and all come from one
     * schedule. Otherwise it shows a message and returns null.
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {

        String previousScheduleUid = null;
        ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
        ArrayList<TCComponent> selectedTasks = panel.getSelectedComponents();
        try
        {
            for (TCComponent selectedComponent : selectedTasks)
            {
                if ((selectedComponent == null) || !(selectedComponent instanceof TCComponentScheduleTask))
                {
                    MessageBox.post(
                            Messages.MirrorProxyTaskHandler_PleaseSelectTask,
                            Messages.MirrorProxyTaskHandler_MirrorProxyTask,
                            1);
                    return null;
                }

                // Each task is compared with the one before it, so passing means all tasks share
                // the first task's schedule.
                if (previousScheduleUid != null && !TaskHelper.getScheduleUidForTask(selectedComponent).equals(previousScheduleUid))
                {
                    MessageBox.post(
                            "Please select tasks in the same schedule.",
                            Messages.MirrorProxyTaskHandler_MirrorProxyTask,
                            1);
                    return null;
                }

                previousScheduleUid = TaskHelper.getScheduleUidForTask(selectedComponent);
            }
            // The dialog has already opened inside its constructor. The instance is returned only
            // as the command result.
            return new MirrorProxyTaskDialog(selectedTasks);
        }
        catch (Exception e)
        {
            // Any failure while checking or opening is only logged, and the command returns null.
            Logger.getLogger(MirrorProxyTaskHandler.class).error("Error creating MirrorProxyTaskDialog.", e);
            return null;
        }
    }
}
