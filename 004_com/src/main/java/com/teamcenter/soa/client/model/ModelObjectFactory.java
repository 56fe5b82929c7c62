package com.teamcenter.soa.client.model;

/**
 * Builds the client object for an object of a given type.
 */
public interface ModelObjectFactory
{
    /**
     * @return a new client object of the type, or null when this factory builds none for it
     */
    public ModelObject createObject(Type type, String uid);
}
