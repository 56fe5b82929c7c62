// Stand-in for com.teamcenter.soa.internal.client.model.TypeCache, outside code: the client library's cache
// of the loaded types, by name (or UID).
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.HashMap;
import java.util.Map;

public class TypeCache
{
    /** The types by name. */
    protected Map<String, Object> m_typeMap = new HashMap<String, Object>();

    public TypeCache()
    {
    }

    public Type getType(String typeName) throws NotLoadedException
    {
        Object t = m_typeMap.get(typeName);
        // a type is also known by its UID (as the server hands out the types of objects)
        for (Object held : t == null ? m_typeMap.values() : java.util.Collections.emptySet())
        {
            t = ((Type) held).getUid() != null && ((Type) held).getUid().equals(typeName) ? held : t;
        }
        if (t == null)
        {
            throw new NotLoadedException("The type " + typeName + " has not been loaded.");
        }
        return (Type) t;
    }

    public boolean containsType(String typeName)
    {
        return m_typeMap.containsKey(typeName);
    }

    public void addType(Type type)
    {
        m_typeMap.put(type.getName(), type);
    }

    /**
     * @throws IllegalArgumentException when the type is not one of this cache's own kind
     */
    public void removeType(String typeName)
    {
        Object t = m_typeMap.get(typeName);
        if (t != null && !(t instanceof TypeImpl))
        {
            throw new IllegalArgumentException("The type " + typeName + " cannot be removed from this cache.");
        }
        m_typeMap.remove(typeName);
    }
}
