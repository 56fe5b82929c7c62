package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The base TCCalendar representation.
 * 
 */
public class TCComponentTCCalendar extends TCComponent {
    
    private TCComponent schedule = null;
    private TCComponent scheduleMember = null;
    private TCComponent resource = null;
    
    public static String ATTR_NAME = "tccal_name";
    public static String ATTR_CALENDAR_TYPE = "tccal_type";
    
    public static String ATTR_SUN_HOURS = "sun_minutes";
    public static String ATTR_MON_HOURS = "mon_minutes";
    public static String ATTR_TUE_HOURS = "tue_minutes";
    public static String ATTR_WED_HOURS = "wed_minutes";
    public static String ATTR_THU_HOURS = "thu_minutes";
    public static String ATTR_FRI_HOURS = "fri_minutes";
    public static String ATTR_SAT_HOURS = "sat_minutes";
    
    public static String RESOURCE_TAG = "resource_tag";
    public static String SCHEDULE_TAG = "schedule_tag";
    public static String BASE_CALENDAR_TAG = "base_calendar_tag";
    
    /**
     * Stored in the tccal_type integer property; the is*Calendar methods compare it against these
     * values.
     */
    public static final int BASE_CALENDAR = 1;
    public static final int SCHEDULE_CALENDAR = 2;
    public static final int RESOURCE_CALENDAR = 3;
    public static final int SCHEDULE_MEMBER_CALENDAR = 4;
    
    /**
     * Returns the schedule to which this calendar is linked. <br>
     * Will return <br>
     * the linked schedule when illustrating a schedule calendar, <br>
     * otherwise the schedule referencing the schedule member, if a schedule member is set, <br>
     * otherwise the schedule that was set on this calendar, possibly null
     * 
     * @return TCComponent the schedule
     * @throws TCException
     */
    public TCComponent getSchedule() throws TCException {
        // A schedule calendar returns the stored schedule as set, with no lookup.
        if (this.isScheduleCalendar()) {
            return schedule;
        }

        // With a schedule member set, the first TCComponentSchedule among the objects referencing
        // it replaces the stored schedule; if none references it, the earlier value is kept.
        if (scheduleMember != null) {
            AIFComponentContext[] referencedBy = scheduleMember.whereReferenced();
            for (AIFComponentContext currContext : referencedBy) {
                if (currContext.getComponent() instanceof TCComponentSchedule) {
                    schedule = (TCComponent) ((currContext.getComponent()));
                    break;
                }
            }
        }

        return schedule;
    }
    
    /**
     * Returns the resource set on this calendar if the calendar is a RESOURCE_CALENDAR. Otherwise the
     * resource of the schedule member is returned if a schedule member is set, else the resource that
     * was set on this calendar, possibly null.
     * 
     * @return TCComponent resource
     * @throws TCException
     */
    public TCComponent getResource() throws TCException {
        // A resource calendar returns the stored resource as set.
        if (this.isResourceCalendar()) {
            return resource;
        }

        if (scheduleMember != null) {
            // Every call with a schedule member set overwrites the stored resource with whatever
            // the member's resource_tag holds.
            resource = scheduleMember.getTCProperty("resource_tag").getReferenceValue();
        }

        return resource;
    }
    
    /**
     * Returns the calendar type. One of BASE_CALENDAR, SCHEDULE_CALENDAR, RESOURCE_CALENDAR,
     * SCHEDULE_MEMBER_CALENDAR
     * 
     * @return int the calendar type
     * @throws TCException
     */
    public int getCalendarType() throws TCException {
        return getIntProperty(ATTR_CALENDAR_TYPE);
    }
    
    /**
     * Returns the number of minutes logged for the input day of the week. The input day parameter
     * must be between 0 (Sunday) and 6 (Saturday). A -1 is returned if the input parameter is invalid
     * 
     * @param int day - 0 (Sunday) to 6 (Saturday)
     * @return int the minutes for that day or -1 of invalid input
     * @throws TCException
     */
    public int getMinutesForDay(int day) throws TCException {
        // Days run from 0 (Sunday) to 6 (Saturday) here, unlike getTimeRangeForDay, which takes
        // Calendar.DAY_OF_WEEK values; Monday is 1 here but Calendar.MONDAY is 2 there.
        if (day >= 0 && day <= 6) {
            String currproperty = "";
            switch (day) {
                case 1:
                    currproperty = ATTR_MON_HOURS;
                    break;
                    
                case 2:
                    currproperty = ATTR_TUE_HOURS;
                    break;
                    
                case 3:
                    currproperty = ATTR_WED_HOURS;
                    break;
                    
                case 4:
                    currproperty = ATTR_THU_HOURS;
                    break;
                    
                case 5:
                    currproperty = ATTR_FRI_HOURS;
                    break;
                    
                case 6:
                    currproperty = ATTR_SAT_HOURS;
                    break;
                    
                case 0:
                    currproperty = ATTR_SUN_HOURS;
                    break;
                    
                default:
                    break;
            }
            // The *_HOURS constants name properties ending in _minutes, so the result is in
            // minutes, for example 480 for an eight-hour day.
            return getIntProperty(currproperty);
        } else {
            return -1;
        }
    }
    
