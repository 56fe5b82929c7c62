package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Lis0TcProvider Business Object Type.
 */
public class Lis0TcProvider extends Lis0Resource
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public Lis0TcProvider( Type type, String uid )
    {
        // Inherits the Lis0Resource getters and adds no fields.
        super( type, uid );
    }

    /**
     * Returns the value of the &quot;lis0catalog&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Lis0ProviderCatalog get_lis0catalog()
        throws NotLoadedException
    {
        // The cast to Lis0ProviderCatalog is checked. A value of another type raises
        // ClassCastException, and null passes through.
        return (Lis0ProviderCatalog)getPropertyObject( "lis0catalog" ).getModelObjectValue();
    }
}
