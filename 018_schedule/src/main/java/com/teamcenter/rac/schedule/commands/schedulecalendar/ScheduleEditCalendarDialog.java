package com.teamcenter.rac.schedule.commands.schedulecalendar;

import com.teamcenter.rac.commands.editcalendar.EditCalendarDialog;
import com.teamcenter.rac.kernel.TCComponent;

import java.awt.Frame;

/**
 * Dialog used for editing weekend and holidays values
 * for the schedule's selected calendar.
 */
public class ScheduleEditCalendarDialog extends EditCalendarDialog
{
    /**
     * Becomes true on the first ok/apply and stays true for the rest of the dialog's life.
     */
    boolean reaculateRequired = false;

    /**
     * Constructors. Simply calls parent class constructor, which
     * initializes the dialog.
     * 
     * @param parent Parent frame relative to location.
     * @param calendar component used to update.
     * @throws Exception
     */
    public ScheduleEditCalendarDialog(Frame parent, TCComponent calendar) throws Exception
    {
        super(parent, calendar);
    }

    /**
     * ok/apply action.
     */
    @Override
    protected void okApplyAction()
    {
        // Set before the parent action runs, so the flag is true even if that action throws. It is
        // never reset.
        reaculateRequired = true;
        super.okApplyAction();

    }

    /**
     * Whether recalculation is required, set once ok/apply
     * has been performed.
     * 
     * @return
     */
    public boolean isReaculateRequired()
    {
        return reaculateRequired;
    }

}
