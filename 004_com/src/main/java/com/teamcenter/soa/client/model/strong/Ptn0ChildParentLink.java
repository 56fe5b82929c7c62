package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Ptn0ChildParentLink</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>ptn0child_partition
 */
public class Ptn0ChildParentLink extends Ptn0PartitionLink
{
    
    public Ptn0ChildParentLink(Type type, String uid)
    {
        // Type and uid go straight to Ptn0PartitionLink; no fields are kept here.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>ptn0child_partition</Code> property
     * @exception NotLoadedException
     */
    public Ptn0Partition get_ptn0child_partition() throws NotLoadedException
    {
        // The cast fails with ClassCastException unless the reference is a Ptn0Partition; a null
        // reference passes through unchanged.
        return (Ptn0Partition)getPropertyObject("ptn0child_partition").getModelObjectValue();
    }
}
