package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Prg0AbsCriteria</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>prg0EventObject
 * <LI>prg0ContentSecurity
 * <LI>prg0TCProject
 */
public class Prg0AbsCriteria extends Fnd0AbsActionItem
{
    
    public Prg0AbsCriteria(Type type, String uid)
    {
        // Type and uid go straight to Fnd0AbsActionItem; no fields are kept here.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>prg0EventObject</Code> property
     * @exception NotLoadedException
     */
    public Prg0AbsEvent get_prg0EventObject() throws NotLoadedException
    {
        // The cast fails with ClassCastException unless the referenced event is a Prg0AbsEvent or
        // one of its subtypes.
        return (Prg0AbsEvent)getPropertyObject("prg0EventObject").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>prg0ContentSecurity</Code> property
     * @exception NotLoadedException
     */
    public boolean get_prg0ContentSecurity() throws NotLoadedException
    {
        // The same property name appears on Prg0AbsEvent and Prg0AbsPlan; each class reads its own
        // copy.
        return getPropertyObject("prg0ContentSecurity").getBoolValue();
    }
    /**
     * @return the value of the <Code>prg0TCProject</Code> property
     * @exception NotLoadedException
     */
    public Project get_prg0TCProject() throws NotLoadedException
    {
        // The cast fails with ClassCastException unless the reference is a Project; a null
        // reference passes through unchanged.
        return (Project)getPropertyObject("prg0TCProject").getModelObjectValue();
    }
}
