package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * This class represents the Lis0ProviderCatalog Business Object Type.
 */
public class Lis0ProviderCatalog extends Lis0Resource
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public Lis0ProviderCatalog( Type type, String uid )
    {
        // This class extends Lis0Resource, so the name, description, URL id, create release and
        // title getters are inherited. It adds only the catalog getters below and holds no fields
        // of its own.
        super( type, uid );
    }

    /**
     * Returns the value of the &quot;lis0domainNamespace&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0domainNamespace()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0domainNamespace" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0domainNamespacePrefix&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0domainNamespacePrefix()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0domainNamespacePrefix" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0publisher&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0publisher()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0publisher" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0protocol&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Lis0Protocol get_lis0protocol()
        throws NotLoadedException
    {
        // The cast is checked: a value that is not a Lis0Protocol raises ClassCastException, while
        // null passes through.
        return (Lis0Protocol)getPropertyObject( "lis0protocol" ).getModelObjectValue();
    }

    /**
     * Returns the value of the &quot;lis0includedTypes&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public ImanType[] get_lis0includedTypes()
        throws NotLoadedException
    {
		// The list is copied into a new array, so changing the returned array leaves the list
		// untouched.
		List<ModelObject> mos = getPropertyObject( "lis0includedTypes" ).getModelObjectListValue();
		// Sizing the array to mos.size() lets toArray fill it and return it directly. An empty
		// list gives a zero-length array, and an element that is not an ImanType raises
		// ArrayStoreException.
		return mos.toArray( new ImanType[mos.size()] );
    }

    /**
     * Returns the value of the &quot;lis0excludedTypes&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public ImanType[] get_lis0excludedTypes()
        throws NotLoadedException
    {
		List<ModelObject> mos = getPropertyObject( "lis0excludedTypes" ).getModelObjectListValue();
		// This uses the same conversion as lis0includedTypes; the list must hold only ImanType
		// objects.
		return mos.toArray( new ImanType[mos.size()] );
    }

    /**
     * Returns the value of the &quot;lis0catalogSpecVersion&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0catalogSpecVersion()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0catalogSpecVersion" ).getStringValue();
    }
}
