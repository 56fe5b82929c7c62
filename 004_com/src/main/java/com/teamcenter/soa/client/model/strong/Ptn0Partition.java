package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This object is used to represent a Partition Object under a Partition Scheme.
 * 
 */
public class Ptn0Partition extends Mdl0ConditionalElement
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public Ptn0Partition(Type type, String uid)
    {
        // Holds no fields of its own. Every getter looks its property up again through
        // getPropertyObject, so nothing is cached in this class.
        super(type, uid);
    }

    /**
     * Gets the "ptn0source_object" property object.
     * Source Object which was added to the part.
     *
     */
    public Ptn0PartitionItemRevision get_ptn0source_object() throws NotLoadedException
    {
        // The string must match the property name exactly. A misspelling still compiles and only
        // fails at run time. The cast throws ClassCastException for any other referenced type.
        Ptn0PartitionItemRevision obj = (Ptn0PartitionItemRevision)getPropertyObject("ptn0source_object").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "ptn0reference_designators" property object.
     * Reference Designator of object in the part on which this partition is related.
     *
     */
    public String[] get_ptn0reference_designators() throws NotLoadedException
    {
        // Each getter is named get_ followed by the property name, so renaming one side breaks
        // that pairing with the string literal.
        String[] ret = getPropertyObject("ptn0reference_designators").getStringArrayValue();
        return ret;
    }

    /**
     * Gets the "ptn0partition_recipe" property object.
     * Partition recipe to generate partition for scheme type.
     *
     */
    public ApprSearchCriteria get_ptn0partition_recipe() throws NotLoadedException
    {
        // Casts to ApprSearchCriteria; a null reference passes the cast unchanged.
        ApprSearchCriteria obj = (ApprSearchCriteria)getPropertyObject("ptn0partition_recipe").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "ptn0partition_id" property object.
     * Id for partition in the scheme definition.
     *
     */
    public String get_ptn0partition_id() throws NotLoadedException
    {
        String ret = getPropertyObject("ptn0partition_id").getStringValue();
        return ret;
    }

    /**
     * Gets the "ptn0partition_scheme_type" property object.
     * Partition Scheme Type Object referenced property.
     *
     */
    public ImanType get_ptn0partition_scheme_type() throws NotLoadedException
    {
        // Same property name and type as in Ptn0PartitionLink. It is declared separately because
        // neither class inherits from the other.
        ImanType obj = (ImanType)getPropertyObject("ptn0partition_scheme_type").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "ptn0IsActive" property object.
     * Is this partition active or not. When partition is active per Partition Scheme Type, itemRevs
     * under this partition need BVRs re-written with parent item as this partitioned item.
     *
     */
    public boolean get_ptn0IsActive() throws NotLoadedException
    {
        // Primitive boolean, so the caller never receives null.
        boolean ret = getPropertyObject("ptn0IsActive").getBoolValue();
        return ret;
    }

    /**
     * Gets the "ptn0allows_add_content" property object.
     * Can members be added to this partition.
     *
     */
    public boolean get_ptn0allows_add_content() throws NotLoadedException
    {
        boolean ret = getPropertyObject("ptn0allows_add_content").getBoolValue();
        return ret;
    }

    /**
     * Gets the "ptn0allows_remove_content" property object.
     * Can members be removed from this partition.
     *
     */
    public boolean get_ptn0allows_remove_content() throws NotLoadedException
    {
        boolean ret = getPropertyObject("ptn0allows_remove_content").getBoolValue();
        return ret;
    }

    /**
     * Gets the "IMAN_Rendering" property object.
     * Representation of partition.
     *
     */
    public ModelObject[] get_IMAN_Rendering() throws NotLoadedException
    {
        // Unlike the typed list getters in the other classes, this returns plain ModelObject
        // elements. Callers must check the runtime type before casting.
        ModelObject[] ret = getPropertyObject("IMAN_Rendering").getModelObjectArrayValue();
        return ret;
    }

    /**
     * Gets the "ptn0source_partition" property object.
     * The source partition which was scoped in for this partition relation or context etc.
     *
     */
    public ModelObject get_ptn0source_partition() throws NotLoadedException
    {
        // Untyped reference with no cast, so any model object type can come back.
        ModelObject ret = getPropertyObject("ptn0source_partition").getModelObjectValue();
        return ret;
    }

    /**
     * Gets the "ptn0membership_objects" property object.
     * Returns all the ItemRevisions that belong to a given partition.
     *
     */
    public ModelObject[] get_ptn0membership_objects() throws NotLoadedException
    {
        ModelObject[] ret = getPropertyObject("ptn0membership_objects").getModelObjectArrayValue();
        return ret;
    }

    /**
     * Gets the "ptn0scheme_object" property object.
     * The Item on which the Partition Scheme and the partitions are defined.
     *
     */
    public ModelObject get_ptn0scheme_object() throws NotLoadedException
    {
        ModelObject ret = getPropertyObject("ptn0scheme_object").getModelObjectValue();
        return ret;
    }

    /**
     * Gets the "ptn0source_object_id" property object.
     * Id of object which was added to the part.
     *
     */
    public String get_ptn0source_object_id() throws NotLoadedException
    {
        // The ptn0source_object_* strings are separate properties. Reading them does not touch the
        // ptn0source_object reference.
        String ret = getPropertyObject("ptn0source_object_id").getStringValue();
        return ret;
    }

    /**
     * Gets the "ptn0source_object_name" property object.
     * Name of object which was added to the part.
     *
     */
    public String get_ptn0source_object_name() throws NotLoadedException
    {
        String ret = getPropertyObject("ptn0source_object_name").getStringValue();
        return ret;
    }

    /**
     * Gets the "ptn0source_object_type" property object.
     * Type of object which was added to the part.
     *
     */
    public String get_ptn0source_object_type() throws NotLoadedException
    {
        String ret = getPropertyObject("ptn0source_object_type").getStringValue();
        return ret;
    }
}
