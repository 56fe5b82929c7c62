package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Model class for the "HWSOStructure" relation object.
 */
public class HWSOStructure extends ImanRelation
{
    /**
     * Adds no properties. Everything comes from ImanRelation, and the constructor only forwards
     * type and uid.
     */
    public HWSOStructure( Type type, String uid )
    {
        super( type, uid );
    }
}
