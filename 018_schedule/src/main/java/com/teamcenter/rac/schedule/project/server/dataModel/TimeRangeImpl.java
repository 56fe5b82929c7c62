/*
 * Represents a working period within a day as start and end minute offsets from midnight, with
 * their hour and minute parts kept at construction. Query methods re-express a Calendar in a given
 * zone and compare its hour and minute with the bounds. Setters write a bound, or a point inside
 * the range, into the caller's Calendar while keeping its date. Ordering and equality use only the
 * start.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.TimeRange;
import com.teamcenter.rac.schedule.project.sharedUtils.TimeZoneCalUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeRangeImpl implements TimeRange
{
    private Object dataObject;
    /**
     * Minutes from midnight; 780 is split into startHour 13 and startMinute 0.
     */
    private int start;
    private int startHour;
    private int startMinute;
    private int end;
    private int endHour;
    private int endMinute;

    public TimeRangeImpl(int start, int end)
    {
        this.start = start;
        int[] startOffsets = getHourMinute(start);
        startHour = startOffsets[0];
        startMinute = startOffsets[1];

        this.end = end;
        int[] endOffsets = getHourMinute(end);
        endHour = endOffsets[0];
        endMinute = endOffsets[1];

    }

    public int getEnd()
    {
        return end;
    }

    public int getStart()
    {
        return start;
    }

    public void setStart(Calendar cal, TimeZone tz)
    {
        setTime(cal, tz, startHour, startMinute);
    }

    /**
     * The minute argument may exceed 59. At start 13:00 with 180 minutes in, minute 180 is left
     * for Calendar to roll into 16:00.
     */
    public void setMinutesInto(Calendar cal, TimeZone tz, int minutesInto)
    {
        setTime(cal, tz, startHour, startMinute + minutesInto);
    }

    public void setEnd(Calendar cal, TimeZone tz)
    {
        setTime(cal, tz, endHour, endMinute);
    }

    public int getMinutes()
    {
        return end - start;
    }

    public boolean isBefore(Calendar cal, TimeZone tz)
    {
        boolean retval = false;
        Calendar convCal = TimeZoneCalUtil.cloneCalendarInTimeZone(cal, tz);
        int retHour = convCal.get(Calendar.HOUR_OF_DAY);
        int retMinute = convCal.get(Calendar.MINUTE);
        // True at or after the end, so 17:00 is before a range ending at 17:00.
        if ((retHour > endHour) || ((retHour == endHour) && (retMinute >= endMinute)))
        {
            retval = true;
        }
        return retval;
    }

    public boolean isAfter(Calendar cal, TimeZone tz)
    {
        boolean retval = false;
        Calendar convCal = TimeZoneCalUtil.cloneCalendarInTimeZone(cal, tz);
        int retHour = convCal.get(Calendar.HOUR_OF_DAY);
        int retMinute = convCal.get(Calendar.MINUTE);
        // Strictly earlier than the start; an instant exactly at the start is contained, not
        // after.
        if ((retHour < startHour) || ((retHour == startHour) && (retMinute < startMinute)))
        {
            retval = true;
        }
        return retval;
    }

    public boolean contains(Calendar cal, TimeZone tz)
    {
        boolean retval = true;
        Calendar convCal = TimeZoneCalUtil.cloneCalendarInTimeZone(cal, tz);
        int retHour = convCal.get(Calendar.HOUR_OF_DAY);
        int retMinute = convCal.get(Calendar.MINUTE);
        // Start is inclusive and end exclusive, so each instant is exactly one of after, contained
        // or before.
        retval = retval
                & ((retHour > startHour) || ((retHour == startHour) && (retMinute >= startMinute)));

        retval = retval & ((retHour < endHour) || ((retHour == endHour) && (retMinute < endMinute)));

        return retval;
    }

    public int getMinutesBefore(Calendar cal, TimeZone tz)
    {
        int retval = 0;
        Calendar convCal = TimeZoneCalUtil.cloneCalendarInTimeZone(cal, tz);
        int offset = getOffset(convCal.get(Calendar.HOUR_OF_DAY), convCal.get(Calendar.MINUTE));

        // At exactly the end this branch is skipped, but offset-start is then the full length too.
        // An offset at or before the start gives 0. At 14:00 in 780-1020 the result is 60.
        if (offset > end)
        {
            retval = getMinutes();
        }
        else if (offset > start)
        {
            retval = offset - start;
        }

        return retval;
    }

    public int getMinutesAfter(Calendar cal, TimeZone tz)
    {
        int retval = 0;
        Calendar convCal = TimeZoneCalUtil.cloneCalendarInTimeZone(cal, tz);
        int offset = getOffset(convCal.get(Calendar.HOUR_OF_DAY), convCal.get(Calendar.MINUTE));
        // At 14:00 in 780-1020 the result is 1020-840=180. At or past the end it is 0.
        if (offset < start)
        {
            retval = getMinutes();
        }
        else if (offset < end)
        {
            retval = end - offset;
        }
        return retval;
    }

    public Object getDataObject()
    {
        return dataObject;
    }

    public void setDataObject(Object dataObj)
    {
        dataObject = dataObj;

    }

    public int compareTo(Object obj)
    {
        // return -1 (less than), 0 (equal), or 1 (greater than)
        int retval = 0; // default is equal

        // Only the starts are compared, so two ranges with the same start and different ends
        // compare and test equal.
        if (obj instanceof TimeRange)
        {
            TimeRange tgtRange = (TimeRange) obj;

            int tgtStart = tgtRange.getStart();

            if (start < tgtStart)
            {
                retval = -1;
            }
            else if (start == tgtStart)
            {
                retval = 0;
            }
            else
            {
                retval = 1;
            }

        }

        return retval;
    }

    @Override
    public boolean equals(Object obj)
    {
        return compareTo(obj) == 0;
    }

    private void setTime(Calendar cal, TimeZone tz, int hour, int minute)
    {
        // Only hour and minute are set in tz; seconds and milliseconds carry over, and the new
        // instant is copied back into cal.
        Calendar convCal = TimeZoneCalUtil.cloneCalendarInTimeZone(cal, tz);

        convCal.set(Calendar.HOUR_OF_DAY, hour);
        convCal.set(Calendar.MINUTE, minute);
        cal.setTimeInMillis(convCal.getTimeInMillis());
    }

    public static final int getOffset(int hourOfDay, int minute)
    {
        return hourOfDay * 60 + minute;
    }

    public static final int getOffset(Calendar cal)
    {
        return getOffset(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    public static final int getOffset(Calendar cal, TimeZone tz)
    {
        Calendar convCal = TimeZoneCalUtil.cloneCalendarInTimeZone(cal, tz);
        return getOffset(convCal.get(Calendar.HOUR_OF_DAY), convCal.get(Calendar.MINUTE));
    }

    public static final int[] getHourMinute(int offset)
    {
        int[] retval = new int[2];
        // 1020 gives {17, 0} and 1440 gives {24, 0}.
        retval[0] = offset / 60;
        retval[1] = offset % 60;
        return retval;
    }

}
