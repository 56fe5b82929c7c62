package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.SessionHandler;

/**
 * The client's model of a connection: it loads what the server sends and tells the listeners of
 * changed and deleted objects and of session changes.
 */
public interface ModelManager
{
    public void addModelEventListener(ModelEventListener listener);

    public void removeModelEventListener(ModelEventListener listener);

    public void addSharedSessionHandler(SessionHandler handler);

    /**
     * @return the object for the UID, built for the type and put in the data model when not held yet
     */
    public ModelObject constructObject(Type type, String uid);

    /**
     * @param typeName the name of the object's type
     */
    public ModelObject constructObject(String typeName, String uid);

    /**
     * @return the held object for the UID, else one built for the type its UID names
     */
    public ModelObject constructObject(String uid);

    /**
     * @return the user's session object, or null before login
     */
    public ModelObject getUserSessionObject();
}
