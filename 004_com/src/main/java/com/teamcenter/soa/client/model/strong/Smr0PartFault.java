package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
* This class represents the Smr0PartFault business object.
*/
public class Smr0PartFault extends ImanRelation
{
    /**
     * Declares no getters, so everything available comes from ImanRelation.
     */
    public Smr0PartFault(Type Smr0PartFaultType, String uid)
    {
        super(Smr0PartFaultType,uid);
    }

}
