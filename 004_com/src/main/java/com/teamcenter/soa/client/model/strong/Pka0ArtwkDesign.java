package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Pka0ArtwkDesign</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>pka0BasedOn
 */
public class Pka0ArtwkDesign extends Document
{
 
    public Pka0ArtwkDesign(Type type, String uid)
    {
        // Type and uid go straight to Document; the getter below reads the property on every call.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>pka0BasedOn</Code> property
     * @exception NotLoadedException
     */
    public Pka0ArtwkDesignRevision get_pka0BasedOn() throws NotLoadedException
    {
        // The cast fails with ClassCastException if the referenced object is not a
        // Pka0ArtwkDesignRevision; a null reference passes through the cast unchanged.
        return (Pka0ArtwkDesignRevision)getPropertyObject("pka0BasedOn").getModelObjectValue();
    }
}