    /**
     * Class to for holding start and end times. Times are represeented in minutes
     * 
     * 
     */
    public static class TimeRange {
        /**
         * Start and end are minutes, stored as given; no ordering between them is enforced.
         */
        public int start, end;
        public TimeRange(int s, int e) {
            start = s;
            end = e;
        }
    }
    
    /**
     * Returns the time ranges logged for the input day of the week. The input day parameter must be
     * one of Calendar.DAY_OF_WEEK. A null is returned if the input parameter is invalid or no ranges
     * are set for that day. The values in the ranges are in minutes
     * 
     * @param int day - one of Calendar.DAY_OF_WEEK
     * @return Vector of TimeRange objects or null
     */
    public Vector<TimeRange> getTimeRangeForDay(int day) {
        Vector<TimeRange> times = new Vector<TimeRange>();
        // Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, so only those seven values reach the
        // switch and its default never runs.
        if (day < Calendar.SUNDAY || day > Calendar.SATURDAY)
            return null;

        String currproperty = "";
        switch (day) {
            case Calendar.MONDAY:
                currproperty = "mon_ranges";
                break;
                
            case Calendar.TUESDAY:
                currproperty = "tue_ranges";
                break;
                
            case Calendar.WEDNESDAY:
                currproperty = "wed_ranges";
                break;
                
            case Calendar.THURSDAY:
                currproperty = "thu_ranges";
                break;
                
            case Calendar.FRIDAY:
                currproperty = "fri_ranges";
                break;
                
            case Calendar.SATURDAY:
                currproperty = "sat_ranges";
                break;
                
            case Calendar.SUNDAY:
                currproperty = "sun_ranges";
                break;
                
            default:
                break;
        }
        try {

            TCComponent[] propValues = this.getTCProperty(currproperty).getReferenceValueArray();

            // No referenced range objects gives null, not an empty vector.
            if (propValues == null || propValues.length <= 0)
                return null;

            ArrayList<TCComponent> list = new ArrayList<TCComponent>();
            for (TCComponent prop : propValues) {
                list.add(prop);
                int start = prop.getTCProperty("range_start").getIntValue();
                int end = prop.getTCProperty("range_end").getIntValue();
                // One TimeRange is added per range object, in the order the property returns them.
                times.add(new TimeRange(start, end));
            }

            return times;
        } catch (TCException e) {
            // On a read failure the ranges read before the error are returned, which may be an
            // empty vector but never null.
            Logger.getLogger(TCComponentTCCalendar.class).error(e.getLocalizedMessage(), e);
        }

        return times;
    }
    
    /**
     * @return boolean
     */
    public boolean isBaseCalendar() {
        return isSpecifiedCalendarType(BASE_CALENDAR);
    }
    
    /**
     * @return boolean
     */
    public boolean isScheduleCalendar() {
        return isSpecifiedCalendarType(SCHEDULE_CALENDAR);
    }

    /**
     * @return boolean
     */
    public boolean isResourceCalendar() {
        return isSpecifiedCalendarType(RESOURCE_CALENDAR);
    }
    
    /**
     * @return boolean
     */
    public boolean isScheduleMemberCalendar() {
        return isSpecifiedCalendarType(SCHEDULE_MEMBER_CALENDAR);
    }

    public int getSatMins() throws TCException {
        return getIntProperty(ATTR_SAT_HOURS);
    }

    public int getSunMins() throws TCException {
        return getIntProperty(ATTR_SUN_HOURS);
    }

    /**
     * Reads the type property on every call; a failed read makes every is*Calendar check return
     * false.
     */
    private boolean isSpecifiedCalendarType(int desType) {
        try {
            int calType = this.getCalendarType();
            if (calType == desType)
                return true;

        } catch (TCException e) {
            // an unreadable type matches no calendar type
        }

        return false;
    }

    @Override
    @Deprecated
    public String toString() {
        // Fallback order is the inherited string, then the resource_tag display value for a
        // resource calendar, then the calendar name if the result is still empty.
        String s = super.toString();
        if (s == null || s.length() <= 0) {
            try {
                if (this.getCalendarType() == RESOURCE_CALENDAR) {
                    s = getProperty(RESOURCE_TAG);
                }

                if (s == null || s.equalsIgnoreCase("")) {
                    s = getProperty(ATTR_NAME);
                }
            } catch (TCException e) {
                Logger.getLogger(TCComponentTCCalendar.class).error(e.getLocalizedMessage(), e);
            }
        }
        return s;
    }

    public TCComponent getBaseCalendar(){
        TCComponent calendar = null;
        try {
            // Returns null, after logging, when the reference can't be read.
            calendar = getTCProperty(BASE_CALENDAR_TAG).getReferenceValue();
        } catch (TCException e) {
            Logger.getLogger(TCComponentTCCalendar.class).error(e.getLocalizedMessage(), e);
        }
        return calendar; 
    }

    /**
     * These setters only cache values; getSchedule and getResource may replace them when a
     * schedule member is set.
     */
    public void setSchedule(TCComponent schedule) {
        this.schedule = schedule;
    }

    public void setScheduleMember(TCComponent scheduleMember) {
        this.scheduleMember = scheduleMember;
    }

    public void setResource(TCComponent resource) {
        this.resource = resource;
    }
}
