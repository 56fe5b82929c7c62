/*
 * Prepares the shift-schedule action from the schedule panel's current project, all inside its
 * constructor. It checks that a schedule is open and asks for confirmation when that schedule is a
 * master type. It then creates the dialog registered under shiftScheduleDialog, passing itself,
 * and sets that dialog as the command's runnable. Each failed check posts a message and returns
 * without setting a runnable. The dialog reads its frame, session and schedule from this command's
 * fields.
 */
package com.teamcenter.rac.schedule.commands.shiftschedule;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class ShiftScheduleCommand extends AbstractAIFCommand
{

    public TCSession session;
    public ScheduleViewApplication application;
    public Frame parentFrame;
    TCComponent theObj;
    private ScheduleViewApplicationPanel schAppPanel;
    Registry r;

    public ShiftScheduleCommand(Frame parent)
    {
        theObj = null;
        r = Registry.getRegistry(this);
        parentFrame = parent;
        application = ScheduleViewApplication.getApplication();
        session = application.getSession();
        schAppPanel = (ScheduleViewApplicationPanel)application.getApplicationPanel();
        theObj = schAppPanel.getCurrentProject();
        // A missing project and a non-schedule object both get the same select message.
        if(theObj == null)
        {
            MessageBox.post(r.getString("dialog.SELECT"), r.getString("dialog.TITLE"), 1);
            return;
        }
        if(!(theObj instanceof TCComponentSchedule))
        {
            MessageBox.post(r.getString("dialog.SELECT"), r.getString("dialog.TITLE"), 1);
            return;
        }
        try
        {
            // A confirmation result of 1 ends the command; schedules that are not master type skip
            // the question.
            if(ScheduleHelper.isMasterType(theObj) && ConfirmationDialog.post(r.getString("shiftConfirm.TITLE"), r.getString("shiftMasterSchedule")) == 1)
                return;
        }
        catch(Exception ex)
        {
            MessageBox.post(parent, ex);
            return;
        }
        // The dialog class comes from the registry entry shiftScheduleDialog, and its constructor
        // receives this command.
        AbstractTCCommandDialog dialog = (AbstractTCCommandDialog)r.newInstanceFor("shiftScheduleDialog", new Object[] {
            this
        });
        if(dialog != null)
            setRunnable(dialog);
        else
            MessageBox.post(r.getString("failFindDialog"), r.getString("error.TITLE"), 1);
    }
}
