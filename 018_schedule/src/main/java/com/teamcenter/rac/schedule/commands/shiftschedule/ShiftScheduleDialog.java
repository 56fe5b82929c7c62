/*
 * Dialog where the user picks a new start date, or a new finish date when the schedule uses
 * finish-date scheduling, to shift the schedule taken from ShiftScheduleCommand. The constructor
 * reads the schedule's current date into origDate and builds the form: a label, a date picker
 * preset to that date, a note and a run-in-background checkbox. A listener on the date model
 * enables OK only while the chosen local day differs from origDate's day. okPressed stores the
 * chosen date and a rounded day count. startCommandOperation queues the operation registered as
 * shiftScheduleOperation, which reads getSelect, isAsync and theSchObj back from this dialog.
 */
package com.teamcenter.rac.schedule.commands.shiftschedule;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class ShiftScheduleDialog extends AbstractTCCommandDialog
{

    TCSession session;
    private JLabel msgLB;
    private JLabel noteLB;
    private DateComponent dateBT;
    GridBagLayout gridBag;
    Registry r;
    InterfaceAIFComponent pasteTargets[];
    TCComponentSchedule theSchObj;
    Date origDate;
    /**
     * Whole days between the chosen and original dates, set in okPressed.
     */
    int shift;
    /**
     * Returned by isPerformable; true only while the chosen day differs from origDate's day.
     */
    boolean okOrNot;
    static final long DAY_IN_SECOND = 86400L;
    private Date select;
    private JCheckBox backgroundCB;
    /**
     * Follows the background checkbox and is handed to ShiftScheduleRunner by the operation.
     */
    private boolean isAsync;

    public boolean isAsync()
    {
        return isAsync;
    }

    public ShiftScheduleDialog(ShiftScheduleCommand cmd)
    {
        super(cmd.parentFrame, cmd);
        session = null;
        gridBag = new GridBagLayout();
        r = Registry.getRegistry(this);
        pasteTargets = null;
        shift = 0;
        okOrNot = false;
        backgroundCB = null;
        isAsync = false;
        session = cmd.session;
        setTitle(r.getString("dialog.TITLE"));
        try
        {
            theSchObj = (TCComponentSchedule)cmd.theObj;
            // Finish-date schedules are shifted by their end date and all others by their start
            // date; initUI makes the same choice for the label text.
            if(TaskHelper.isFinishDateScheduling(theSchObj))
                origDate = ScheduleHelper.getEndDate(theSchObj);
            else
                origDate = ScheduleHelper.getStartDate(theSchObj);
        }
        catch(Exception ex)
        {
            // If reading the date fails, the error is shown but the dialog is still built with
            // origDate null, which keeps OK disabled through the listener.
            MessageBox.post(cmd.parentFrame, ex);
        }
        initUI();
        centerToScreen();
    }

    public void initUI()
    {
        super.initUI();
        DisplayNameCache disCache = RACInterface.getDisplayNameCache(session);
        // Only the apply button is taken from the inherited button panel.
        buttonPanel.remove(applyButton);
        mainPanel.setLayout(gridBag);
        String sTitle = r.getString("dialog.NEW_DATE");
        String mss = null;
        // The label is the registry pattern dialog.NEW_DATE with its placeholder filled by the
        // localized display name of finish_date or start_date.
        if(TaskHelper.isFinishDateScheduling(theSchObj))
            mss = MessageFormat.format(sTitle, new Object[] {
                disCache.getAttrDisplayName(ClassType.SCHEDULE, "finish_date")
            });
        else
            mss = MessageFormat.format(sTitle, new Object[] {
                disCache.getAttrDisplayName(ClassType.SCHEDULE, "start_date")
            });
        msgLB = new JLabel(mss);
        // Display and edit both use a day, abbreviated month and four-digit year pattern with no
        // time part.
        DateViewModel dateViewModel = new DateViewModel(new SimpleDateFormat("d-MMM-yyyy"), new SimpleDateFormat("d-MMM-yyyy"), null, false);
        dateViewModel.setDate(origDate);
        dateBT = new DateComponent(dateViewModel);
        gridBag.setConstraints(msgLB, new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, 10, 2, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(msgLB);
        dateViewModel.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt)
            {
                // Only date or time selections on this picker's own model change whether OK is
                // enabled.
                if(evt.getSource() != dateViewModel)
                    return;
                if(!evt.getPropertyName().equals("selectedTimeOnly") && !evt.getPropertyName().equals("selectedDateOnly"))
                    return;
                Date newDate = dateBT.getDateViewModel().getDate();
                if(newDate != null && origDate != null)
                {
                    // The dialog can only be confirmed once the selected day differs from the original one
                    long diff = localDay(newDate);
                    // Integer division gives whole local days since the epoch, e.g. 172800000 ms becomes
                    // 2. The day number of origDate is then subtracted.
                    diff -= localDay(origDate);
                    if(diff != 0L)
                        okOrNot = true;
                    else
                        okOrNot = false;
                } else
                {
                    // A cleared date, or a missing origDate, disables OK.
                    okOrNot = false;
                }
            }
        }
);
        gridBag.setConstraints(dateBT, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(dateBT);
        noteLB = new JLabel(r.getString("dialog.NOTE"));
        gridBag.setConstraints(noteLB, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(noteLB);
        backgroundCB = new JCheckBox(r.getString("runInBackground"));
        gridBag.setConstraints(backgroundCB, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(backgroundCB);
        backgroundCB.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent)
            {
                Object source = actionEvent.getSource();
                if(source == null)
                    return;
                // isAsync follows the checkbox state on every click.
                if(source == backgroundCB)
                    if(backgroundCB.isSelected())
                        isAsync = true;
                    else
                        isAsync = false;
            }
        }
);
        pack();
    }

    public void okPressed()
    {
        select = dateBT.getDateViewModel().getDate();
        long diff = 0L;
        // This difference uses exact timestamps in seconds, not local days as the listener does.
        diff = (select.getTime() - origDate.getTime()) / 1000L;
        Float fshift = new Float((float)diff / 86400F);
        // Example: 129600 seconds is 1.5 days and rounds to 2; -1.5 days rounds to -1.
        shift = Math.round(fshift.floatValue());
        // The inherited OK handling runs first; only then is the timer stopped and the window
        // released.
        super.okPressed();
        stopTimer();
        setVisible(false);
        dispose();
    }

    public Date getSelect()
    {
        return select;
    }

    /**
     * Turns a timestamp into whole days since the epoch in the default time zone by adding that
     * zone's offset at that instant before dividing. Example: with a one-hour offset, 23:30 UTC
     * becomes 00:30 and falls on the next day.
     */
    private static long localDay(Date d)
    {
        long t = d.getTime();
        return (t + TimeZone.getDefault().getOffset(t)) / 1000L / DAY_IN_SECOND;
    }

    public void startCommandOperation()
    {
        try
        {
            // The operation class comes from the registry key shiftScheduleOperation and receives
            // this dialog; any failure is posted to the user instead of thrown.
            ShiftScheduleOperation op = (ShiftScheduleOperation)r.newInstanceFor("shiftScheduleOperation", new Object[] {
                this
            });
            session.queueOperation(op);
        }
        catch(Exception exception)
        {
            MessageBox.post(parentFrame, exception);
        }
    }

    public boolean showCloseButton()
    {
        return false;
    }

    public void stopPressed()
    {
    }

    /**
     * OK is enabled only as the date listener has set okOrNot.
     */
    public boolean isPerformable()
    {
        return okOrNot;
    }

}
