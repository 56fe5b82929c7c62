/*
 * The POM_object counterpart of ISPlantAttr, with the same eight property names and return types.
 * Each getter fetches a named property and converts it with getDoubleValue, getStringValue or a
 * cast of getModelObjectValue.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Model class for the "ISPlantAttrStorage" POM object.
 */
public class ISPlantAttrStorage extends POM_object
{
    /**
     * Forwards type and uid to the POM_object constructor.
     */
    public ISPlantAttrStorage( Type type, String uid )
    {
        super( type, uid );
    }


    /**
     * component_scrap is a double, read the same way as in ISPlantAttr.
     */
    public double get_component_scrap() throws NotLoadedException
    {
        return getPropertyObject( "component_scrap" ).getDoubleValue();
    }


    public double get_lead_time_offset() throws NotLoadedException
    {
        return getPropertyObject( "lead_time_offset" ).getDoubleValue();
    }


    public double get_relevancy_to_costing() throws NotLoadedException
    {
        return getPropertyObject( "relevancy_to_costing" ).getDoubleValue();
    }


    public double get_bulk_material() throws NotLoadedException
    {
        return getPropertyObject( "bulk_material" ).getDoubleValue();
    }


    public String get_item_category() throws NotLoadedException
    {
        return getPropertyObject( "item_category" ).getStringValue();
    }


    public String get_issue_location() throws NotLoadedException
    {
        return getPropertyObject( "issue_location" ).getStringValue();
    }


    /**
     * The cast throws ClassCastException for a reference of another class.
     */
    public UnitOfMeasure get_issue_uom() throws NotLoadedException
    {
        return (UnitOfMeasure) getPropertyObject( "issue_uom" ).getModelObjectValue();
    }


    /**
     * A null reference passes through the CPPlant cast unchanged.
     */
    public CPPlant get_spm0plant() throws NotLoadedException
    {
        return (CPPlant) getPropertyObject( "spm0plant" ).getModelObjectValue();
    }
}
