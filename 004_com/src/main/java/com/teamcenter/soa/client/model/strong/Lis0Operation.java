package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Lis0Operation Business Object Type.
 */
public class Lis0Operation extends POM_object
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public Lis0Operation( Type type, String uid )
    {
        // The Type and UID go to POM_object unchanged. This class declares no fields, so every
        // getter below reads from the property store it inherits from the superclass.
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
        // The property name must match the server-side name exactly, including case. Lis0Resource
        // and Lis0ServiceProvider declare their own copies of lis0name and lis0description, so
        // renaming one of them does not change this class.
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
     * Returns the value of the &quot;lis0restOperation&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0restOperation()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0restOperation" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0returnDescription&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0returnDescription()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0returnDescription" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0useCase&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0useCase()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0useCase" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0isDeprecated&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public boolean get_lis0isDeprecated()
        throws NotLoadedException
    {
        // Returns a primitive boolean, so callers never get null for this property.
        return getPropertyObject( "lis0isDeprecated" ).getBoolValue();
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
        // The cast is checked at run time. A value of another type raises ClassCastException here
        // rather than at the caller, and a null value passes through as null.
        return (Release)getPropertyObject( "lis0createRelease" ).getModelObjectValue();
    }

    /**
     * Returns the value of the &quot;lis0deprecatedRelease&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Release get_lis0deprecatedRelease()
        throws NotLoadedException
    {
        // The same cast rule as lis0createRelease applies; both properties are typed as Release.
        return (Release)getPropertyObject( "lis0deprecatedRelease" ).getModelObjectValue();
    }

    /**
     * Returns the value of the &quot;lis0service&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Lis0Service get_lis0service()
        throws NotLoadedException
    {
        // The declared type is Lis0Service, and any other model object in this property fails the
        // cast.
        return (Lis0Service)getPropertyObject( "lis0service" ).getModelObjectValue();
    }

    /**
     * Returns the value of the &quot;lis0library&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Library get_lis0library()
        throws NotLoadedException
    {
        // The result must be a Library or null; anything else fails the cast.
        return (Library)getPropertyObject( "lis0library" ).getModelObjectValue();
    }

    /**
     * Returns the value of the &quot;lis0paramsDescription&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0paramsDescription()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0paramsDescription" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0functionName&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0functionName()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0functionName" ).getStringValue();
    }
}
