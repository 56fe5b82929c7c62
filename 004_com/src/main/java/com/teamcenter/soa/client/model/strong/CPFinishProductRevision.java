/*
 * Typed read access to a finished product revision: text fields, a country list, numeric measures,
 * unit references and trade item links. Each getter performs one lookup by literal property name
 * through the inherited getPropertyObject and one conversion. The numeric values are bare doubles,
 * and the unit references are exposed by separate getters; nothing in the class relates them or
 * converts between them.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This reference implementation of the strongly typed wrapper interface for CPFinishProductRevision type
 * defines the property accessor methods for this type.
 */

public class CPFinishProductRevision extends ItemRevision
{
    public CPFinishProductRevision(Type type, String uid)
    {
        // Forwards both arguments to ItemRevision without reading any property.
        super(type, uid);
    }

    //Property accessors for non-awp0 property methods
    public String get_shelf_life() throws NotLoadedException
    {
        return getPropertyObject("shelf_life").getStringValue();
    }
    
    public String[] get_country_of_sale() throws NotLoadedException
    {
        // Multi-valued, returned as a string array, unlike the single-string fields around it.
        return getPropertyObject("country_of_sale").getStringArrayValue();
    }
    
    public String get_channel() throws NotLoadedException
    {
        return getPropertyObject("channel").getStringValue();
    }
    
    public String get_market_clearance_no() throws NotLoadedException
    {
        return getPropertyObject("market_clearance_no").getStringValue();
    }
    
    public UnitOfMeasure get_dimension_unit() throws NotLoadedException
    {
        // Cast to UnitOfMeasure; an object of another type causes ClassCastException, and a null
        // value survives the cast.
        return (UnitOfMeasure)getPropertyObject("dimension_unit").getModelObjectValue();
    }
    
    public double get_height() throws NotLoadedException
    {
        // Primitive double, so there is no null result.
        return getPropertyObject("height").getDoubleValue();
    }
    
    public double get_width() throws NotLoadedException
    {
        return getPropertyObject("width").getDoubleValue();
    }
    
    public double get_depth() throws NotLoadedException
    {
        return getPropertyObject("depth").getDoubleValue();
    }
    
    public UnitOfMeasure get_weight_unit() throws NotLoadedException
    {
        return (UnitOfMeasure)getPropertyObject("weight_unit").getModelObjectValue();
    }
    
    public double get_gross_weight() throws NotLoadedException
    {
        return getPropertyObject("gross_weight").getDoubleValue();
    }
    
    public String get_currency() throws NotLoadedException
    {
        return getPropertyObject("currency").getStringValue();
    }
    
    /**
     * The price is a double, and currency is a separate string property; the two are read
     * independently.
     */
    public double get_price() throws NotLoadedException
    {
        return getPropertyObject("price").getDoubleValue();
    }
    
    public String get_storage_conditions() throws NotLoadedException
    {
        return getPropertyObject("storage_conditions").getStringValue();
    }
    
    public ModelObject[] get_CP_trade_item() throws NotLoadedException
    {
        // Returned as a generic ModelObject array, so element types are not checked here.
        return getPropertyObject("CP_trade_item").getModelObjectArrayValue();
    }
    
    public String get_finished_product_code() throws NotLoadedException
    {
        return getPropertyObject("finished_product_code").getStringValue();
    }
    
}
