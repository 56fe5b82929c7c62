package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Lis0Resource Business Object Type.
 */
public class Lis0Resource extends POM_object
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public Lis0Resource( Type type, String uid )
    {
        // This is the base for Lis0ProviderCatalog, Lis0Service and Lis0TcProvider. All three
        // inherit the getters below, so changing a property name here changes it for each
        // subclass.
        super( type, uid );
    }

    /**
     * Returns the value of the &quot;lis0name&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0name()
        throws NotLoadedException
    {
        // Lis0Operation and Lis0ServiceProvider extend POM_object directly, so they read this same
        // property name through their own copies of the getter.
        return getPropertyObject( "lis0name" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0description&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0description()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0description" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0urlId&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0urlId()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0urlId" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0createRelease&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Release get_lis0createRelease()
        throws NotLoadedException
    {
        // The cast to Release is checked; a value of another type raises ClassCastException, and
        // null passes through.
        return (Release)getPropertyObject( "lis0createRelease" ).getModelObjectValue();
    }

    /**
     * Returns the value of the &quot;lis0title&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0title()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0title" ).getStringValue();
    }
}
