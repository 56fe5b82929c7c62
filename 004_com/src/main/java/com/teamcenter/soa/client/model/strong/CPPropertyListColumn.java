package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
  Client-side object wrapper class.
  This class contains the properties of the Teamcenter business
  object CPPropertyListColumn.
*/
public class CPPropertyListColumn extends POM_object
{

    public CPPropertyListColumn(Type type, String uid)
    {
        super(type, uid);
    }

    /** @return  value of the 'parent_format' <br/>for more information on CPPropertyListFormat see {@link CPPropertyListFormat}  */
    public CPPropertyListFormat get_parent_format() throws NotLoadedException
    {
        // The cast runs inside the getter. A null value returns null, while an object of another
        // class throws ClassCastException here.
        return (CPPropertyListFormat)getPropertyObject("parent_format").getModelObjectValue();
    }

    /** @return  value of the 'display_name' property */
    public String get_display_name() throws NotLoadedException
    {
        return getPropertyObject("display_name").getStringValue();
    }

    /** @return  value of the 'sequence_no' property */
    public int get_sequence_no() throws NotLoadedException
    {
        // A primitive int, so it is never null. Nothing here checks it for uniqueness across the
        // columns of one format.
        return getPropertyObject("sequence_no").getIntValue();
    }

    /** @return  value of the 'storage_class' property */
    public ModelObject get_storage_class() throws NotLoadedException
    {
        // Unlike parent_format, this returns a plain ModelObject with no cast, so no type is
        // checked here and the caller must cast.
        return getPropertyObject("storage_class").getModelObjectValue();
    }

    /** @return  value of the 'storage_column' property */
    public String get_storage_column() throws NotLoadedException
    {
        return getPropertyObject("storage_column").getStringValue();
    }

}
