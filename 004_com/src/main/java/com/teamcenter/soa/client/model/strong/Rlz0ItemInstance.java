package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * The type is used to define an instance of a
 * Rlz0ItemRealization. The type actually represents the instantiation of a model_definition which resides
 * in a child dataset of a ItemRevision on the conceptual level or ItemRevision on the logical level.
 * 
 */
public class Rlz0ItemInstance extends Rlz0ItemRealization
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public Rlz0ItemInstance(Type type, String uid)
    {
        // Extends Rlz0ItemRealization, so the product, variant rule, closure rule and source input
        // getters also apply to instances.
        super(type, uid);
    }

    /**
     * Gets the "rlz0ReuseElement" property object.
     * Points to a Rlz0RealizedItem element created to represent an instance.
     *
     */
    public Rlz0RealizedItem get_rlz0ReuseElement() throws NotLoadedException
    {
        Rlz0RealizedItem obj = (Rlz0RealizedItem)getPropertyObject("rlz0ReuseElement").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "rlz0SourceLMD" property object.
     * Last Modified Date of the source component when this instance was last established.
     *
     */
    public Calendar get_rlz0SourceLMD() throws NotLoadedException
    {
        // Returned as java.util.Calendar, which carries a time zone along with the instant.
        Calendar ret = getPropertyObject("rlz0SourceLMD").getCalendarValue();
        return ret;
    }
}
