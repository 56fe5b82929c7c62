/*
 * Builds the schedule page. The choices are run immediately, run once at a date and time, or run
 * as a recurring series with an end. Every listener comes from one SchedulePageAdapters, which is
 * kept in a package field together with the DateTime widgets so that ScheduleWizardPage can read
 * them on finish. Each recurrence widget is passed through periodic(), which files it in
 * periodicControls, so enableButtons can switch the whole series on or off as a block. The single
 * date and time are instead enabled from the model's schedule mode. The page starts on Immediately
 * with the recurrence widgets disabled.
 */
package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Controls of the schedule page: run now, once at a date and time, or periodically (daily every
 * n days, weekly every n weeks on chosen days, or yearly) from a start until a number of runs or
 * an end date.
 */
public class SchedulePageControl extends PublishBatchControl
{
    /**
     * Package-visible so that ScheduleWizardPage can read the adapters' state. It is null until
     * createControl runs.
     */
    SchedulePageAdapters adapters;
    /**
     * date and time hold the one-off run, date2 and time2 hold the start of a series, and endDate
     * holds the End by date.
     */
    DateTime date;
    DateTime time;
    DateTime date2;
    DateTime time2;
    DateTime endDate;
    /**
     * Every widget that is usable only for a periodic schedule, filled by periodic() while the
     * page is built.
     */
    private final List<Control> periodicControls = new ArrayList<Control>();

    public SchedulePageControl(PublishBatchWizardPage thePage)
    {
        super(thePage);
    }

    @Override
    public void createControl(Composite parent)
    {
        Registry reg = thePage.getWizard().getRegistry();
        adapters = new SchedulePageAdapters(this);
        parent.setLayout(new GridLayout(1, false));

        Group when = createGroup(parent, new GridLayout(3, false), GridData.FILL_HORIZONTAL, reg.getString("page5When.LABEL", "When"),
                25, 25, SWT.DEFAULT, SWT.DEFAULT, 1);
        // Spans all three columns, so that the next row starts with the Once at radio followed by
        // its date and time.
        Button immediate = radio(when, adapters.immediateButtonAdapter(), reg.getString("page5Immediate.LABEL", "Immediately"));
        ((GridData) immediate.getLayoutData()).horizontalSpan = 3;
        immediate.setSelection(true);
        radio(when, adapters.scheduledButtonAdapter(), reg.getString("page5Scheduled.LABEL", "Once at"));
        // The one-off date and time are not filed as periodic; enableButtons enables them from the
        // schedule mode instead.
        date = new DateTime(when, SWT.DATE | SWT.DROP_DOWN);
        date.addSelectionListener(adapters.startDateButtonAdapter());
        time = new DateTime(when, SWT.TIME | SWT.SHORT);
        time.addSelectionListener(adapters.startTimeButtonAdapter());
        Button periodic = radio(when, adapters.periodicalButtonAdapter(), reg.getString("page5Periodic.LABEL", "Periodically"));
        ((GridData) periodic.getLayoutData()).horizontalSpan = 3;

        // Four columns: a label or radio, an input, a unit label, and a fourth cell holding a
        // filler or the weekday boxes.
        Group series = createGroup(parent, new GridLayout(4, false), GridData.FILL_HORIZONTAL,
                reg.getString("page5Recurrence.LABEL", "Recurrence"), 25, 25, SWT.DEFAULT, SWT.DEFAULT, 1);
        label(series, reg.getString("page5Start.LABEL", "Start:"));
        date2 = periodic(new DateTime(series, SWT.DATE | SWT.DROP_DOWN));
        date2.addSelectionListener(adapters.startDate2ButtonAdapter());
        time2 = periodic(new DateTime(series, SWT.TIME | SWT.SHORT));
        time2.addSelectionListener(adapters.startTime2ButtonAdapter());
        // The empty label fills the fourth cell, so the next radio starts a new row.
        label(series, "");

        periodic(radio(series, adapters.everyDayButtonAdapter(), reg.getString("page5Daily.LABEL", "Daily, every")));
        numberBox(series, adapters.everyDayBoxAdapter());
        label(series, reg.getString("page5Days.LABEL", "day(s)"));
        label(series, "");

        periodic(radio(series, adapters.weeklyEveryButtonAdapter(), reg.getString("page5Weekly.LABEL", "Weekly, every")));
        numberBox(series, adapters.weeklyNumWeeksBoxAdapter());
        label(series, reg.getString("page5WeeksOn.LABEL", "week(s) on"));
        // The seven weekday check boxes sit in one row of their own inside the fourth cell of the
        // weekly row.
        Composite days = new Composite(series, SWT.NONE);
        days.setLayout(new GridLayout(7, false));
        day(days, adapters.weeklyMonButtonAdapter(), reg.getString("page5Mon.LABEL", "Mon"));
        day(days, adapters.weeklyTuesButtonAdapter(), reg.getString("page5Tue.LABEL", "Tue"));
        day(days, adapters.weeklyWedButtonAdapter(), reg.getString("page5Wed.LABEL", "Wed"));
        day(days, adapters.weeklyThursButtonAdapter(), reg.getString("page5Thu.LABEL", "Thu"));
        day(days, adapters.weeklyFriButtonAdapter(), reg.getString("page5Fri.LABEL", "Fri"));
        day(days, adapters.weeklySatButtonAdapter(), reg.getString("page5Sat.LABEL", "Sat"));
        day(days, adapters.weeklySunButtonAdapter(), reg.getString("page5Sun.LABEL", "Sun"));

        // Yearly has no count box, so it spans the whole row.
        Button yearly = periodic(radio(series, adapters.yearlyEveryComboAdapter(), reg.getString("page5Yearly.LABEL", "Yearly")));
        ((GridData) yearly.getLayoutData()).horizontalSpan = 4;

        // The end choices get their own four-column composite spanning the full width of the
        // series group.
        Composite ends = new Composite(series, SWT.NONE);
        ends.setLayout(new GridLayout(4, false));
        GridData endsData = new GridData(GridData.FILL_HORIZONTAL);
        endsData.horizontalSpan = 4;
        ends.setLayoutData(endsData);
        // End after is the preselected way to end a series.
        periodic(radio(ends, adapters.recurrEndAfterButtonAdapter(), reg.getString("page5EndAfter.LABEL", "End after"))).setSelection(true);
        numberBox(ends, adapters.numRecurrencesBoxAdapter());
        label(ends, reg.getString("page5Occurrences.LABEL", "run(s)"));
        label(ends, "");
        periodic(radio(ends, adapters.recurrEndDateButtonAdapter(), reg.getString("page5EndBy.LABEL", "End by")));
        endDate = periodic(new DateTime(ends, SWT.DATE | SWT.DROP_DOWN));
        endDate.addSelectionListener(adapters.recurrEndDateComboAdapter());

        // Disables every recurrence widget. The one-off date and time follow whatever schedule
        // mode the model holds at this point.
        enableButtons(false);
    }

