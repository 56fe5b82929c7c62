package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Apb0BaseDefRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Apb0BaseDefRevision extends ItemRevision
{
    public Apb0BaseDefRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
