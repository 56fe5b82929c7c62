package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type IS_property_form, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class IS_property_form extends WorkspaceObject
{
    public IS_property_form(Type type, String uid)
    {
        super(type, uid);
    }
}
