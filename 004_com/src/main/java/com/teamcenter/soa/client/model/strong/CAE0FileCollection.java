package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * This class represents FileCollection WorkSpaceObject managed by Simulation Process Manager.
 */
public class CAE0FileCollection extends WorkspaceObject
{
    /**
     * The constructor should only be called by the core framework.
     */
    public CAE0FileCollection(Type type, String uid)
    {
        super(type, uid);
    }

    /** 
     * Associated dataset for this folder. 
     */
    public Dataset get_cae0Dataset() throws NotLoadedException
    {
        return (Dataset) getPropertyObject("cae0Dataset").getModelObjectValue();
    }

    /** 
     * Child Folders contained in an FileCollection 
     */
    public CAE0FileCollection[] get_cae0Folders() throws NotLoadedException
    {
        // The list is read as a raw List, so its elements are unchecked until they are copied into
        // the typed array.
        List modelObjectListValue = getPropertyObject("cae0Folders").getModelObjectListValue();
        // toArray fills an array sized to the list. For example, three folders give an array of
        // length three, and an empty list gives an empty array. An element that is not a
        // CAE0FileCollection raises ArrayStoreException.
        return (CAE0FileCollection[]) modelObjectListValue.toArray(new CAE0FileCollection[modelObjectListValue.size()]);
    }

    /** 
     * Parent object of this FileCollection 
     */
    public ModelObject get_cae0Parent() throws NotLoadedException
    {
        // The parent is left as a generic ModelObject, so it can be a collection or another type.
        return getPropertyObject("cae0Parent").getModelObjectValue();
    }
}
