/*
 * Reads a calendar event's date, minute count, owning calendar and time ranges from the
 * component's named properties. askEventRanges fetches the referenced range components, loads
 * their start and end attributes together, then turns each one into a TimeRange of minutes.
 */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Application component for the TCCalendar event Item type.
 */
public class TCComponentTCCalendarEvent extends TCComponent {
    
    private static final Logger logger = Logger.getLogger(TCComponentTCCalendarEvent.class);
    
    /**
     * The event date is read from the first recurrence start, not from a separate date attribute.
     */
    public static String ATTR_EVENT_DATE = "first_recur_start";
    public static String ATTR_EVENT_MINUTES = "event_minutes";
    public static String ATTR_EVENT_RANGES = "event_range";
    public static String CALENDAR_TAG = "tccalendar_tag";

    /**
     * get calendar event date
     */
    public Date askEventDate() throws TCException
    {
        return getDateProperty(ATTR_EVENT_DATE);
    }
    
    /**
     * get event minutes
     */
    public int askEventMinutes() throws TCException{
        return getIntProperty(ATTR_EVENT_MINUTES);
    }

    /**
     * get event calendar
     */
    public TCComponentTCCalendar getCalendar() throws TCException {
        // A null reference gives null, but a referenced component of another class makes this cast
        // throw ClassCastException.
        return (TCComponentTCCalendar) getReferenceProperty(CALENDAR_TAG);
    }

    
    /**
     * get event ranges
     */
    public List<TCComponentTCCalendar.TimeRange> askEventRanges() {
        List<TCComponentTCCalendar.TimeRange> result = new ArrayList<TCComponentTCCalendar.TimeRange>();
        try {
            TCComponent[] ranges = getTCProperty(ATTR_EVENT_RANGES).getReferenceValueArray();
            String[] attrs = new String[] { "range_start", "range_end" };
            List<TCComponent> list = new ArrayList<TCComponent>();
            Collections.addAll(list, ranges);
            // Loads both range attributes for the whole list in one call, before the loop below
            // reads them component by component.
            TCComponentType.getTCPropertiesSet(list, attrs);

            // Ranges keep the order of the reference array, one TimeRange per range component.
            for (int i = 0; i < list.size(); ++i) {
                int start = list.get(i).getTCProperty("range_start").getIntValue();
                int end = list.get(i).getTCProperty("range_end").getIntValue();
                result.add(new TCComponentTCCalendar.TimeRange(start, end));
            }
        } catch (TCException e) {
            // The error is logged rather than thrown, so callers get the ranges collected before
            // the failure, possibly none, and never null.
            logger.error(e.getClass().getName(), e);
        }

        return result;
    }
}
