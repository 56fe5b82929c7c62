package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class encapsulates the strong object of type <b>Asp0AspectScheme</b>.
 * 
 * @see Asp0Aspect
 */
public class Asp0AspectScheme extends Mdl0ModelElement
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
    public Asp0AspectScheme(final Type type, final String uid)
    {
        // The type and uid go unchanged to Mdl0ModelElement. This class keeps no state of its own.
        super(type, uid);
    }

    /**
     * Getter for the property <b>asp0RefDesignatorPrefix</b>.
     * 
     * @return The reference designator prefix as a <b>String</b>
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_asp0RefDesignatorPrefix() throws NotLoadedException
    {
        // The prefix is returned as a raw String. Nothing here applies it to any reference
        // designator.
        Property prop = getPropertyObject("asp0RefDesignatorPrefix"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>asp0UnassignedAspect</b>.
     * 
     * @return an instance of <b>Asp0Aspect</b>
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public Asp0Aspect get_asp0UnassignedAspect() throws NotLoadedException
    {
        // The unassigned aspect and the root aspect are two separate keys. This class does not
        // check whether they point to the same object.
        Property prop = getPropertyObject("asp0UnassignedAspect"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        return (Asp0Aspect)value;
    }

    /**
     * Getter for the property <b>asp0RootAspect</b>.
     * 
     * @return an instance of <b>Asp0Aspect</b>
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public Asp0Aspect get_asp0RootAspect() throws NotLoadedException
    {
        Property prop = getPropertyObject("asp0RootAspect"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // A null value passes through as null. Any value that is not an Asp0Aspect throws
        // ClassCastException here.
        return (Asp0Aspect)value;
    }
}
