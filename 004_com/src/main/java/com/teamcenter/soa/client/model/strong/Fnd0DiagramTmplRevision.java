package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Fnd0DiagramTmplRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Fnd0DiagramTmplRevision extends ItemRevision
{
    public Fnd0DiagramTmplRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
