/*
 * The POM_object counterpart of ISManufacturerAttr, reading the same twelve property names with
 * the same return types. Each getter calls getPropertyObject with a literal name, then the int,
 * String, Calendar or model-object accessor that matches. If one of the two classes changes, the
 * other should be checked to keep them in step.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * Model class for the "ISManufacturerAttrStorage" POM object.
 */
public class ISManufacturerAttrStorage extends POM_object
{
    /**
     * Forwards type and uid to the POM_object constructor.
     */
    public ISManufacturerAttrStorage( Type type, String uid )
    {
        super( type, uid );
    }


    /**
     * getIntValue returns a primitive int, the same as the form variant.
     */
    public int get_manufacturer_id() throws NotLoadedException
    {
        return getPropertyObject( "manufacturer_id" ).getIntValue();
    }


    public int get_manufacturer_type_id() throws NotLoadedException
    {
        return getPropertyObject( "manufacturer_type_id" ).getIntValue();
    }


    public String get_trade_name() throws NotLoadedException
    {
        return getPropertyObject( "trade_name" ).getStringValue();
    }


    public String get_product_code() throws NotLoadedException
    {
        return getPropertyObject( "product_code" ).getStringValue();
    }


    public String get_clearance_number() throws NotLoadedException
    {
        return getPropertyObject( "clearance_number" ).getStringValue();
    }


    /**
     * Returns the Calendar from getCalendarValue; the two date properties are read independently.
     */
    public Calendar get_approval_date() throws NotLoadedException
    {
        return getPropertyObject( "approval_date" ).getCalendarValue();
    }


    public Calendar get_audit_date() throws NotLoadedException
    {
        return getPropertyObject( "audit_date" ).getCalendarValue();
    }


    public int get_audit_frequency() throws NotLoadedException
    {
        return getPropertyObject( "audit_frequency" ).getIntValue();
    }


    /**
     * The cast to CPManufacturer throws ClassCastException for any other class; null passes
     * through.
     */
    public CPManufacturer get_spm0manufacturer() throws NotLoadedException
    {
        return (CPManufacturer) getPropertyObject( "spm0manufacturer" ).getModelObjectValue();
    }


    public String get_spm0plant_no() throws NotLoadedException
    {
        return getPropertyObject( "spm0plant_no" ).getStringValue();
    }


    public String get_spm0plant_desc() throws NotLoadedException
    {
        return getPropertyObject( "spm0plant_desc" ).getStringValue();
    }


    /**
     * Read as a String through getStringValue.
     */
    public String get_spm0part_manu_rev() throws NotLoadedException
    {
        return getPropertyObject( "spm0part_manu_rev" ).getStringValue();
    }
}
