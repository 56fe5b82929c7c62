package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the Seg0IntfSpecRevision BO.
*/
public class Seg0IntfSpecRevision extends ItemRevision
{
    /**
     * Passes the Type and uid to ItemRevision.
     */
    public Seg0IntfSpecRevision(Type Seg0IntfSpecRevisionType, String uid)
    {
        super(Seg0IntfSpecRevisionType,uid);
    }

    /**
     * Gets the seg0Subject property.
     * @return property value.
     */
    public String get_seg0Subject() throws NotLoadedException
    {
        return getPropertyObject("seg0Subject").getStringValue();
    }

    /**
     * Gets the seg0InterfaceElements property.
     * @return property list.
     */
    public ModelObject[] get_seg0InterfaceElements() throws NotLoadedException
    {
        // Elements are typed only as ModelObject even though a Seg0InterfaceElement class exists,
        // so check each entry before casting.
        return getPropertyObject("seg0InterfaceElements").getModelObjectArrayValue();
    }

}
