package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

/**
* This class represents the ServiceActivity business object.
*/
public class ServiceActivity extends TransactionActivity
{
    /**
     * Base of SSF0MaintenanceAction, ServiceDiscrepancy and ServicePerformed, so a change to these
     * getters reaches all three. Passes the Type and uid to TransactionActivity.
     */
    public ServiceActivity(Type ServiceActivityType, String uid)
    {
        super(ServiceActivityType,uid);
    }

    /**
     * Gets the needed_by_date property.
     * @return property value.
     */
    public Calendar get_needed_by_date() throws NotLoadedException
    {
        // Returns a java.util.Calendar, which carries a time zone as well as the date.
        return getPropertyObject("needed_by_date").getCalendarValue();
    }

    /**
     * Gets the activity_number property.
     * @return property value.
     */
    public String get_activity_number() throws NotLoadedException
    {
        return getPropertyObject("activity_number").getStringValue();
    }

    /**
     * Gets the authorized_by property.
     * @return property value.
     */
    public String get_authorized_by() throws NotLoadedException
    {
        return getPropertyObject("authorized_by").getStringValue();
    }

    /**
     * Gets the is_preventative_maintenance property.
     * @return property value.
     */
    public boolean get_is_preventative_maintenance() throws NotLoadedException
    {
        return getPropertyObject("is_preventative_maintenance").getBoolValue();
    }

    /**
     * Gets the category property.
     * @return property value.
     */
    public String get_category() throws NotLoadedException
    {
        return getPropertyObject("category").getStringValue();
    }

    /**
     * Gets the usage_path property.
     * @return property value.
     */
    public String get_usage_path() throws NotLoadedException
    {
        return getPropertyObject("usage_path").getStringValue();
    }

    /**
     * Gets the activity_entry_value property.
     * @return property list.
     */
    public ActivityEntryValue[] get_activity_entry_value() throws NotLoadedException
    {
        // The list is raw, hence the array cast. An empty list gives a zero-length array, and an
        // entry that is not an ActivityEntryValue makes toArray throw ArrayStoreException.
        List modelObjectList = getPropertyObject("activity_entry_value").getModelObjectListValue();
        return (ActivityEntryValue[])modelObjectList.toArray(new ActivityEntryValue[modelObjectList.size()] );
    }

}
