package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Lis0Site Business Object Type.
 */
public class Lis0Site extends POM_object
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public Lis0Site( Type type, String uid )
    {
        // Passes the Type and UID to POM_object and adds no fields.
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
        return getPropertyObject( "lis0name" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0url&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0url()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0url" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0applicationName&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0applicationName()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0applicationName" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0userAuthentication&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Lis0UserAuthentication get_lis0userAuthentication()
        throws NotLoadedException
    {
        // The cast is checked: a value that is not a Lis0UserAuthentication raises
        // ClassCastException, while null passes through.
        return (Lis0UserAuthentication)getPropertyObject( "lis0userAuthentication" ).getModelObjectValue();
    }

    /**
     * Returns the value of the &quot;lis0isActive&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public boolean get_lis0isActive()
        throws NotLoadedException
    {
        // Returns a primitive boolean. Lis0ServiceProvider declares the same property name and
        // reads it separately.
        return getPropertyObject( "lis0isActive" ).getBoolValue();
    }

    /**
     * Returns the value of the &quot;lis0catalogURLs&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String[] get_lis0catalogURLs()
        throws NotLoadedException
    {
        // Returns an array of strings, unlike lis0url, which holds one.
        return getPropertyObject( "lis0catalogURLs" ).getStringArrayValue();
    }

    /**
     * Returns the value of the &quot;lis0accessibility&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public int get_lis0accessibility()
        throws NotLoadedException
    {
        // Returns a primitive int with no range check in this class.
        return getPropertyObject( "lis0accessibility" ).getIntValue();
    }

    /**
     * Returns the value of the &quot;lis0associatedProviders&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public ModelObject[] get_lis0associatedProviders()
        throws NotLoadedException
    {
        // Returns an untyped ModelObject array, so callers must check each element's type before
        // casting. Unlike the list-based getters in Lis0ServiceProvider, no typed copy is made
        // here.
        return getPropertyObject( "lis0associatedProviders" ).getModelObjectArrayValue();
    }

    /**
     * Returns the value of the &quot;lis0availableProviders&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public ModelObject[] get_lis0availableProviders()
        throws NotLoadedException
    {
        // Uses the same untyped form as lis0associatedProviders.
        return getPropertyObject( "lis0availableProviders" ).getModelObjectArrayValue();
    }
}
