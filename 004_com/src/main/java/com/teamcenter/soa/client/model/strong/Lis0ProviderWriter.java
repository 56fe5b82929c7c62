package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Lis0ProviderWriter Business Object Type.
 */
public class Lis0ProviderWriter extends Lis0ResourceWriter
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public Lis0ProviderWriter( Type type, String uid )
    {
        // The Type and UID pass to Lis0ResourceWriter unchanged. This class adds one getter and no
        // fields.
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
        // The cast is checked: anything other than a Lis0ProviderCatalog raises
        // ClassCastException, while null passes through.
        return (Lis0ProviderCatalog)getPropertyObject( "lis0catalog" ).getModelObjectValue();
    }
}
