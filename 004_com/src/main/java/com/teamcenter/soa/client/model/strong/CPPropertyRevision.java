package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
  Client-side object wrapper class.
  This class contains the properties of the Teamcenter business
  object CPPropertyRevision.
*/
public class CPPropertyRevision extends ItemRevision
{

    public CPPropertyRevision(Type type, String uid)
    {
        super(type, uid);
    }

    /** @return  value of the 'sequence_number' property */
    public int get_sequence_number() throws NotLoadedException
    {
        // A primitive int, so it is never null. Nothing here orders it against sibling properties.
        return getPropertyObject("sequence_number").getIntValue();
    }

    /** @return  value of the 'parent_property_group' <br/>for more information on CPPropertyListRevision see {@link CPPropertyListRevision}  */
    public CPPropertyListRevision get_parent_property_group() throws NotLoadedException
    {
        // The cast runs inside the getter. A null value returns null, while another class throws
        // ClassCastException here.
        return (CPPropertyListRevision)getPropertyObject("parent_property_group").getModelObjectValue();
    }

}
