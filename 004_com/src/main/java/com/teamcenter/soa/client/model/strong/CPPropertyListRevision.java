package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
  Client-side object wrapper class.
  This class contains the properties of the Teamcenter business
  object CPPropertyListRevision.
*/
public class CPPropertyListRevision extends SpecElementRevision
{

    public CPPropertyListRevision(Type type, String uid)
    {
        super(type, uid);
    }

    /** @return  value of the 'property_list_format' <br/>for more information on CPPropertyListFormat see {@link CPPropertyListFormat}  */
    public CPPropertyListFormat get_property_list_format() throws NotLoadedException
    {
        // The cast runs inside the getter. A null value returns null, while an object of another
        // class throws ClassCastException here.
        return (CPPropertyListFormat)getPropertyObject("property_list_format").getModelObjectValue();
    }

}
