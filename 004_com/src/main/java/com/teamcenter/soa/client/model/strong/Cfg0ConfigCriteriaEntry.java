package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * One criteria entry with a slot for each value kind (date, int, double, string, boolean, object)
 * plus its key. This class never decides which slot holds the value, so the caller must pick the
 * getter that matches the key.
 */
public class
Cfg0ConfigCriteriaEntry
    extends
        POM_object
{
    /**
     * This constructor is used by the TCSession to instantiate this
     * class.
     *
     * @param   type
     *          The
     *          <code>Type</code>
     *          object associated with this
     *          <code>ModelObject</code>.
     * @param   uid
     *          The Teamcenter UID for this object.
     */
    public Cfg0ConfigCriteriaEntry( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Gets the Date value of the property.
     *
     * @return the cfg0DateValue
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
Calendar
    get_cfg0DateValue()
        throws NotLoadedException
    {
        return getPropertyObject( "cfg0DateValue" ).getCalendarValue();
    }

    /**
     * Gets the Integer value of the property.
     *
     * @return the cfg0IntegerValue
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
int
    get_cfg0IntegerValue()
        throws NotLoadedException
    {
        // The int, double and boolean getters return primitives, so they cannot report an empty
        // slot. The Calendar, String and object getters can.
        return getPropertyObject( "cfg0IntegerValue" ).getIntValue();
    }

    /**
     * Gets the Double value of the property.
     *
     * @return the cfg0DoubleValue
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
double
    get_cfg0DoubleValue()
        throws NotLoadedException
    {
        return getPropertyObject( "cfg0DoubleValue" ).getDoubleValue();
    }

    /**
     * Gets the String value of the property.
     *
     * @return the cfg0StringValue
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_cfg0StringValue()
        throws NotLoadedException
    {
        return getPropertyObject( "cfg0StringValue" ).getStringValue();
    }

    /**
     * Gets the Boolean value of the property.
     *
     * @return the cfg0BooleanValue
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
boolean
    get_cfg0BooleanValue()
        throws NotLoadedException
    {
        return getPropertyObject( "cfg0BooleanValue" ).getBoolValue();
    }

    /**
     * Gets the Object value of the property.
     *
     * @return the cfg0TypedRefValue
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
POM_object
    get_cfg0TypedRefValue()
        throws NotLoadedException
    {
        // Broadest reference type. Check the runtime class before narrowing further.
        return (POM_object)
        getPropertyObject( "cfg0TypedRefValue" ).getModelObjectValue();
    }

    /**
     * Gets the The property key that describes this value
     *
     * @return the cfg0CriteriaKey
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Cfg0ConfigCriteriaKey
    get_cfg0CriteriaKey()
        throws NotLoadedException
    {
        // Read the key first to learn which of the value getters above applies.
        return (Cfg0ConfigCriteriaKey)
        getPropertyObject( "cfg0CriteriaKey" ).getModelObjectValue();
    }

}
