/*
 * ImanRelation subtype carrying start and end Calendars plus a history of DispApplicabilityData
 * entries.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

public class DispositionApplicability extends ImanRelation
{

    public DispositionApplicability(Type type, String uid)
    {
        super(type, uid);
    }

    public Calendar get_dispStartTime() throws NotLoadedException
    {
        return getPropertyObject("dispStartTime").getCalendarValue();
    }


    public Calendar get_dispEndTime() throws NotLoadedException
    {
        return getPropertyObject("dispEndTime").getCalendarValue();
    }


    public DispApplicabilityData[] get_historicalData() throws NotLoadedException
    {
        // Unlike the array getters elsewhere, this reads a List and copies it into a typed array.
        List<ModelObject> values = getPropertyObject("historicalData").getModelObjectListValue();
        // The array is sized to the list, so toArray fills it in place; an empty list gives an
        // empty array, and an element of another class raises ArrayStoreException.
        return values.toArray(new DispApplicabilityData[values.size()]);
    }


}
