// Stand-in for com.teamcenter.soa.internal.client.model.ModelObjectImpl, outside code: the client library's
// model object: UID, type and the properties loaded for it; reading a property that is not loaded
// throws NotLoadedException.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModelObjectImpl implements ModelObject
{
    private Type type;
    private final String uid;
    private final Map<String, Property> properties = new LinkedHashMap<String, Property>();
    private String objectId;
    private String cParamId = "";
    private boolean historical;
    private boolean obsolete;

    public ModelObjectImpl(Type type, String uid)
    {
        this.type = type;
        this.uid = uid;
        this.objectId = uid;
    }

    /**
     * Sets which version of the object this is; an empty object id means the UID.
     */
    public void updateVersion(String objectId, String cParamId, boolean historical, boolean obsolete)
    {
        this.objectId = objectId == null || objectId.isEmpty() ? uid : objectId;
        this.cParamId = cParamId == null ? "" : cParamId;
        this.historical = historical;
        this.obsolete = obsolete;
    }

    public boolean hasSameObjectID(ModelObject other)
    {
        return other instanceof ModelObjectImpl && objectId.equals(((ModelObjectImpl) other).objectId);
    }

    public boolean hasSameCParam(ModelObject other)
    {
        return cParamId.length() > 0 && other instanceof ModelObjectImpl && cParamId.equals(((ModelObjectImpl) other).cParamId);
    }

    public boolean isHistorical()
    {
        return historical;
    }

    public boolean isObsolete()
    {
        return obsolete;
    }

    public String getUid()
    {
        return uid;
    }

    public Type getTypeObject()
    {
        return type;
    }

    /**
     * Gives the object a sub type of its type, as the server reports it.
     *
     * @return true when the type was changed
     */
    public boolean refineType(Type newType)
    {
        if (newType == null || newType == type || (type != null && !newType.isInstanceOf(type.getName())))
        {
            return false;
        }
        type = newType;
        return true;
    }

    public synchronized String[] getPropertyNames()
    {
        return properties.keySet().toArray(new String[properties.size()]);
    }

    public synchronized boolean isPropertyLoaded(String name)
    {
        return properties.containsKey(name);
    }

    /**
     * @throws NotLoadedException when the property is not loaded for this object
     */
    public Property getProperty(String name) throws NotLoadedException
    {
        Property p;
        synchronized (this)
        {
            p = properties.get(name);
        }
        if (p == null)
        {
            throw new NotLoadedException("The " + name + " property is not loaded for the object " + uid + ".");
        }
        return p;
    }

    public Property getPropertyObject(String name) throws NotLoadedException
    {
        return getProperty(name);
    }

    public String getPropertyDisplayableValue(String name) throws NotLoadedException
    {
        return getPropertyObject(name).getDisplayableValue();
    }

    public List<String> getPropertyDisplayableValues(String name) throws NotLoadedException
    {
        return new ArrayList<String>(getPropertyObject(name).getDisplayableValues());
    }

    public synchronized void setProperty(String name, Property property)
    {
        properties.put(name, property);
    }

    public synchronized void removeProperty(String name)
    {
        properties.remove(name);
    }

    public synchronized void clearProperties()
    {
        properties.clear();
    }

    public boolean equals(Object other)
    {
        return other instanceof ModelObject && uid != null && uid.equals(((ModelObject) other).getUid());
    }

    public int hashCode()
    {
        return uid == null ? 0 : uid.hashCode();
    }

    public String toString()
    {
        return (type == null ? "" : type.getName()) + ":" + uid;
    }
}
