package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Lis0ResourceAttrHelper Business Object Type.
 */
public class Lis0ResourceAttrHelper extends POM_object
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public Lis0ResourceAttrHelper( Type type, String uid )
    {
        // Passes the Type and UID to POM_object and adds no fields.
        super( type, uid );
    }

    /**
     * Returns the value of the &quot;lis0protocol&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0protocol()
        throws NotLoadedException
    {
        // Here lis0protocol is read as a string, but Lis0ProviderCatalog reads a property of the
        // same name as a Lis0Protocol object. The two getters are not interchangeable.
        return getPropertyObject( "lis0protocol" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0versions&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String[] get_lis0versions()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0versions" ).getStringArrayValue();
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
        // The cast is checked: a value that is not a catalog raises ClassCastException, while null
        // passes through.
        return (Lis0ProviderCatalog)getPropertyObject( "lis0catalog" ).getModelObjectValue();
    }
}
