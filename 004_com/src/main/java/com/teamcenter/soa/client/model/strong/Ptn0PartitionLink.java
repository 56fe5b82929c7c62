package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Represents a context for a task or an analysis definition.
 * 
 */
public class Ptn0PartitionLink extends Mdl0ConditionalArtifact
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public Ptn0PartitionLink(Type type, String uid)
    {
        // Ptn0PartitionMapping extends this class, so these getters also serve mapping objects.
        super(type, uid);
    }

    /**
     * Gets the "ptn0partition_definition" property object.
     * Link to the partition definition used to derive the partition defined by this context.
     *
     */
    public Ptn0PartitionItemRevision get_ptn0partition_definition() throws NotLoadedException
    {
        // Casts to Ptn0PartitionItemRevision, the same type Ptn0Partition.get_ptn0source_object
        // returns. Any other referenced type throws ClassCastException.
        Ptn0PartitionItemRevision obj = (Ptn0PartitionItemRevision)getPropertyObject("ptn0partition_definition").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "ptn0partition_scheme_type" property object.
     * Link to the Partition Scheme type used to derive the partition defined by this context.
     *
     */
    public ImanType get_ptn0partition_scheme_type() throws NotLoadedException
    {
        ImanType obj = (ImanType)getPropertyObject("ptn0partition_scheme_type").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "ptn0partition_id" property object.
     * Id of the partition defined by this context in a scheme.
     *
     */
    public String get_ptn0partition_id() throws NotLoadedException
    {
        // Read separately from ptn0partition_definition; this getter does not touch that
        // reference.
        String ret = getPropertyObject("ptn0partition_id").getStringValue();
        return ret;
    }
}
