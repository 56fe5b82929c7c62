package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Pmg0Dimension</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>pmg0UnitOfMeasure
 */
public class Pmg0Dimension extends WorkspaceObject
{
    
    public Pmg0Dimension(Type type, String uid)
    {
        // Type and uid go straight to WorkspaceObject, and no fields are kept here.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>pmg0UnitOfMeasure</Code> property
     * @exception NotLoadedException
     */
    public UnitOfMeasure get_pmg0UnitOfMeasure() throws NotLoadedException
    {
        // The cast fails with ClassCastException unless the reference is a UnitOfMeasure; a null
        // reference passes through unchanged.
        return (UnitOfMeasure)getPropertyObject("pmg0UnitOfMeasure").getModelObjectValue();
    }
}
