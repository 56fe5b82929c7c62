package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsFamilyThread.
 *
 */
public class Cfg0AbsFamilyThread extends Cfg0AbsConfiguratorWSOThrd
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsFamilyThread( Type otype, String uid )
    {
        // This class extends Cfg0AbsConfiguratorWSOThrd, not Cfg0AbsFamily. It redeclares the same
        // subset of getters, except cfg0IsDiscretionary and cfg0FamilyGroups.
        super( otype, uid );
    }

    /**
     * Get the String value of the property cfg0FamilyNamespace for Cfg0AbsFamilyThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cfg0FamilyNamespace for Cfg0AbsFamilyThread.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cfg0FamilyNamespace() throws NotLoadedException
    {
        // The name strings here must match those in Cfg0AbsFamily. A rename must be applied in
        // both classes.
        Property prop = getPropertyObject( "cfg0FamilyNamespace" );
        return prop.getStringValue();
    }


    /**
     * Get the boolean value of the property cfg0HasFreeFormValues for Cfg0AbsFamilyThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the boolean value of the property cfg0HasFreeFormValues for Cfg0AbsFamilyThread.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public boolean get_cfg0HasFreeFormValues() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0HasFreeFormValues" );
        // The result is a primitive boolean, so there is no null case.
        return prop.getBoolValue();
    }


    /**
     * Get the String value of the property cfg0ValueDataType for Cfg0AbsFamilyThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cfg0ValueDataType for Cfg0AbsFamilyThread.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cfg0ValueDataType() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ValueDataType" );
        return prop.getStringValue();
    }


    /**
     * Get the boolean value of the property cfg0IsMultiselect for Cfg0AbsFamilyThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the boolean value of the property cfg0IsMultiselect for Cfg0AbsFamilyThread.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public boolean get_cfg0IsMultiselect() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0IsMultiselect" );
        // The result is a primitive boolean, so there is no null case.
        return prop.getBoolValue();
    }


    /**
     * Get the UnitOfMeasure value of the property cfg0UOM for Cfg0AbsFamilyThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the UnitOfMeasure value of the property cfg0UOM for Cfg0AbsFamilyThread.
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


}
