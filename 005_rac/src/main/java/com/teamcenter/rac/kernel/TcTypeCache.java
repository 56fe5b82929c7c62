/*
 * A type cache whose lookups accept only Type entries. getType separates a missing name, which
 * throws NotLoadedException, from an entry of another class, which throws
 * IllegalArgumentException. clearTypeCache empties the inherited map for callers in this package.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;
import com.teamcenter.soa.internal.client.model.TypeCache;

public class TcTypeCache extends TypeCache
{
    public TcTypeCache()
    {
        super();
    }

    @Override
    public Type getType(String typeName) throws NotLoadedException
    {
        Object cachedType = m_typeMap.get(typeName);
        if (cachedType == null)
            throw new NotLoadedException("The type " + typeName + " has not been loaded.");
        if (cachedType instanceof Type )
            return (Type)cachedType;
        throw new IllegalArgumentException("The type " + cachedType.getClass().getName() +
        								" is not supported in the TcTypeCache.");
    }

    @Override
    public void removeType(String typeName)
    {
        try {
			super.removeType(typeName);
		} catch (IllegalArgumentException iae) {
	        Object cachedType = m_typeMap.get(typeName);
	        if( cachedType != null )
	        	throw new IllegalArgumentException("The type " + cachedType.getClass().getName() +
	        							" is not supported in the TcTypeCache.");
		}
    }
    
    void clearTypeCache()
    {
    	m_typeMap.clear();
    }
}
