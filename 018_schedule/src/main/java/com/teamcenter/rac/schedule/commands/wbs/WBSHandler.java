/*
 * Handles the WBS command by resolving the current selection to one schedule task. A selected
 * schedule gives its summary task; a selected task is used only if every selected component shares
 * its schedule. It then checks that scheduling data may be changed, and reads the schedule's
 * wbsformat and wbsvalue. With those values it opens WBSDefinitionDialog and returns the dialog.
 * It returns null after a message when the selection is empty, of another type or spans schedules,
 * or when permission is missing. Lookup errors return null with only a log entry.
 */
package com.teamcenter.rac.schedule.commands.wbs;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * The Class WBSHandler.
 */
public class WBSHandler extends AbstractHandler
{

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {

        Registry reg = Registry.getRegistry(this);

        ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication()
                .getApplicationPanel();
        // The primary selection decides which path is taken; the full selection list is used only
        // for the cross-schedule check.
        TCComponent component = panel.getSelectedComponent();
        ArrayList comparr = panel.getSelectedComponents();
        if (component == null)
        {

            MessageBox.post(reg.getString("wbsformat.NOSELECT"), reg.getString("wbsformatmsg.TITLE"), 1);
            return null;
        }
        TCComponentScheduleTask selTask = null;
        if (component instanceof TCComponentSchedule)
        {
            try
            {
                // Using the summary task lets the later getScheduleForTask lookup treat a selected
                // schedule and a selected task the same way.
                selTask = ScheduleHelper.getScheduleSummaryTask(component);
            }
            catch (TCException e)
            {

                MessageBox.post(reg.getString("wbsformat.NOSELECT"), reg.getString("wbsformatmsg.TITLE"), 1);
                return null;
            }

        }
        else if (component instanceof TCComponentScheduleTask)
        {
            selTask = (TCComponentScheduleTask) component;
            // All selected tasks must belong to the same schedule
            Iterator iterator = comparr.iterator();
            // The first component whose schedule UID differs from the primary task's shows a modal
            // message and ends the command. A TCException for one item is only logged, and the
            // loop continues without treating that item as a mismatch.
            while (iterator.hasNext())
            {
                TCComponent selected = (TCComponent) iterator.next();
                try
                {
                    if (!TaskHelper.getScheduleUidForTask(selected).equals(TaskHelper.getScheduleUidForTask(selTask)))
                    {
                        MessageBox msg = new MessageBox(reg.getString("wbs.ACROSS_SCHDEDULES"),
                                reg.getString("wbsformatmsg.TITLE"), 1);
                        msg.setModal(true);
                        msg.setVisible(true);
                        return null;
                    }
                }
                catch (TCException e)
                {

                    Logger.getLogger(WBSHandler.class).error("Error getting Schedule", e);
                }
            }
        }
        else
        {
            // Any selection other than a schedule or a schedule task is rejected with the same
            // message as an empty selection.
            MessageBox.post(reg.getString("wbsformat.NOSELECT"), reg.getString("wbsformatmsg.TITLE"), 1);
            return null;
        }

        try
        {
            TCComponent schedule = TaskHelper.getScheduleForTask(selTask);
            // The dialog opens only when scheduling data may be changed; otherwise a permission
            // message is shown.
            if (ScheduleUtil.canChangeSchedulingData((TCComponentSchedule) schedule))
            {
                TCProperty formatprop = schedule.getTCProperty("wbsformat");
                TCProperty valueprop = schedule.getTCProperty("wbsvalue");

                String format = formatprop.getStringValue();
                String value = valueprop.getStringValue();
                // The stored values prefill the dialog. Its finish step writes the edited format
                // and initial value back to this task's schedule.
                return WBSDefinitionDialog.post(ScheduleViewApplication.getApplication(), selTask, format, value);
            }
            else
            {
                MessageBox.post(reg.getString("wbs.NOPERMISSION"), reg.getString("wbs.TITLE"), 1);
                return null;
            }
        }
        catch (TCException e)
        {
            // Lookup failures show no message to the user and fall through to return null.
            Logger.getLogger(WBSHandler.class).error("Error getting Schedule", e);
        }

        return null;
    }

}
