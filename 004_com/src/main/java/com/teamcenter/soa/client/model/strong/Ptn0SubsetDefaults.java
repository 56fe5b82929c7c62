package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * The Ptn0SubsetDefaults provides the subset defaults value for partition.
 * 
 */
public class Ptn0SubsetDefaults extends Mdl0SubsetDefaults
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public Ptn0SubsetDefaults(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the "ptn0partition_definitions" property object.
     * It stores the Ptn0PartitionDefinition Item for which Partition Schemes are to be resolved.
     *
     */
    public Ptn0PartitionItemRevision[] get_ptn0partition_definitions() throws NotLoadedException
    {
        // The list is copied into an array sized to list.size(). Three referenced objects give an
        // array of length three in list order, and an empty list gives a zero-length array. An
        // element of another type makes toArray throw ArrayStoreException.
        List<ModelObject> list = getPropertyObject("ptn0partition_definitions").getModelObjectListValue();
        Ptn0PartitionItemRevision[] arr = new Ptn0PartitionItemRevision[list.size()];
        // The returned array is kept because toArray allocates a new one when the array passed in
        // is too small.
        arr = list.toArray(arr);
        return arr;
    }

    /**
     * Gets the "ptn0partition_scheme_types" property object.
     * It stores partition scheme types provided for partition definition.
     *
     */
    public ImanType[] get_ptn0partition_scheme_types() throws NotLoadedException
    {
        List<ModelObject> list = getPropertyObject("ptn0partition_scheme_types").getModelObjectListValue();
        ImanType[] arr = new ImanType[list.size()];
        arr = list.toArray(arr);
        return arr;
    }

    /**
     * Gets the "ptn0viewed_ptn_scheme_type" property object.
     * It stores the partition scheme type selected by user from the UI.
     *
     */
    public ImanType get_ptn0viewed_ptn_scheme_type() throws NotLoadedException
    {
        ImanType obj = (ImanType)getPropertyObject("ptn0viewed_ptn_scheme_type").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "ptn0partition_ids" property object.
     * It stores the list of partition ids present in partition scheme.
     *
     */
    public String[] get_ptn0partition_ids() throws NotLoadedException
    {
        String[] ret = getPropertyObject("ptn0partition_ids").getStringArrayValue();
        return ret;
    }

    /**
     * Gets the "ptn0tgt_partitions" property object.
     * It stores Partitions to which components would be copied.
     *
     */
    public ModelObject[] get_ptn0tgt_partitions() throws NotLoadedException
    {
        // Returns untyped elements, unlike the two typed list getters above.
        ModelObject[] ret = getPropertyObject("ptn0tgt_partitions").getModelObjectArrayValue();
        return ret;
    }

    /**
     * Gets the "ptn0viewed_partition_scheme" property object.
     * It stores the Partition scheme object.
     *
     */
    public ModelObject get_ptn0viewed_partition_scheme() throws NotLoadedException
    {
        ModelObject ret = getPropertyObject("ptn0viewed_partition_scheme").getModelObjectValue();
        return ret;
    }
}
