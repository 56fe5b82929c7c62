package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type WdM0SurfaceAddAttributeForm, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class WdM0SurfaceAddAttributeForm extends Form
{
    public WdM0SurfaceAddAttributeForm(Type type, String uid)
    {
        super(type, uid);
    }
}
