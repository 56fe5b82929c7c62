package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * A container for all Partition Scheme Based items.
 * 
 */
public class Ptn0PSPartitionContainer extends POM_object
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public Ptn0PSPartitionContainer(Type type, String uid)
    {
        // Adds no state; type and uid go unchanged to POM_object, and the getter below reads its
        // property on every call.
        super(type, uid);
    }

    /**
     * Gets the "ptn0OwningObject" property object.
     * PUID of the WorkspaceObject being partitioned.
     *
     */
    public WorkspaceObject get_ptn0OwningObject() throws NotLoadedException
    {
        // The cast throws ClassCastException if the referenced object is not a WorkspaceObject; a
        // null reference passes the cast unchanged.
        WorkspaceObject obj = (WorkspaceObject)getPropertyObject("ptn0OwningObject").getModelObjectValue();
        return obj;
    }
}
