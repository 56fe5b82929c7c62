/*
 * Typed read access to the quantity, preference and reference properties of a CPBOMRevision built
 * on SpecElementRevision. Each getter does one lookup by property name through getPropertyObject
 * and one conversion, to a primitive or to a cast model object reference.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This reference implementation of the strongly typed wrapper interface for CPBOMRevision type
 * defines the property accessor methods for this type.
 */

public class CPBOMRevision extends SpecElementRevision
{
    public CPBOMRevision(Type type, String uid)
    {
        super(type, uid);
    }

    //Property accessors for non-awp0 property methods
    public double get_base_quantity() throws NotLoadedException
    {
        // Returned as a primitive double, so the result can never be null.
        return getPropertyObject("base_quantity").getDoubleValue();
    }
    
    public double get_min_quantity() throws NotLoadedException
    {
        return getPropertyObject("min_quantity").getDoubleValue();
    }
    
    public double get_max_quantity() throws NotLoadedException
    {
        return getPropertyObject("max_quantity").getDoubleValue();
    }
    
    public boolean get_cp_preferred() throws NotLoadedException
    {
        // Primitive boolean, read with getBoolValue.
        return getPropertyObject("cp_preferred").getBoolValue();
    }
    
    public UOMWithConversion get_other_uom() throws NotLoadedException
    {
        // The reference is cast to UOMWithConversion; an object of another type causes
        // ClassCastException, while a null value passes through the cast unchanged.
        return (UOMWithConversion)getPropertyObject("other_uom").getModelObjectValue();
    }
    
    public CPPropertyListFormat get_property_list_format() throws NotLoadedException
    {
        return (CPPropertyListFormat)getPropertyObject("property_list_format").getModelObjectValue();
    }
    
}
