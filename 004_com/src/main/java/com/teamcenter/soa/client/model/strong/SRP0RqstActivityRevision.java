package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * This class represents Teamcenter business objects of type 'SRP0RqstActivityRevision' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- SRP0GnSrvRequestRevision
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class SRP0RqstActivityRevision extends SRP0GnSrvRequestRevision
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public SRP0RqstActivityRevision(Type type, String uid)
    {
        super(type, uid);
    }

    public  ActivityCost get_SRP0ActivityCost() throws NotLoadedException
    {
        // Both SRP0 and srp0 prefixes are used across this class. Each string must match the
        // property name exactly, so the casing cannot be unified.
        return (ActivityCost)getPropertyObject("SRP0ActivityCost").getModelObjectValue();
    }

    public  String get_SRP0Notes() throws NotLoadedException
    {
        return getPropertyObject("SRP0Notes").getStringValue();
    }

    public  String get_SRP0Narrative() throws NotLoadedException
    {
        return getPropertyObject("SRP0Narrative").getStringValue();
    }

    public  Calendar get_SRP0NeededByDate() throws NotLoadedException
    {
        // Returns the Calendar from getCalendarValue directly, without conversion.
        return getPropertyObject("SRP0NeededByDate").getCalendarValue();
    }

    public  ModelObject[] get_SRP0ActivityDiscrepancy() throws NotLoadedException
    {
        // Array getters here return ModelObject[] uncast, so callers check element types
        // themselves.
        return getPropertyObject("SRP0ActivityDiscrepancy").getModelObjectArrayValue();
    }

    public  ModelObject get_srp0PhysicalElement() throws NotLoadedException
    {
        // Single references below are also left uncast, so no ClassCastException can arise in
        // these getters.
        return getPropertyObject("srp0PhysicalElement").getModelObjectValue();
    }

    public  ModelObject[] get_srp0ServiceOfferings() throws NotLoadedException
    {
        return getPropertyObject("srp0ServiceOfferings").getModelObjectArrayValue();
    }

    public  ModelObject get_srp0ServiceRequest() throws NotLoadedException
    {
        return getPropertyObject("srp0ServiceRequest").getModelObjectValue();
    }

    public  ModelObject get_SRP0RequestedActivity() throws NotLoadedException
    {
        return getPropertyObject("SRP0RequestedActivity").getModelObjectValue();
    }

    public  ModelObject[] get_ActivityDiscrepancyFolder() throws NotLoadedException
    {
        // This property name has no prefix, unlike the others in this class; it is used exactly as
        // written.
        return getPropertyObject("ActivityDiscrepancyFolder").getModelObjectArrayValue();
    }

    public  ModelObject[] get_MROProductFolder() throws NotLoadedException
    {
        return getPropertyObject("MROProductFolder").getModelObjectArrayValue();
    }

}
