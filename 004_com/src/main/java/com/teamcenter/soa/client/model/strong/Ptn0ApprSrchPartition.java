package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Ptn0ApprSrchPartition</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>ptn0partition_obj_criteria
 * <LI>ptn0partition_rev_criteria
 * <LI>ptn0include_children
 */
public class Ptn0ApprSrchPartition extends ApprSearchCriteria
{
    
    public Ptn0ApprSrchPartition(Type type, String uid)
    {
        // Type and uid go straight to ApprSearchCriteria; no fields are kept here.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>ptn0partition_obj_criteria</Code> property
     * @exception NotLoadedException
     */
    public ApprSearchCriteria get_ptn0partition_obj_criteria() throws NotLoadedException
    {
        // The cast is to this class's own base type, so the result may itself be a
        // Ptn0ApprSrchPartition.
        return (ApprSearchCriteria)getPropertyObject("ptn0partition_obj_criteria").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>ptn0partition_rev_criteria</Code> property
     * @exception NotLoadedException
     */
    public ApprSearchCriteria get_ptn0partition_rev_criteria() throws NotLoadedException
    {
        // The cast is to the ApprSearchCriteria base; other types raise ClassCastException.
        return (ApprSearchCriteria)getPropertyObject("ptn0partition_rev_criteria").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>ptn0include_children</Code> property
     * @exception NotLoadedException
     */
    public boolean get_ptn0include_children() throws NotLoadedException
    {
        // The return type is a primitive boolean, so there is no null case.
        return getPropertyObject("ptn0include_children").getBoolValue();
    }
}
