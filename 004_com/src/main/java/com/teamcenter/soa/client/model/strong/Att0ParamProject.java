package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Att0ParamProject, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Att0ParamProject extends WorkspaceObject
{
    public Att0ParamProject(Type type, String uid)
    {
        super(type, uid);
    }
}
