package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Prg1AbsReuseTargetElement</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>prg1DonorPlan
 * <LI>prg1Goal
 */
public class Prg1AbsReuseTargetElement extends Prg1AbsPtnBaseTargetElement
{
   
    public Prg1AbsReuseTargetElement(Type type, String uid)
    {
        // Type and uid go straight to Prg1AbsPtnBaseTargetElement, whose getters this class
        // inherits.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>prg1DonorPlan</Code> property
     * @exception NotLoadedException
     */
    public Prg0AbsPlan get_prg1DonorPlan() throws NotLoadedException
    {
        // The cast fails with ClassCastException unless the donor is a Prg0AbsPlan or a subtype.
        return (Prg0AbsPlan)getPropertyObject("prg1DonorPlan").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>prg1Goal</Code> property
     * @exception NotLoadedException
     */
    public String get_prg1Goal() throws NotLoadedException
    {
        // The goal is plain text, and nothing here checks its content.
        return getPropertyObject("prg1Goal").getStringValue();
    }
}
