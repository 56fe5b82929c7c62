package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Lis0RelationSemantic Business Object Type.
 */
public class Lis0RelationSemantic extends POM_object
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public Lis0RelationSemantic( Type type, String uid )
    {
        // Passes the Type and UID to POM_object and adds no fields.
        super( type, uid );
    }

    /**
     * Returns the value of the &quot;lis0RelationType&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public ImanType get_lis0RelationType()
        throws NotLoadedException
    {
        // The cast to ImanType is checked. A value of any other type raises ClassCastException,
        // and null passes through.
        return (ImanType)getPropertyObject( "lis0RelationType" ).getModelObjectValue();
    }

    /**
     * Returns the value of the &quot;lis0PrimaryObjectType&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public ImanType get_lis0PrimaryObjectType()
        throws NotLoadedException
    {
        // The same cast rule as lis0RelationType applies. Property names in this class have an
        // upper-case letter after the prefix and must be spelled exactly so.
        return (ImanType)getPropertyObject( "lis0PrimaryObjectType" ).getModelObjectValue();
    }

    /**
     * Returns the value of the &quot;lis0UserData&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0UserData()
        throws NotLoadedException
    {
        return getPropertyObject( "lis0UserData" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;lis0SecondaryRemoteObjType&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_lis0SecondaryRemoteObjType()
        throws NotLoadedException
    {
        // Returns the secondary type as a plain string rather than an ImanType, unlike the two
        // type getters above.
        return getPropertyObject( "lis0SecondaryRemoteObjType" ).getStringValue();
    }
}
