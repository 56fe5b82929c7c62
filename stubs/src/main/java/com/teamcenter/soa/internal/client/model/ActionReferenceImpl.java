// Stand-in for com.teamcenter.soa.internal.client.model.ActionReferenceImpl, outside code: the client
// library's reference that a tool action works on.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ActionReference;
import com.teamcenter.soa.client.model.Reference;

public class ActionReferenceImpl implements ActionReference
{
    private final String typeName;
    private final boolean userArg;
    private final Reference reference;

    public ActionReferenceImpl(String typeName, boolean userArg, Reference reference)
    {
        this.typeName = typeName;
        this.userArg = userArg;
        this.reference = reference;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public boolean isUserArg()
    {
        return userArg;
    }

    public Reference getReference()
    {
        return reference;
    }
}
