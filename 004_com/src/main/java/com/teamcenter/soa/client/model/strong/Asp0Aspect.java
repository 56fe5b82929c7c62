package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class encapsulates the strong object of type <b>Asp0Aspect</b>.
 * It is a subclass of <b>Mdl0ModelElement</b>.
 */
public class Asp0Aspect extends Mdl0ModelElement
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
    public Asp0Aspect(final Type type, final String uid)
    {
        // The type and uid go unchanged to Mdl0ModelElement. This class keeps no state of its own.
        super(type, uid);
    }

    /**
     * Getter for the property <b>asp0AspectTypeOrView</b>.
     * 
     * @return an instance of <b>ImanType</b>
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public ImanType get_asp0AspectTypeOrView() throws NotLoadedException
    {
        Property prop = getPropertyObject("asp0AspectTypeOrView"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // A null value stays null. Any value that is not an ImanType throws ClassCastException
        // inside this getter.
        return (ImanType)value;
    }

    /**
     * Getter for the property <b>asp0EngineeringObject</b>.
     * 
     * @return an instance of <b>Mdl0ConditionalElement</b>
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public Mdl0ConditionalElement get_asp0EngineeringObject() throws NotLoadedException
    {
        Property prop = getPropertyObject("asp0EngineeringObject"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // The engineering object is typed only as Mdl0ConditionalElement. Any narrower type must
        // be checked by the caller.
        return (Mdl0ConditionalElement)value;
    }

    /**
     * Getter for the property <b>asp0ReferenceDesignator</b>.
     * 
     * @return The reference designator as a <b>String</b>
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_asp0ReferenceDesignator() throws NotLoadedException
    {
        Property prop = getPropertyObject("asp0ReferenceDesignator"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>asp0ParentObject</b>.
     * 
     * @return an instance of <b>Fnd0ObjectThread</b>
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public Fnd0ObjectThread get_asp0ParentObject() throws NotLoadedException
    {
        Property prop = getPropertyObject("asp0ParentObject"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // The parent object is returned as an Fnd0ObjectThread. It is a separate key from
        // asp0Parent and is not read from it.
        return (Fnd0ObjectThread)value;
    }

    /**
     * Getter for the property <b>asp0Parent</b>.
     * 
     * @return an instance of <b>Asp0Aspect</b>
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public Asp0Aspect get_asp0Parent() throws NotLoadedException
    {
        // Calling this again on the returned aspect walks up the hierarchy. Each step needs
        // asp0Parent loaded on that aspect, or that call throws NotLoadedException.
        Property prop = getPropertyObject("asp0Parent"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // A null value passes through as null. Any value that is not an Asp0Aspect throws
        // ClassCastException here.
        return (Asp0Aspect)value;
    }

    /**
     * Getter for the property <b>asp0Category</b>.
     * 
     * @return The category of the aspect.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_asp0Category() throws NotLoadedException
    {
        Property prop = getPropertyObject("asp0Category"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }
}
