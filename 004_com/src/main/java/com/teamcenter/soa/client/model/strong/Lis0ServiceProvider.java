package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * This class represents the Lis0ServiceProvider Business Object Type.
 */
public class Lis0ServiceProvider extends POM_object
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public Lis0ServiceProvider( Type type, String uid )
    {
        // This class extends POM_object directly rather than Lis0Resource, so lis0name and
        // lis0description are declared again below instead of inherited.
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
     * Returns the value of the &quot;lis0domain&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0domain()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0domain" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0site&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Lis0Site get_lis0site()
        throws NotLoadedException
    {
        // The cast to Lis0Site is checked, and null passes through. The lis0siteName getter below
        // reads a separate string property and does not derive its value from this reference.
        return (Lis0Site)getPropertyObject( "lis0site" ).getModelObjectValue();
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
     * Returns the value of the &quot;lis0isActive&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public boolean get_lis0isActive()
        throws NotLoadedException
    {
        // Returns a primitive boolean, so this never yields null.
        return getPropertyObject( "lis0isActive" ).getBoolValue();
    }

    /**
     * Returns the value of the &quot;lis0AllowedSemantics&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Lis0RelationSemantic[] get_lis0AllowedSemantics()
        throws NotLoadedException
    {
		// The list is copied into a typed array sized to the list. An empty list gives a
		// zero-length array, and an element that is not a Lis0RelationSemantic raises
		// ArrayStoreException.
		List<ModelObject> mos = getPropertyObject( "lis0AllowedSemantics" ).getModelObjectListValue();
		return mos.toArray( new Lis0RelationSemantic[mos.size()] );
    }

    /**
     * Returns the value of the &quot;lis0DomainList&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String[] get_lis0DomainList()
        throws NotLoadedException
    {
        // Returns an array of strings, unlike lis0domain above, which holds a single string.
        return getPropertyObject( "lis0DomainList" ).getStringArrayValue();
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
        // Returns a primitive int as stored, with no range check in this class.
        return getPropertyObject( "lis0accessibility" ).getIntValue();
    }

    /**
     * Returns the value of the &quot;lis0siteName&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0siteName()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0siteName" ).getStringValue();
    }
}
