package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

/**
* This class represents the ServiceDiscrepancy business object.
*/
public class ServiceDiscrepancy extends ServiceActivity
{
    /**
     * Inherits the ServiceActivity getters and passes the Type and uid up. SSF0MaintenanceAction
     * also reads a CorrectiveAction property.
     */
    public ServiceDiscrepancy(Type ServiceDiscrepancyType, String uid)
    {
        super(ServiceDiscrepancyType,uid);
    }

    /**
     * Gets the severity property.
     * @return property value.
     */
    public String get_severity() throws NotLoadedException
    {
        return getPropertyObject("severity").getStringValue();
    }

    /**
     * Gets the is_failure property.
     * @return property value.
     */
    public boolean get_is_failure() throws NotLoadedException
    {
        return getPropertyObject("is_failure").getBoolValue();
    }

    /**
     * Gets the discovered_by property.
     * @return property value.
     */
    public String get_discovered_by() throws NotLoadedException
    {
        return getPropertyObject("discovered_by").getStringValue();
    }

    /**
     * Gets the discovery_date property.
     * @return property value.
     */
    public Calendar get_discovery_date() throws NotLoadedException
    {
        return getPropertyObject("discovery_date").getCalendarValue();
    }

    /**
     * Gets the fault_code property.
     * @return property list.
     */
    public FaultCode[] get_fault_code() throws NotLoadedException
    {
        // Converted from a raw list. An empty list gives a zero-length array, and a non-FaultCode
        // entry makes toArray throw ArrayStoreException.
        List modelObjectList = getPropertyObject("fault_code").getModelObjectListValue();
        return (FaultCode[])modelObjectList.toArray(new FaultCode[modelObjectList.size()] );
    }

    /**
     * Gets the CorrectiveAction property.
     * @return property list.
     */
    public ModelObject[] get_CorrectiveAction() throws NotLoadedException
    {
        // Unlike fault_code, this stays an untyped ModelObject array, so entries need a check
        // before casting.
        return getPropertyObject("CorrectiveAction").getModelObjectArrayValue();
    }

}
