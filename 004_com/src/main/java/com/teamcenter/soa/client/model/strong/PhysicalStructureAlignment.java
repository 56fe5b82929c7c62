package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Client-side model object for the <Code>PhysicalStructureAlignment</Code> relation type.
 */
public class PhysicalStructureAlignment extends ImanRelation
{
      
    /**
     * The only constructor; type and uid go straight to ImanRelation, and this class adds no
     * properties of its own.
     */
    public PhysicalStructureAlignment(Type type, String uid)
    {
        super(type, uid);
    }
}
