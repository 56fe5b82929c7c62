/*
 * Wraps a TCCalendarProxy with a time zone and answers working-time questions: the working minutes
 * on a day, the working minutes between two instants, and the instant reached by adding or
 * subtracting working minutes. The zone comes from the proxy when it reports one, and from the
 * constructor argument otherwise. Day lookups go to the proxy only after the Calendar has been
 * re-expressed through TimeZoneCalUtil in that zone. findEndDate runs finishToday, then walkDays
 * forward, then walkRanges. findStartDate mirrors this with startToday, walkDays backward and
 * walkRangesBackwards. These helpers move one shared interim Calendar in place through the
 * TimeRange setters, so each step starts where the previous one stopped. setToStartOfDay,
 * setToEndOfDay and adjustForwardToWorkingTime change the Calendar they are given.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.dataModel.TCDate;
import com.teamcenter.rac.schedule.project.common.dataModel.TimeRange;
import com.teamcenter.rac.schedule.project.common.utils.CalendarProperty;
import com.teamcenter.rac.schedule.project.scheduling.InfiniteLoopException;
import com.teamcenter.rac.schedule.project.sharedUtils.CalendarUtils;
import com.teamcenter.rac.schedule.project.sharedUtils.TimeZoneCalUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class TZTCCalendarImpl implements TCCalendar
{
    /**
     * Zone used for every minute-of-day comparison and day lookup in this class; it is fixed once
     * the constructor has run.
     */
    private TimeZone tz;
    private TCCalendarProxy tcCal;
    /**
     * Upper bound on the whole days walkDays may step over before it throws InfiniteLoopException;
     * 50000 days is roughly 137 years.
     */
    private static final int MAX_WALK_DAYS = 50000;

    public TZTCCalendarImpl(TimeZone _tz, TCCalendarProxy tcCal)
    {
        tz = _tz;
        this.tcCal = tcCal;
        // The proxy's own zone takes precedence, so _tz matters only when the proxy has no zone.
        if (tcCal.getTimeZone() != null)
        {
            tz = tcCal.getTimeZone();
        }
    }

    @Override
    public TimeZone getTimeZone()
    {
        return tz;
    }

    @Override
    public List<TimeRange> getDefinedRangesPerDay(int dayOfWeek)
    {
        return tcCal.getDefinedRangesPerDay(dayOfWeek);
    }

    @Override
    public int getDefaultMinutesPerDay(int dayOfWeek)
    {
        return tcCal.getDefaultMinutesPerDay(dayOfWeek);
    }

    @Override
    public List<TimeRange> getDefaultRangesPerDay(int dayOfWeek)
    {
        return tcCal.getDefaultRangesPerDay(dayOfWeek);
    }

    @Override
    public int getDefaultMinutesPerWeek()
    {
        return tcCal.getDefaultMinutesPerWeek();
    }

    @Override
    public int getMinutesOnDay(Calendar day)
    {
        // The proxy sees the day as a date in this calendar's zone, so an instant near midnight
        // counts toward the date it falls on in tz, not the date in the caller's zone.
        Calendar tzcal = TimeZoneCalUtil.cloneCalendarInTimeZone(day, tz);
        return tcCal.getMinutesOnDay(tzcal);
    }

    @Override
    public List<TimeRange> getRangesOnDay(Calendar day)
    {
        Calendar tzcal = TimeZoneCalUtil.cloneCalendarInTimeZone(day, tz);
        return tcCal.getRangesOnDay(tzcal);
    }

    @Override
    public int getDuration(Calendar start, int units, TCCalendar globalCal)
    {
        // The end is found with globalCal and then measured with this calendar. The result is how
        // many of this calendar's working minutes fall in the span that globalCal needs to cover
        // units working minutes.
        Calendar end = globalCal.findEndDate(start, units);
        return getFullDuration(start, end);
    }

    @Override
    public int getFullDuration(Calendar start, Calendar end)
    {
        // if the end is before the start, we can't do much
        Calendar startcal = TimeZoneCalUtil.cloneCalendarInTimeZone(start, tz);
        // Both ends are copies in tz, so advancing startcal in the loop leaves the caller's start
        // alone. Same-day example with ranges 480-720 and 780-1020, start 10:00 and end 14:00:
        // minutes before 14:00 are 240+60=300, minutes before 10:00 are 120, so the result is 180.
        Calendar endcal = TimeZoneCalUtil.cloneCalendarInTimeZone(end, tz);

        int retval = 0;

        if (startcal.before(endcal))
        {
            // if the start and end are somewhere on the same day, just return
            // difference
            if (CalendarProperty.isSameDay(startcal, endcal, tz))
            {
                retval = getMinutesBefore(endcal) - getMinutesBefore(startcal);
            }
            else
            {
                // get the leftover on this day
                retval += getMinutesAfter(startcal);
                // The start day's remainder has already been counted, so the date moves forward
                // before whole days are added.
                startcal.add(Calendar.DATE, 1);

                // Each day passed here adds its full getMinutesOnDay total. Non-working days add
                // whatever the proxy reports for them.
                while (CalendarProperty.isLaterThan(startcal, endcal, tz))
                {
                    retval += getMinutesOnDay(startcal);
                    startcal.add(Calendar.DATE, 1);

                }

                // get what's left before the end.
                // The loop condition should bring this to be on the
                // same day, so this function should not add any full days.
                retval += getMinutesBefore(endcal);
            }

        }
        return retval;
    }

    @Override
    public boolean isWorkingDay(int dayOfWeek)
    {
        return tcCal.isWorkingDay(dayOfWeek);
    }

    @Override
    public boolean isWorkingDay(Calendar cal)
    {
        Calendar tzcal = TimeZoneCalUtil.cloneCalendarInTimeZone(cal, tz);
        return tcCal.isWorkingDay(tzcal);
    }

    @Override
    public boolean isWorkingTime(Calendar day)
    {
        Calendar tzcal = TimeZoneCalUtil.cloneCalendarInTimeZone(day, tz);
        return tcCal.isWorkingTime(tzcal);
    }

    @Override
    public TCCalendarProxy getParentCalendar()
    {
        return tcCal.getParentCalendar();
    }

    @Override
    public long getCalSourceID()
    {
        return tcCal.getCalSourceID();
    }

    @Override
    public void setParentCalendar(TCCalendarProxy newParent)
    {
        tcCal.setParentCalendar(newParent);
    }

    @Override
    public int getCalType()
    {
        return tcCal.getCalType();
    }

    @Override
    public long getID()
    {
        return tcCal.getID();
    }

    @Override
    public long getParentCalID()
    {
        return tcCal.getParentCalID();
    }

    @Override
    public void addEvent(TCCalendarEvent event)
    {
        tcCal.addEvent(event);
    }

    @Override
    public TCCalendarEvent getEventForDate(Calendar date)
    {
        return tcCal.getEventForDate(date);
    }

    @Override
    public TCCalendarEvent getEventForDate(TCDate date)
    {
        return tcCal.getEventForDate(date);
    }

    @Override
    public Collection<TCCalendarEvent> getEvents()
    {
        return tcCal.getEvents();
    }

    @Override
    public String getName()
    {
        return tcCal.getName();
    }

    @Override
    public String getDesc()
    {
        return tcCal.getDesc();
    }

    @Override
    public Object getDataObject()
    {
        return tcCal.getDataObject();
    }

    @Override
    public void setDataObject(Object dataObj)
    {
        tcCal.setDataObject(dataObj);
    }

    @Override
    public void reset(TCCalendarProxy parentCalendar, TCCalendarProxy altCal)
    {
        tcCal.reset(parentCalendar, altCal);
    }

    @Override
    public int getEarlyDefaultStart(int dayOfWeek)
    {
        int retval = -1;
        // Non-working days return -1 without touching the ranges. On a working day the proxy must
        // return at least one default range, or get(0) fails. The value is in minutes from
        // midnight.
        if (isWorkingDay(dayOfWeek))
        {
            List ranges = tcCal.getDefaultRangesPerDay(dayOfWeek);
            TimeRange tcTimeRange = (TimeRange) ranges.get(0);
            retval = tcTimeRange.getStart();
        }
        return retval;
    }

    @Override
    public int getLateDefaultEnd(int dayOfWeek)
    {
        int retval = -1;
        if (isWorkingDay(dayOfWeek))
        {
            List ranges = tcCal.getDefaultRangesPerDay(dayOfWeek);
            // Takes the end of the last listed range, so it is the late end only if the proxy
            // lists ranges in time order.
            TimeRange tcTimeRange = (TimeRange) ranges.get(ranges.size() - 1);
            retval = tcTimeRange.getEnd();
        }
        return retval;
    }

    @Override
    public int getEarlyStart(Calendar date)
    {
        int retval = -1;
        // Same as getEarlyStart, but uses the ranges for a dated day after zone conversion, so
        // per-date exceptions from the proxy are included.
        if (isWorkingDay(date))
        {
            List ranges = getRangesOnDay(date);
            TimeRange tcTimeRange = (TimeRange) ranges.get(0);
            retval = tcTimeRange.getStart();
        }
        return retval;
    }

    @Override
    public int getLateEnd(Calendar date)
    {
        int retval = -1;
        if (isWorkingDay(date))
        {
            List ranges = getRangesOnDay(date);
            TimeRange tcTimeRange = (TimeRange) ranges.get(ranges.size() - 1);
            retval = tcTimeRange.getEnd();
        }
        return retval;
    }

    // get how much work time there is after a certain time during the day
    // - this assumes a work day calendar, if not, this is a no-op
    public int durationAfterOnDay(Calendar startCal, TimeZone tz)
    {
        // Sums each range's minutes after startCal. Ranges wholly later give their full length and
        // earlier ones give 0. With 480-720 and 780-1020 at 10:00 the result is 120+240=360. The
        // day is looked up with the field tz; the tz argument is used only in the per-range
        // comparison.
        List ranges = getRangesOnDay(startCal);
        int retval = 0;
        Iterator iter = ranges.iterator();
        while (iter.hasNext())
        {
            TimeRange range = (TimeRange) iter.next();
            retval += range.getMinutesAfter(startCal, tz);
        }
        return retval;
    }

    // - get how much work time there is before a certain time during the day
    public int durationBeforeOnDay(Calendar startCal, TimeZone tz)
    {
        // Sums each range's minutes before startCal. With 480-720 and 780-1020 at 10:00 the result
        // is 120+0=120.
        List ranges = getRangesOnDay(startCal);
        int retval = 0;
        Iterator iter = ranges.iterator();
        while (iter.hasNext())
        {
            TimeRange range = (TimeRange) iter.next();
            retval += range.getMinutesBefore(startCal, tz);
        }
        return retval;
    }

    /**
     * Consumes up to remaining working minutes forward from endCal within endCal's day. It moves
     * endCal to where they run out, or to the end of the last range touched, and returns the
     * minutes still owed. Example with 480-720 and 780-1020, 10:00 and 300: the first range yields
     * 120 and endCal moves to 12:00. The second range is wholly ahead, 180 is less than 240, so
     * endCal moves to 13:00+180=16:00 and 0 is returned.
     */
    int finishToday(Calendar endCal, int remaining)
    {
        int amountLeft = 0;
        if (remaining != 0)
        {
            List ranges = getRangesOnDay(endCal);

            Iterator iter = ranges.iterator();
            while (iter.hasNext() && remaining != 0)
            {
                TimeRange range = (TimeRange) iter.next();
                // Ranges ending at or before endCal are skipped. endCal moves forward as ranges
                // are used, so later ranges are tested against the updated position.
                if (!(range.isBefore(endCal, tz)))
                {
                    if (range.contains(endCal, tz))
                    {
                        int totalMinutesAfter = range.getMinutesAfter(endCal, tz);
                        // An exact match also ends at the range end, with remaining at 0, which
                        // stops the loop.
                        if (remaining >= totalMinutesAfter)
                        {
                            remaining -= totalMinutesAfter;
                            range.setEnd(endCal, tz);
                        }
                        else
                        {
                            // Partial use: the new position is the range start plus the minutes
                            // already past it plus the remaining minutes.
                            int oldMinutes = range.getMinutesBefore(endCal, tz);
                            int newMinutes = oldMinutes + remaining;
                            range.setMinutesInto(endCal, tz, newMinutes);
                            remaining = 0;
                        }
                    }
                    else
                    {
                        // Range wholly ahead of endCal. Here getMinutesBefore returns 0, so a
                        // partial use lands remaining minutes after the range start.
                        if (remaining >= range.getMinutes())
                        {
                            remaining -= range.getMinutes();
                            range.setEnd(endCal, tz);
                        }
                        else
                        {
                            int oldMinutes = range.getMinutesBefore(endCal, tz);
                            int newMinutes = oldMinutes + remaining;
                            range.setMinutesInto(endCal, tz, newMinutes);
                            remaining = 0;
                        }
                    }
                }
            }
            amountLeft = remaining;
        }
        else
        {
            amountLeft = remaining;
        }
        return amountLeft;
    }

    /**
     * Backward mirror of finishToday: it consumes startUnit minutes counting back from startCal.
     * Example with 480-720 and 780-1020, 14:00 and 300: the afternoon range yields 60 and startCal
     * moves to 13:00. The morning range yields its full 240 and startCal moves to 8:00, so 0 is
     * returned.
     */
    int startToday(Calendar startCal, int startUnit)
    {
        int amountLeft = 0;
        if (startUnit != 0)
        {
            // The proxy's list is copied before reversing, so its order is not changed for other
            // callers.
            List ranges = new ArrayList(getRangesOnDay(startCal));
            int remaining = startUnit;
            Collections.reverse(ranges);
            Iterator iter = ranges.iterator();
            while (iter.hasNext() && remaining != 0)
            {
                TimeRange range = (TimeRange) iter.next();
                // Ranges starting after startCal are skipped; walking latest-first, they have
                // already been passed.
                if (!(range.isAfter(startCal, tz)))
                {
                    if (range.contains(startCal, tz))
                    {
                        int totalMinutesBefore = range.getMinutesBefore(startCal, tz);
                        if (remaining >= totalMinutesBefore)
                        {
                            remaining -= totalMinutesBefore;
                            range.setStart(startCal, tz);
                        }
                        else
                        {
                            // Inside a containing range the new offset is the minutes already into
                            // the range minus remaining. At 16:00 in 780-1020 with 60 remaining,
                            // that is 180-60=120, so startCal moves to 15:00.
                            int oldMinutes = range.getMinutesBefore(startCal, tz);
                            int newMinutes = oldMinutes - remaining;
                            range.setMinutesInto(startCal, tz, newMinutes);
                            remaining = 0;
                        }
                    }
                    else
                    {
                        if (remaining >= range.getMinutes())
                        {
                            remaining -= range.getMinutes();
                            range.setStart(startCal, tz);
                        }
                        else
                        {
                            // For a range wholly before startCal, getMinutesBefore gives the full
                            // length. The new point therefore lies remaining minutes before that
                            // range's end.
                            int oldMinutes = range.getMinutesBefore(startCal, tz);
                            int newMinutes = oldMinutes - remaining;
                            range.setMinutesInto(startCal, tz, newMinutes);
                            remaining = 0;
                        }
                    }
                }
            }
            amountLeft = remaining;
        }
        else
        {
            amountLeft = startUnit;
        }
        return amountLeft;
    }

    /**
     * Skips whole days while the minutes left cover the current day's total. For each day it
     * subtracts that total, pins the Calendar to the day's last range end (forward) or first range
     * start (backward), and steps one date. interimCal is the caller's Calendar, so the caller
     * sees the final position. Example forward with 480-minute days and 1000 minutes: 520 remain,
     * then 40 remain, and the walk stops on the third day returning 40.
     */
    int walkDays(Calendar startCal, int startDuration, boolean forward)
    {
        int remaining = startDuration;
        Calendar interimCal = startCal;
        int minutesToday = getMinutesOnDay(interimCal);
        int walkCount = 0;
        while (remaining >= minutesToday)
        {
            walkCount++;
            // Counts loop passes, so a run of zero-minute days cannot loop without bound.
            if (walkCount > MAX_WALK_DAYS)
            {
                // too many days walked, protect against infinite loops
                throw new InfiniteLoopException("Calendar Calculation");
            }
            int currentDay = interimCal.get(Calendar.DAY_OF_YEAR);
            remaining = remaining - minutesToday;
            // make sure all of the ranges have been used up so
            // when it is figured how much is on a different day,
            // we can be sure it is on a different day
            List interimRanges = tcCal.getRangesOnDay(interimCal);
            if (interimRanges.size() > 0)
            {
                if (forward)
                {
                    ((TimeRange) interimRanges.get(interimRanges.size() - 1)).setEnd(interimCal, tz);
                }
                else
                {
                    ((TimeRange) interimRanges.get(0)).setStart(interimCal, tz);
                }
            }
            // At exactly 0 the loop ends on the pinned range boundary without stepping.
            // minutesToday still holds the positive total just subtracted, so the loop condition
            // fails.
            if (remaining != 0)
            {
                // if This loop started on this date, we'll have to
                // manually shift to the next day
                if (interimCal.get(Calendar.DAY_OF_YEAR) == currentDay)
                {
                    if (forward)
                    {
                        interimCal.add(Calendar.DAY_OF_YEAR, 1);
                    }
                    else
                    {
                        interimCal.add(Calendar.DAY_OF_YEAR, -1);
                    }
                }
                minutesToday = getMinutesOnDay(interimCal);
            }
        }
        return remaining;
    }

    /**
     * Places date inside its day's ranges, starting from the first range whatever the current time
     * of date. It uses strict less-than, so an amount equal to a range's length ends at that
     * range's end, not at the next range's start. Example with 480-720 and 780-1020: 300 leaves 60
     * after the morning range, giving 14:00, and 240 gives 12:00.
     */
    void walkRanges(Calendar date, int startDuration)
    {
        int remaining = startDuration;
        List ranges = tcCal.getRangesOnDay(date);
        Iterator iter = ranges.iterator();
        while (iter.hasNext())
        {
            TimeRange range = (TimeRange) iter.next();
            int rangeMinutes = range.getMinutes();
            if (rangeMinutes < remaining)
            {
                remaining -= rangeMinutes;
                range.setEnd(date, tz);
            }
            else if (remaining > 0)
            {
                // The remaining > 0 test leaves every later range untouched once the minutes are
                // placed.
                range.setMinutesInto(date, tz, remaining);
                remaining = 0;
            }
        }
    }

    /**
     * Backward counterpart of walkRanges, working latest range first. With 480-720 and 780-1020
     * and 300 minutes, the afternoon range takes 240 and date moves to 13:00. The morning range
     * then gets offset 240-60=180, giving 11:00.
     */
    void walkRangesBackwards(Calendar endDate, int startDuration)
    {
        int remaining = startDuration;
        List ranges = new ArrayList();
        ranges.addAll(tcCal.getRangesOnDay(endDate));
        Collections.reverse(ranges);
        Iterator iter = ranges.iterator();
        while (iter.hasNext())
        {
            TimeRange range = (TimeRange) iter.next();
            int rangeMinutes = range.getMinutes();
            if (rangeMinutes < remaining)
            {
                remaining -= rangeMinutes;
                range.setStart(endDate, tz);
            }
            else if (remaining > 0)
            {
                // A point remaining minutes before the range end, expressed as minutes after its
                // start.
                int rangeStart = rangeMinutes - remaining;
                range.setMinutesInto(endDate, tz, rangeStart);
                remaining = 0;
            }
        }
    }

    @Override
    public Calendar findEndDate(Calendar start, int units)
    {
        Calendar endCal = null;
        Calendar interimCal = null;
        int remaining = units;
        // TCCalendar perfects the endDate calculation and does not use the
        // following invariant:
        // Definition: Delay = findEndDate(start,offset);
        // Invariant: findEndDate(Delay,-offset) = start;

        if (units < 0)
        {
            // So if we have to walk backwards, we can make a call to
            // findStartDate(start,offset * -1 ) to get the real
            // start date we want, and call this function again, with the
            // result
            // from findStartDate(start,offset * -1 ) and offset and always be
            // sure of getting the right answer.
            Calendar newCal = findStartDate(start, units * -1 + 1);
            // Negative amounts are turned around, for example -60 becomes findStartDate(start, 61)
            // followed by one minute forward, a net 60 working minutes earlier.
            return findEndDate(newCal, 1);
        }
        else
        {
            interimCal = Calendar.getInstance(tz);
            // A fresh Calendar in tz holds the running position, so the range setters never modify
            // the caller's start.
            interimCal.setTimeInMillis(start.getTimeInMillis());
            remaining = finishToday(interimCal, remaining);
            if (remaining > 0)
            {
                // When minutes remain, the current day's ranges are used up. Unless already at
                // midnight, the position moves to the next date before whole days are walked.
                if (!CalendarProperty.isMidnight(interimCal))
                {
                    interimCal.add(Calendar.DATE, 1);
                    interimCal.set(Calendar.HOUR, 0);
                    interimCal.set(Calendar.MINUTE, 0);
                }
                remaining = walkDays(interimCal, remaining, true);
            }
            if (remaining > 0)
            {
                // Whatever is less than a full day is laid out from the first range of the day
                // walkDays stopped on.
                walkRanges(interimCal, remaining);
            }
        }

        endCal = interimCal;
        return endCal;
    }

    @Override
    public Calendar findStartDate(Calendar end, int units)
    {
        Calendar startCal = null;
        Calendar interimCal;
        int remaining = units;
        // TCCalendar perfects the startDate calculation and does not use the
        // following invariant:
        // Definition: Start = findStartDate(finish,duration);
        // Invariant: findStartDate(Start,-duration) = finish;
        if (units < 0)
        {
            // So if we have to walk backwards, we can make a call to
            // findEndDate(start,offset * -1 ) to get the real
            // start date we want, and call this function again, with the result
            // from findEndDate(start,offset * -1 ) and offset and always be
            // sure of
            // getting the right answer.
            Calendar newCal = findEndDate(end, units * -1 + 1);
            // Mirror of findEndDate: -60 becomes findEndDate(end, 61) followed by one minute
            // backward.
            return findStartDate(newCal, 1);
        }
        else
        {
            interimCal = Calendar.getInstance(tz);
            // Copy in tz, so the caller's end is never modified.
            interimCal.setTimeInMillis(end.getTimeInMillis());
            remaining = startToday(interimCal, remaining);
            if (remaining > 0)
            {
                // The end day has been consumed back to its first range, so the walk continues
                // from the previous date.
                interimCal.add(Calendar.DATE, -1);
                interimCal.set(Calendar.HOUR, 0);
                interimCal.set(Calendar.MINUTE, 0);
                remaining = walkDays(interimCal, remaining, false);
            }
            if (remaining > 0)
            {
                // The rest is laid out backward from the last range of the day walkDays stopped
                // on.
                walkRangesBackwards(interimCal, remaining);
            }
        }
        startCal = interimCal;
        return startCal;
    }

    /**
     * Full ranges ending at or before interrupt plus the part of the range containing it. With
     * 480-720 and 780-1020 at 14:00 the result is 240+60=300. At exactly 12:00 the morning range
     * counts in full.
     */
    @Override
    public int getMinutesBefore(Calendar interrupt)
    {
        int minutes = 0;
        List ranges = getRangesOnDay(interrupt);
        Iterator iter = ranges.iterator();
        while (iter.hasNext())
        {
            TimeRange range = (TimeRange) iter.next();
            if (range.isBefore(interrupt, tz))
            {
                minutes += range.getMinutes();
            }
            else
            {
                if (range.contains(interrupt, tz))
                {
                    minutes += range.getMinutesBefore(interrupt, tz);
                }
            }
        }
        return minutes;
    }

    /**
     * Full ranges starting after interrupt plus the rest of the range containing it. At 14:00 with
     * the same ranges the result is 180. At exactly 13:00 the afternoon range counts through
     * contains, not isAfter, and still gives 240.
     */
    @Override
    public int getMinutesAfter(Calendar interrupt)
    {
        int minutes = 0;
        List ranges = getRangesOnDay(interrupt);
        Iterator iter = ranges.iterator();
        while (iter.hasNext())
        {
            TimeRange range = (TimeRange) iter.next();
            if (range.isAfter(interrupt, tz))
            {
                minutes += range.getMinutes();
            }
            else
            {
                if (range.contains(interrupt, tz))
                {
                    minutes += range.getMinutesAfter(interrupt, tz);
                }
            }
        }
        return minutes;
    }

    @Override
    public Calendar setToStartOfDay(Calendar fixCal)
    {
        // The date is read in tz before the offset is applied, so the result lies on that zone's
        // date. The same fixCal object is updated and returned.
        Calendar interim = Calendar.getInstance(tz);
        interim.setTimeInMillis(fixCal.getTimeInMillis());
        if (tcCal.isWorkingDay(interim))
        {
            List<TimeRange> ranges = tcCal.getRangesOnDay(interim);
            CalendarUtils.setMinuteOffset(interim, ranges.get(0).getStart());
            fixCal.setTimeInMillis(interim.getTimeInMillis());
        }
        else
        {
            // just use 8:00 am as the default
            CalendarUtils.setMinuteOffset(interim, 480);
            fixCal.setTimeInMillis(interim.getTimeInMillis());
        }
        return fixCal;
    }

    @Override
    public Calendar setToEndOfDay(Calendar fixCal)
    {
        // The last listed range's end is used, with the same in-place update of fixCal.
        Calendar interim = Calendar.getInstance(tz);
        interim.setTimeInMillis(fixCal.getTimeInMillis());
        if (tcCal.isWorkingDay(interim))
        {
            List ranges = tcCal.getRangesOnDay(interim);
            TimeRange lastRange = (TimeRange) ranges.get(ranges.size() - 1);
            CalendarUtils.setMinuteOffset(interim, lastRange.getEnd());
            fixCal.setTimeInMillis(interim.getTimeInMillis());
        }
        else
        {
            // just use 5:00 pm as the default
            CalendarUtils.setMinuteOffset(interim, 1020);
            fixCal.setTimeInMillis(interim.getTimeInMillis());
        }
        return fixCal;
    }

    @Override
    public Calendar adjustForwardToWorkingTime(Calendar fwdCal)
    {
        // retval is fwdCal itself, so the caller's Calendar is moved, not a copy.
        Calendar retval = fwdCal;
        if (!isWorkingTime(fwdCal))
        {
            // If working time remains later today, the position jumps to the start of the first
            // range in list order that still has minutes after fwdCal.
            if (durationAfterOnDay(fwdCal, tz) > 0)
            {
                List ranges = tcCal.getRangesOnDay(fwdCal);
                Iterator iter = ranges.iterator();
                while (iter.hasNext())
                {
                    TimeRange range = (TimeRange) iter.next();
                    if (range.getMinutesAfter(fwdCal, tz) > 0)
                    {
                        range.setStart(fwdCal, tz);
                        break;
                    }
                }
            }
            else
            {
                // move to next day with work
                retval.add(Calendar.DATE, 1);
                // Each candidate date is first reset to its start of day, and the loop keeps going
                // until that start is working time.
                while (!(isWorkingTime(setToStartOfDay(retval))))
                {
                    retval.add(Calendar.DATE, 1);
                }
            }
        }
        return retval;
    }

    @Override
    public Calendar adjustBackwardToEndOfWorkingTime(Calendar fixCal)
    {
        // Works on a copy in fixCal's own zone, so fixCal itself is never changed.
        Calendar retval = Calendar.getInstance(fixCal.getTimeZone());
        retval.setTimeInMillis(fixCal.getTimeInMillis());

        // Tests the minute that ends at fixCal. An end at 17:00 tests 16:59, which is working time
        // in 780-1020, so the minute is added back and 17:00 is returned.
        retval.add(Calendar.MINUTE, -1);
        boolean adjusted = true;
        if (!isWorkingTime(retval))
        {
            // Example at 12:30 with 480-720 and 780-1020: 12:29 is not working time, so the test
            // moves to 12:28. The afternoon range has nothing before it, the morning range does,
            // so retval becomes 12:00 exactly and no minute is added back.
            retval.add(Calendar.MINUTE, -1);
            if (durationBeforeOnDay(retval, tz) > 0)
            {
                List ranges = new ArrayList(tcCal.getRangesOnDay(retval));
                Collections.reverse(ranges);
                Iterator iter = ranges.iterator();
                while (iter.hasNext())
                {
                    TimeRange range = (TimeRange) iter.next();
                    if (range.getMinutesBefore(retval, tz) > 0)
                    {
                        range.setEnd(retval, tz);
                        adjusted = false;
                        break;
                    }
                }
            }
            else
            {
                // move to previous day with work
                retval.add(Calendar.DATE, -1);
                // End of a previous day minus one minute is tested, so a day counts only if its
                // last working minute is working time. The final +1 then restores the range end.
                retval = setToEndOfDay(retval);
                retval.add(Calendar.MINUTE, -1);
                while (!(isWorkingTime(retval)))
                {
                    retval.add(Calendar.DATE, -1);
                    retval = setToEndOfDay(retval);
                    retval.add(Calendar.MINUTE, -1);
                }
            }
        }
        if (adjusted)
        {
            retval.add(Calendar.MINUTE, 1);
        }
        return retval;

    }

    @Override
    public long getCalScheduleID()
    {
        return tcCal.getCalScheduleID();
    }

}
