package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * What the assignment dialogs (replace, revert, designate discipline) may do with the selected
 * tasks, as decided by updateSelectedComp: completed tasks keep their assignments. The callers
 * reset the flags before each new selection.
 */
public class AssignToTaskDialog
{
    private static final Logger logger = Logger.getLogger(AssignToTaskDialog.class);

    private static boolean updateNonCompTask = false;
    private static boolean toViewAssingment = false;
    private static boolean containCompleteTask = false;
    private static boolean containsOnlyCompTask = true;

    /**
     * Sorts the selection into completed and other tasks. With only completed tasks the user is
     * told that nothing can change. With some completed the user chooses between changing the
     * other tasks and only viewing the assignments.
     */
    public static void updateSelectedComp(Collection<TCComponent> tasks, Registry reg)
    {
        for (TCComponent task : tasks)
        {
            boolean complete = false;
            try
            {
                complete = TaskHelper.isTaskComplete(task);
            }
            catch (TCException e)
            {
                logger.error("Exception reading the state of " + task, e);
            }
            if (complete)
            {
                containCompleteTask = true;
            }
            else
            {
                containsOnlyCompTask = false;
            }
        }
        if (!containCompleteTask)
        {
            return;
        }
        if (containsOnlyCompTask)
        {
            msgTaskCompleted(reg);
        }
        else if (ConfirmationDialog.post(reg.getString("taskCompleted.TITLE"), reg.getString("someTasksCompleted.MSG")) == 2)
        {
            updateNonCompTask = true;
        }
        else
        {
            toViewAssingment = true;
        }
    }

    /**
     * Tells the user that a completed task, or one whose workflow runs, keeps its assignments.
     */
    public static void msgTaskCompleted(Registry reg)
    {
        MessageBox.post(reg.getString("taskCompleted.MSG"), reg.getString("taskCompleted.TITLE"), 2);
    }

    public static boolean getUpdateNonCompTask()
    {
        return updateNonCompTask;
    }

    public static void setUpdateNonCompTask(boolean update)
    {
        updateNonCompTask = update;
    }

    public static boolean getToViewAssingment()
    {
        return toViewAssingment;
    }

    public static void setToViewAssingment(boolean view)
    {
        toViewAssingment = view;
    }

    public static boolean getContainCompleteTask()
    {
        return containCompleteTask;
    }

    public static void setContainCompleteTask(boolean contains)
    {
        containCompleteTask = contains;
    }

    public static boolean getContainsOnlyCompTask()
    {
        return containsOnlyCompTask;
    }

    public static void setContainsOnlyCompTask(boolean only)
    {
        containsOnlyCompTask = only;
    }
}
