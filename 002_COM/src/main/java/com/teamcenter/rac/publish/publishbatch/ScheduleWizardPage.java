/*
 * Hosts SchedulePageControl, and on finish turns its widgets and its adapters' state into the
 * request fields of the model. collectInputFromPage first clears the weekly list, the interval and
 * the end time. It then sets the start according to the schedule mode. For a periodic schedule it
 * also sets an interval in seconds and an end, plus one start and end entry per chosen weekday
 * when the series is weekly.
 */
package com.teamcenter.rac.publish.publishbatch;

import java.util.GregorianCalendar;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

/**
 * Last page: when the batch runs. On finish the chosen schedule becomes the start time, interval
 * (seconds) and end time of the request, or one start and end per chosen weekday of a weekly series.
 */
public class ScheduleWizardPage extends PublishBatchWizardPage
{
    /**
     * Stays null until createControl runs; collectInputFromPage relies on that to tell whether the
     * page was ever built.
     */
    private SchedulePageControl scheduleControl;

    public ScheduleWizardPage(String pageName, String title, String description, ImageDescriptor image, int pageNumber,
            PublishBatchWizard parentWizard)
    {
        super(pageName, title, description, image, pageNumber, parentWizard);
    }

    @Override
    public void createControl(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        scheduleControl = new SchedulePageControl(this);
        scheduleControl.createControl(composite);
        setControl(composite);
    }

    /**
     * SWT's DateTime months run from 0 to 11, as GregorianCalendar's do, so they pass straight
     * through. Without a time widget the result is midnight.
     */
    private static GregorianCalendar calendar(DateTime date, DateTime time)
    {
        return new GregorianCalendar(date.getYear(), date.getMonth(), date.getDay(), time == null ? 0 : time.getHours(),
                time == null ? 0 : time.getMinutes(), time == null ? 0 : time.getSeconds());
    }

    @Override
    public void collectInputFromPage()
    {
        // Without the page's controls (the page never shown) the defaults of the model stand.
        if (scheduleControl == null)
            return;
        PublishBatchModel model = getWizard().getModel();
        SchedulePageAdapters adapters = scheduleControl.adapters;
        // Clearing these first means a later mode never inherits values from an earlier
        // collection. An immediate run ends with no start, no end and interval 0.
        model.weeklyModeVector.clear();
        model.setInterval(0);
        model.setEndTime("");
        switch (model.getScheduleMode())
        {
        case IMMEDIATE:
            model.setStartTime("");
            break;
        case SCHEDULED:
            model.setStartTime(adapters.convertDateTimeString(calendar(scheduleControl.date, scheduleControl.time)));
            break;
        case PERIODIC:
            // For example, weekly every 2 weeks gives spanDays 7 and step 2, so the interval is 14
            // × SEC_IN_DAY. Yearly always uses step 1 with 365 days. An interval below 1 counts as
            // 1.
            int spanDays = adapters.weeklySelected ? 7 : adapters.yearlySelected ? 365 : 1;
            int step = adapters.yearlySelected ? 1 : Math.max(1, adapters.interval);
            // The day span is multiplied in long.
            long span = (long) adapters.SEC_IN_DAY * spanDays;
            model.setInterval((int) (span * step));
            model.setStartTime(adapters.convertDateTimeString(calendar(scheduleControl.date2, scheduleControl.time2)));
            setEnd(adapters, span, step);
            if (adapters.weeklySelected)
            {
                DateTime start = scheduleControl.date2;
                int year = start.getYear(), month = start.getMonth(), day = start.getDay();
                // A TreeSet sorts the chosen weekdays and drops duplicates, so the entries are
                // added in ascending day order.
                Set<Integer> days = new TreeSet<Integer>(model.getWeeklySchedule());
                for (Integer dayOfWeek : days)
                {
                    // Each weekday runs as its own series from its first date on or after the start.
                    String first = adapters.findFirstDayFromStart(dayOfWeek);
                    // The end is computed again for each weekday, and the model's end time at that
                    // moment is paired with that day's first date.
                    setEnd(adapters, span, step);
                    model.weeklyModeVector.add(new PublishBatchModel.WeeklyModeStartParms(first, model.getEndTime()));
                    // Resets the start widget to the date read before the loop, so each weekday is
                    // searched from the same start.
                    start.setDate(year, month, day);
                }
            }
            break;
        }
    }

    /**
     * When ending after a count, a count below 1 counts as 1. When ending by date, the adapter's
     * end date is used if it has one, otherwise the End by widget.
     */
    private void setEnd(SchedulePageAdapters adapters, long span, int step)
    {
        if (adapters.isEndAfterRecurrences)
            adapters.calculateEndTime(span, Math.max(1, adapters.numberRecurrences), step, scheduleControl.date2, scheduleControl.time2);
        else
            adapters.calculateEndTime(adapters.endDate != null ? adapters.endDate : scheduleControl.endDate);
    }
}
