package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'Rlz0ModelRealizationMap' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- Rlz0RealizationMap
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class Rlz0ModelRealizationMap extends Rlz0RealizationMap
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public Rlz0ModelRealizationMap(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Primitive boolean, so the result has no null case for callers to check.
     */
    public  boolean get_rlz0is_realized() throws NotLoadedException
    {
        return getPropertyObject("rlz0is_realized").getBoolValue();
    }

    /**
     * rlz0source is read as a string while rlz0source_object is the referenced object. They are
     * separate properties, and each can throw NotLoadedException on its own.
     */
    public  String get_rlz0source() throws NotLoadedException
    {
        return getPropertyObject("rlz0source").getStringValue();
    }

    public  POM_object get_rlz0source_object() throws NotLoadedException
    {
        return (POM_object)getPropertyObject("rlz0source_object").getModelObjectValue();
    }

    public  String get_rlz0LogicalSource() throws NotLoadedException
    {
        return getPropertyObject("rlz0LogicalSource").getStringValue();
    }

}
