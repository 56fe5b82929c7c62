package com.teamcenter.soa.client.model;

import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * An object of the server's data model as the client holds it: its UID, its type and the
 * properties loaded for it.
 */
public interface ModelObject
{
    /**
     * @return the UID of the object
     */
    public String getUid();

    /**
     * @return the type of the object
     */
    public Type getTypeObject();

    /**
     * @param name the server name of the property
     * @return the loaded property
     * @throws NotLoadedException when the property is not loaded for this object
     */
    public Property getPropertyObject(String name) throws NotLoadedException;

    /**
     * @return the names of the properties loaded for this object
     */
    public String[] getPropertyNames();

    /**
     * @param name the server name of the property
     * @return the display value of the property, all values joined for an array
     * @throws NotLoadedException when the property is not loaded for this object
     */
    public String getPropertyDisplayableValue(String name) throws NotLoadedException;

    /**
     * @param name the server name of the property
     * @return the display values of the property
     * @throws NotLoadedException when the property is not loaded for this object
     */
    public List<String> getPropertyDisplayableValues(String name) throws NotLoadedException;

    /**
     * @return true when the other object is a version of the same object (same object id)
     */
    public boolean hasSameObjectID(ModelObject other);

    /**
     * @return true when the other object was configured with the same configuration parameter; an
     *         object without one matches none
     */
    public boolean hasSameCParam(ModelObject other);

    /**
     * @return true when this is a historical (not the working) version of the object
     */
    public boolean isHistorical();

    /**
     * @return true when the server reported this version of the object as obsolete
     */
    public boolean isObsolete();
}
