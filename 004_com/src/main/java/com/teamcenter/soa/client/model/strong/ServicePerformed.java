package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

/**
* This class represents the ServicePerformed business object.
*/
public class ServicePerformed extends ServiceActivity
{
    /**
     * Passes the Type and uid to ServiceActivity and adds a start date and the moved parts.
     */
    public ServicePerformed(Type ServicePerformedType, String uid)
    {
        super(ServicePerformedType,uid);
    }

    /**
     * Gets the work_start_date property.
     * @return property value.
     */
    public Calendar get_work_start_date() throws NotLoadedException
    {
        return getPropertyObject("work_start_date").getCalendarValue();
    }

    /**
     * Gets the parts_moved property.
     * @return property list.
     */
    public PartMovement[] get_parts_moved() throws NotLoadedException
    {
        // An empty list gives a zero-length array, and a non-PartMovement entry makes toArray
        // throw ArrayStoreException.
        List modelObjectList = getPropertyObject("parts_moved").getModelObjectListValue();
        return (PartMovement[])modelObjectList.toArray(new PartMovement[modelObjectList.size()] );
    }

}