    private Button radio(Composite parent, SelectionListener listener, String text)
    {
        return createButton(parent, SWT.RADIO, listener, text, 25, 25, SWT.DEFAULT, SWT.DEFAULT);
    }

    private void day(Composite parent, SelectionListener listener, String text)
    {
        periodic(createButton(parent, SWT.CHECK, listener, text, 25, 25, SWT.DEFAULT, SWT.DEFAULT));
    }

    /**
     * The adapter must implement both SelectionListener and ModifyListener, or one of the casts
     * throws ClassCastException. Each box starts at 1.
     */
    private void numberBox(Composite parent, Object adapter)
    {
        Text box = periodic(new Text(parent, SWT.SINGLE | SWT.BORDER));
        GridData data = new GridData();
        data.widthHint = 40;
        box.setLayoutData(data);
        box.setText("1");
        box.addSelectionListener((SelectionListener) adapter);
        // A ModifyListener sees every edit, including the initial setText above only if it were
        // added first; here it is added after, so that initial text is not reported.
        box.addModifyListener((org.eclipse.swt.events.ModifyListener) adapter);
    }

    private static void label(Composite parent, String text)
    {
        new Label(parent, SWT.NONE).setText(text);
    }

    /**
     * Returns its argument with its own type, so a widget can be filed and assigned in one
     * expression.
     */
    private <T extends Control> T periodic(T control)
    {
        periodicControls.add(control);
        return control;
    }

    /** The recurrence controls are usable only for a periodic schedule; the single date only for a scheduled run. */
    public void enableButtons(boolean periodic)
    {
        // The argument drives only the filed recurrence widgets. The one-off date and time read
        // the model's mode, so the mode must be set before this is called. For example, a
        // SCHEDULED mode with false disables the series widgets but enables date and time.
        for (Control c : periodicControls)
            c.setEnabled(periodic);
        boolean scheduled = getModel().getScheduleMode() == PublishBatchModel.SCHEDULE_MODE.SCHEDULED;
        date.setEnabled(scheduled);
        time.setEnabled(scheduled);
    }
}
