/*
 * Builds the task constraints command from the current targets. If any target is a whole schedule,
 * it shows a modal error and returns before a runnable is set. Otherwise it makes a
 * TaskConstraintsDialog the runnable and passes itself in, so the dialog can read the session
 * field.
 */
package com.teamcenter.rac.schedule.commands.taskconstraints;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.componentutils.TypeHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TaskConstraintsCommand extends AbstractAIFCommand
{
    /**
     * Public so that TaskConstraintsDialog can read it; it is assigned first in the constructor,
     * before the dialog is created.
     */
    public TCSession session;
    private InterfaceAIFComponent[] targetArray;

    public TaskConstraintsCommand(AbstractAIFSession aifSession)
    {
        session = (TCSession)aifSession;
        try
        {
            // One schedule among the targets rejects the whole selection; the early return skips
            // setRunnable, so no dialog is attached.
            targetArray = checkComponents(ScheduleViewApplication.getApplication().getTargetComponents());
            for(int i = 0; i < targetArray.length; i++)
                if(targetArray[i] instanceof TCComponentSchedule)
                {
                    Registry registry = Registry.getRegistry(this);
                    String message = registry.getString("INVALIDSELECTION.MSG");
                    MessageBox box = new MessageBox(AIFUtility.getActiveDesktop(), message, registry.getString("error.TITLE"), 1);
                    box.setModal(true);
                    box.setVisible(true);
                    return;
                }

        }
        catch(Exception e)
        {
            // Any failure while reading or checking the targets is posted to the user, and the
            // constructor returns without creating the dialog.
            MessageBox.post(AIFDesktop.getActiveDesktop().getFrame(), e);
            return;
        }
        List list = Arrays.asList(targetArray);
        // The HashSet drops duplicate targets, so each component is checked only once.
        HashSet uniqueTargets = new HashSet(list);
        Vector vector = new Vector();
        for(Iterator iterator = uniqueTargets.iterator(); iterator.hasNext();)
            try
            {
                TCComponent component = (TCComponent)iterator.next();
                if(TypeHelper.isTask(component) && !vector.contains(TaskHelper.getScheduleForTask(component)))
                    vector.add(TaskHelper.getScheduleForTask(component));
            }
            catch(TCException e)
            {
                // A lookup failure for one component is posted, and the loop goes on with the
                // remaining targets.
                MessageBox.post(AIFDesktop.getActiveDesktop().getFrame(), e);
            }

        // This is reached only when no target was a schedule and no exception ended the check.
        setRunnable(new TaskConstraintsDialog(AIFUtility.getActiveDesktop(), this));
    }
}
