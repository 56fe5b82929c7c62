package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Defines the occcurence specific context of a Mdl0AnalysisItemRevision that links it to the task.
 * 
 */
public class Ptn0PartitionMapping extends Ptn0PartitionLink
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public Ptn0PartitionMapping(Type type, String uid)
    {
        // Inherits the definition, scheme type and id getters of Ptn0PartitionLink.
        super(type, uid);
    }

    /**
     * Gets the "ptn0owning_partition" property object.
     * Reference to the partition that owns this mapping definition.
     *
     */
    public Ptn0Partition get_ptn0owning_partition() throws NotLoadedException
    {
        // Cast target is Ptn0Partition; any other referenced type throws ClassCastException.
        Ptn0Partition obj = (Ptn0Partition)getPropertyObject("ptn0owning_partition").getModelObjectValue();
        return obj;
    }
}
