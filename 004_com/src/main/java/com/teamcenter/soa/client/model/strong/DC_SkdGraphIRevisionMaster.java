package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type DC_SkdGraphIRevisionMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class DC_SkdGraphIRevisionMaster extends Form
{
    public DC_SkdGraphIRevisionMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
