package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This object is used to store the information about the derived unit.
 */
public class Mat1DerivedUnit extends Mat1Units
{
    /**
     * Type and key go to Mat1Units unchanged; this class only adds read accessors for the
     * derived-unit properties.
     */
    public Mat1DerivedUnit( Type type, String key )
    {
        super( type, key );
    }


    /**
     * The base unit this derived unit is related to.
     * 
     * @return the base unit
     * 
     * @throws NotLoadedException
     *             if the property is not loaded
     */
    public Mat1BaseUnit get_mat1BaseUnit() throws NotLoadedException
    {
        // The cast throws ClassCastException if mat1BaseUnit refers to anything other than a
        // Mat1BaseUnit. A null value passes through the cast unchanged.
        return (Mat1BaseUnit) getPropertyObject(BASE_UNIT_PROP).getModelObjectValue();
    }


    /**
     * Factor of the derived unit.
     * 
     * @return the derived unit factor
     * 
     * @throws NotLoadedException
     *             if the property is not loaded
     */
    public double get_mat1DerivedUnitFactor() throws NotLoadedException
    {
        // The return type is a primitive double, so this getter can never hand back null for the
        // factor.
        return getPropertyObject(DERIVED_UNIT_FACTOR_PROP).getDoubleValue();
    }


    /**
     * Symbol of the derived unit.
     * 
     * @return the derived unit symbol
     * 
     * @throws NotLoadedException
     *             if the property is not loaded
     */
    public String get_mat1DerivedUnitSymbol() throws NotLoadedException
    {
        return getPropertyObject(DERIVED_UNIT_SYMBOL_PROP).getStringValue();
    }


    /**
     * Offset of the derived unit.
     * 
     * @return the derived unit offset
     * 
     * @throws NotLoadedException
     *             if the property is not loaded
     */
    public double get_mat1DerivedUnitOffset() throws NotLoadedException
    {
        return getPropertyObject(DERIVED_UNIT_OFFSET_PROP).getDoubleValue();
    }


    /**
     * Format string used for values in the derived unit.
     * 
     * @return the derived unit value format
     * 
     * @throws NotLoadedException
     *             if the property is not loaded
     */
    public String get_mat1DerivedUnitValueFormat() throws NotLoadedException
    {
        return getPropertyObject(DERIVED_UNIT_VALUE_FORMAT_PROP).getStringValue();
    }


    /**
     * Each name must match the server property name exactly, including case. A mismatch makes the
     * getter look up a different property.
     */
    private static final String BASE_UNIT_PROP               = "mat1BaseUnit";
    private static final String DERIVED_UNIT_FACTOR_PROP     = "mat1DerivedUnitFactor";
    private static final String DERIVED_UNIT_SYMBOL_PROP     = "mat1DerivedUnitSymbol";
    private static final String DERIVED_UNIT_OFFSET_PROP     = "mat1DerivedUnitOffset";
    private static final String DERIVED_UNIT_VALUE_FORMAT_PROP     = "mat1DerivedUnitValueFormat";
}
