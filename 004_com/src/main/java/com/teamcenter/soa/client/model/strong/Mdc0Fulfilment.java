/*
 * Mdl0ManagedAttrGroup subtype with one getter that reads mdc0FulfillingObject by name and casts
 * it to WorkspaceObject; a null value passes the cast and is returned as null.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdc0Fulfilment extends Mdl0ManagedAttrGroup
{
    public Mdc0Fulfilment(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public WorkspaceObject get_mdc0FulfillingObject()
        throws NotLoadedException
    {
        return (WorkspaceObject)getPropertyObject("mdc0FulfillingObject").getModelObjectValue();
    }
}
