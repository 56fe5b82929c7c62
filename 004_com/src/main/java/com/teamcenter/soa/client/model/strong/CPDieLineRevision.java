package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This reference implementation of the strongly typed wrapper interface for CPDieLineRevision type
 * defines the property accessor methods for this type.
 */

public class CPDieLineRevision extends DocumentRevision
{
    /**
     * Wrapper for CPDieLineRevision. Each getter reads its property on every call.
     */
    public CPDieLineRevision(Type type, String uid)
    {
        super(type, uid);
    }

    //Property accessors for non-awp0 property methods
    public double get_dieline_length() throws NotLoadedException
    {
        // No unit is attached to the doubles returned here. unit_of_measure is a separate
        // property, read by get_unit_of_measure.
        return getPropertyObject("dieline_length").getDoubleValue();
    }
    
    public double get_width() throws NotLoadedException
    {
        return getPropertyObject("width").getDoubleValue();
    }
    
    public UnitOfMeasure get_unit_of_measure() throws NotLoadedException
    {
        // Throws ClassCastException if the reference is not a UnitOfMeasure; a null reference
        // passes through as null.
        return (UnitOfMeasure)getPropertyObject("unit_of_measure").getModelObjectValue();
    }
    
    public ModelObject[] get_CP_package_items() throws NotLoadedException
    {
        // Both reference lists return ModelObject arrays whose elements are not narrowed.
        return getPropertyObject("CP_package_items").getModelObjectArrayValue();
    }
    
    public ModelObject[] get_pka0CP_has_artworks() throws NotLoadedException
    {
        return getPropertyObject("pka0CP_has_artworks").getModelObjectArrayValue();
    }
    
}
