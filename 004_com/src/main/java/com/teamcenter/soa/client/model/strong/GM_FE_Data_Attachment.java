package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GM_FE_Data_Attachment, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GM_FE_Data_Attachment extends WorkspaceObject
{
    public GM_FE_Data_Attachment(Type type, String uid)
    {
        super(type, uid);
    }
}
