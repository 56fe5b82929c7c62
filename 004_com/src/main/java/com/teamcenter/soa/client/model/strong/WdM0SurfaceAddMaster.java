package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type WdM0SurfaceAddMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class WdM0SurfaceAddMaster extends Form
{
    public WdM0SurfaceAddMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
