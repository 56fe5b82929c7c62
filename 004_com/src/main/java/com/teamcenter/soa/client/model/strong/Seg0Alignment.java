package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
* This class represents the Seg0Alignment BO.
*/
public class Seg0Alignment extends POM_object
{
    /**
     * Passes the Type and uid to POM_object.
     */
    public Seg0Alignment(Type Seg0AlignmentType, String uid)
    {
        super(Seg0AlignmentType,uid);
    }

    /**
     * Gets the seg0Name property.
     * @return property value.
     */
    public String get_seg0Name() throws NotLoadedException
    {
        return getPropertyObject("seg0Name").getStringValue();
    }

    /**
     * Gets the seg0Note property.
     * @return property value.
     */
    public String get_seg0Note() throws NotLoadedException
    {
        return getPropertyObject("seg0Note").getStringValue();
    }

    /**
     * Gets the seg0Delegate property.
     * @return property value.
     */
    public WorkspaceObject get_seg0Delegate() throws NotLoadedException
    {
        // A reference that is not a WorkspaceObject fails the cast with ClassCastException.
        return (WorkspaceObject)getPropertyObject("seg0Delegate").getModelObjectValue();
    }

    /**
     * Gets the seg0Targets property.
     * @return property list.
     */
    public POM_object[] get_seg0Targets() throws NotLoadedException
    {
        // The list is raw, which is why toArray needs the array cast. An empty list yields a
        // zero-length array, and an element that is not a POM_object makes toArray throw
        // ArrayStoreException.
        List modelObjectList = getPropertyObject("seg0Targets").getModelObjectListValue();
        return (POM_object[])modelObjectList.toArray(new POM_object[modelObjectList.size()] );
    }

    /**
     * Gets the seg0Sources property.
     * @return property list.
     */
    public POM_object[] get_seg0Sources() throws NotLoadedException
    {
        // Same conversion as seg0Targets, with the same empty-list and ArrayStoreException
        // behaviour.
        List modelObjectList = getPropertyObject("seg0Sources").getModelObjectListValue();
        return (POM_object[])modelObjectList.toArray(new POM_object[modelObjectList.size()] );
    }

    /**
     * Gets the is_modifiable property.
     * @return property value.
     */
    public boolean get_is_modifiable() throws NotLoadedException
    {
        return getPropertyObject("is_modifiable").getBoolValue();
    }

}
