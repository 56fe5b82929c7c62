/*
 * POM_object subtype holding a start time and an end time, each read as a Calendar from its named
 * property.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

public class DispApplicabilityData extends POM_object
{

    public DispApplicabilityData(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * The start and end are read independently; nothing here checks that the end comes after the
     * start.
     */
    public Calendar get_dispEndTime() throws NotLoadedException
    {
        return getPropertyObject("dispEndTime").getCalendarValue();
    }


    public Calendar get_dispStartTime() throws NotLoadedException
    {
        return getPropertyObject("dispStartTime").getCalendarValue();
    }


}
