package com.teamcenter.soa.client.model;

/**
 * A reference that a tool action works on.
 */
public interface ActionReference
{
    public String getTypeName();

    public boolean isUserArg();

    public Reference getReference();
}
