package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Client-side model object for the <Code>PhysicalRealization</Code> relation type.
 */
public class PhysicalRealization extends ImanRelation
{
      
    /**
     * The only constructor; type and uid go straight to ImanRelation, and this class adds no
     * properties of its own.
     */
    public PhysicalRealization(Type type, String uid)
    {
        super(type, uid);
    }
}
