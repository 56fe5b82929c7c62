package com.teamcenter.rac.schedule.commands.schedulecalendar;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Command used to edit calendar values. 
 */
public class ScheduleCalendarCommand extends AbstractAIFCommand
{
    /**
     * Field initializers run before the constructor body, so the registry is ready when the
     * deferred note is read.
     */
    Registry r = Registry.getRegistry("com.teamcenter.rac.schedule.commands.schedulemembership.schedulemembership");
    private ScheduleEditCalendarDialog dlg;

    public ScheduleCalendarCommand(Frame parentFrame, TCComponent calendar)
    {
        try
        {
            this.dlg = new ScheduleEditCalendarDialog(parentFrame, calendar);
            // The deferred note is added only inside a deferred session.
            if (ScheduleDeferredContext.inDeferredSession() && dlg != null)
            {
                String deferredNotes = r.getString("deferred.NOTES");
                dlg.addNote(deferredNotes);
            }
        }
        catch (Exception ex)
        {
            // Any failure while building the dialog is shown to the user and leaves dlg null. No
            // runnable is then set, and getDlg returns null.
            this.dlg = null;
            MessageBox.post(parentFrame, ex);
        }

        if (this.dlg != null)
        {
            setRunnable(dlg);
        }
    }

    public ScheduleEditCalendarDialog getDlg()
    {
        return dlg;
    }
}
