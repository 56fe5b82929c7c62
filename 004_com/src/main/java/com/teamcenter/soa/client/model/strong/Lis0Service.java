package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Lis0Service Business Object Type.
 */
public class Lis0Service extends Lis0Resource
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public Lis0Service( Type type, String uid )
    {
        // Inherits the Lis0Resource getters, adds the service properties below, and declares no
        // fields.
        super( type, uid );
    }

    /**
     * Returns the value of the &quot;lis0opName&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0opName()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0opName" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0serviceType&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0serviceType()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0serviceType" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0specVersion&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0specVersion()
        throws NotLoadedException
    {
        // lis0specVersion is a different property from the lis0catalogSpecVersion read by
        // Lis0ProviderCatalog.
        return getPropertyObject( "lis0specVersion" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0resourceType&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0resourceType()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0resourceType" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0provider&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Lis0TcProvider get_lis0provider()
        throws NotLoadedException
    {
        // The declared type is Lis0TcProvider, another subclass of Lis0Resource. A value of any
        // other Lis0Resource subtype still fails this cast with ClassCastException, while null
        // passes through.
        return (Lis0TcProvider)getPropertyObject( "lis0provider" ).getModelObjectValue();
    }
}
