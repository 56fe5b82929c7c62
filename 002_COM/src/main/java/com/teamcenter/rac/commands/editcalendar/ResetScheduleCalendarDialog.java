package com.teamcenter.rac.commands.editcalendar;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks whether a schedule calendar is to be reset to its base calendar and, on OK, hands the reset
 * to the server through CalendarHelper.modifyScheduleCalendar with the action "reset". The
 * calendar's own working times and exceptions are then replaced by those of the base calendar.
 * wasCancelled() is true until a reset has succeeded, so the edit dialog that opened this one
 * stays open when the user cancels or the reset fails.
 */
public class ResetScheduleCalendarDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /** The modification action the server takes as "reset to the base calendar". */
    public static final String RESET_ACTION = "reset"; //$NON-NLS-1$

    private final Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.editcalendar.editcalendar"); //$NON-NLS-1$

    private final TCComponentTCCalendar calendar;

    private final TCSession session;

    private boolean cancelled = true;

    private TCComponentTCCalendar resetCalendar;

    public ResetScheduleCalendarDialog(Frame parent, boolean modal, TCComponentTCCalendar calendar, TCSession session)
    {
        super(parent, modal);
        this.calendar = calendar;
        this.session = session;
        setTitle(registry.getString("resetCalendar.TITLE", "Reset Schedule Calendar")); //$NON-NLS-1$ //$NON-NLS-2$
        createDialog();
        pack();
        setLocationRelativeTo(parent);
    }

    private void createDialog()
    {
        JPanel mainPanel = new JPanel(new BorderLayout(5, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        TCComponent base = calendar == null ? null : calendar.getBaseCalendar();
        String message = MessageFormat.format(registry.getString("resetCalendar.MESSAGE", //$NON-NLS-1$
                "Reset the calendar {0} to its base calendar {1}? Its own working times and exceptions are removed."), //$NON-NLS-1$
                new Object[] { String.valueOf(calendar), base == null ? "" : base.toString() }); //$NON-NLS-1$
        mainPanel.add(new JLabel("<html><body style='width:300px'>" + message + "</body></html>"), BorderLayout.CENTER); //$NON-NLS-1$ //$NON-NLS-2$

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton okButton = new JButton(registry.getString("ok.TEXT", "OK")); //$NON-NLS-1$ //$NON-NLS-2$
        okButton.setEnabled(calendar != null && session != null);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The helper answers null when the server did not reset the calendar; the dialog
                // then says so and stays open so the user can cancel.
                resetCalendar = CalendarHelper.modifyScheduleCalendar(calendar, session, RESET_ACTION);
                if (resetCalendar != null)
                {
                    cancelled = false;
                    disposeDialog();
                }
                else
                {
                    MessageBox.post(ResetScheduleCalendarDialog.this, registry.getString("resetCalendarFailed.MESSAGE", //$NON-NLS-1$
                            "The calendar was not reset."), registry.getString("error.TITLE", "Error"), MessageBox.ERROR); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
            }
        });
        JButton cancelButton = new JButton(registry.getString("cancel.TEXT", "Cancel")); //$NON-NLS-1$ //$NON-NLS-2$
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                disposeDialog();
            }
        });
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(mainPanel);
    }

    /**
     * True unless the calendar was reset.
     */
    public boolean wasCancelled()
    {
        return cancelled;
    }

    /**
     * The calendar as the server returned it after the reset, or null.
     */
    public TCComponentTCCalendar getResetCalendar()
    {
        return resetCalendar;
    }
}
