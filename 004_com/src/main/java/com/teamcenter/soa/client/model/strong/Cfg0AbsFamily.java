package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsFamily.
 *
 */
public class Cfg0AbsFamily extends Cfg0AbsConfiguratorWSO
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsFamily( Type otype, String uid )
    {
        // This constructor adds no state of its own. The getters read their values by name from
        // the superclass property set.
        super( otype, uid );
    }

    /**
     * Get the boolean value of the property cfg0IsDiscretionary for Cfg0AbsFamily.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the boolean value of the property cfg0IsDiscretionary for Cfg0AbsFamily.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public boolean get_cfg0IsDiscretionary() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0IsDiscretionary" );
        // The result is a primitive boolean, so there is no null case.
        return prop.getBoolValue();
    }


    /**
     * Get the array of ModelObject values of the property cfg0FamilyGroups for Cfg0AbsFamily.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the array of ModelObject values of the property cfg0FamilyGroups for Cfg0AbsFamily.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public ModelObject[] get_cfg0FamilyGroups() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0FamilyGroups" );
        // This returns plain ModelObject elements with no narrowing. That differs from the toArray
        // pattern used elsewhere, where each element is checked on store.
        return prop.getModelObjectArrayValue();
    }


    /**
     * Get the String value of the property cfg0FamilyNamespace for Cfg0AbsFamily.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cfg0FamilyNamespace for Cfg0AbsFamily.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cfg0FamilyNamespace() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0FamilyNamespace" );
        // The namespace is a raw String.
        return prop.getStringValue();
    }


    /**
     * Get the boolean value of the property cfg0HasFreeFormValues for Cfg0AbsFamily.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the boolean value of the property cfg0HasFreeFormValues for Cfg0AbsFamily.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public boolean get_cfg0HasFreeFormValues() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0HasFreeFormValues" );
        // The result is a primitive boolean. The free-form values themselves are not read here.
        return prop.getBoolValue();
    }


    /**
     * Get the boolean value of the property cfg0IsMultiselect for Cfg0AbsFamily.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the boolean value of the property cfg0IsMultiselect for Cfg0AbsFamily.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public boolean get_cfg0IsMultiselect() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0IsMultiselect" );
        return prop.getBoolValue();
    }


    /**
     * Get the UnitOfMeasure value of the property cfg0UOM for Cfg0AbsFamily.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the UnitOfMeasure value of the property cfg0UOM for Cfg0AbsFamily.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public UnitOfMeasure get_cfg0UOM() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0UOM" );
        // A null reference passes through the cast. Any class other than UnitOfMeasure throws
        // ClassCastException.
        return (UnitOfMeasure)prop.getModelObjectValue();
    }


    /**
     * Get the String value of the property cfg0ValueDataType for Cfg0AbsFamily.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cfg0ValueDataType for Cfg0AbsFamily.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cfg0ValueDataType() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ValueDataType" );
        // The data type comes back as a String. Interpreting it is left to the caller.
        return prop.getStringValue();
    }


}
