package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
  Client-side object wrapper class.
  This class contains the properties of the Teamcenter business
  object CPProcStageRevision.
*/
public class CPProcStageRevision extends ItemRevision
{

    public CPProcStageRevision(Type type, String uid)
    {
        super(type, uid);
    }

    /** @return  value of the 'sequence_number' property */
    public int get_sequence_number() throws NotLoadedException
    {
        // Both sequence_number and recirculate_to are primitive ints read independently. Nothing
        // here checks one against the other or against other stages.
        return getPropertyObject("sequence_number").getIntValue();
    }

    /** @return  value of the 'recirculate_to' property */
    public int get_recirculate_to() throws NotLoadedException
    {
        return getPropertyObject("recirculate_to").getIntValue();
    }

    /** @return  value of the 'parent_line' <br/>for more information on CPProcLineRevision see {@link CPProcLineRevision}  */
    public CPProcLineRevision get_parent_line() throws NotLoadedException
    {
        // The cast runs inside the getter. A null value returns null, while an object of another
        // class throws ClassCastException here.
        return (CPProcLineRevision)getPropertyObject("parent_line").getModelObjectValue();
    }

    /** @return  value of the 'property_list_format' <br/>for more information on CPPropertyListFormat see {@link CPPropertyListFormat}  */
    public CPPropertyListFormat get_property_list_format() throws NotLoadedException
    {
        return (CPPropertyListFormat)getPropertyObject("property_list_format").getModelObjectValue();
    }

}
