package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
  Client-side object wrapper class.
  This class contains the properties of the Teamcenter business
  object CPProcLineRevision.
*/
public class CPProcLineRevision extends SpecElementRevision
{

    public CPProcLineRevision(Type type, String uid)
    {
        super(type, uid);
    }

    /** @return  value of the 'specification' <br/>for more information on CPSpecificationRevision see {@link CPSpecificationRevision}  */
    public CPSpecificationRevision get_specification() throws NotLoadedException
    {
        // The cast runs inside the getter. A null value returns null, while an object of another
        // class throws ClassCastException here.
        return (CPSpecificationRevision)getPropertyObject("specification").getModelObjectValue();
    }

    /** @return  value of the 'plant' <br/>for more information on CPPlant see {@link CPPlant}  */
    public CPPlant get_plant() throws NotLoadedException
    {
        // Same cast rule as get_specification, applied to CPPlant.
        return (CPPlant)getPropertyObject("plant").getModelObjectValue();
    }

}
