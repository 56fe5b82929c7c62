package com.teamcenter.soa.client.model;

import java.util.Enumeration;

/**
 * The model objects the client holds, by UID.
 */
public interface ClientDataModel
{
    public ModelObject getObject(String uid);

    public boolean containsObject(String uid);

    public void addObject(ModelObject object);

    public void removeObject(String uid);

    public void removeObjects(String[] uids);

    public void removeObjects(ModelObject[] objects);

    public void removeAllObjects();

    /**
     * @return the objects held, in no set order
     */
    public Enumeration<ModelObject> elements();
}
