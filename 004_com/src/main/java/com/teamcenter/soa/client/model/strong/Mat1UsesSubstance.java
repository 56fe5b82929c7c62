/*
 * Typed view of an ImanRelation subtype that carries composition values and flags. Getters read
 * properties by name: two doubles, two booleans and one reference cast to Mat1UsesSubstance, so
 * one instance can point to another through mat1OriginalUsesSubstance.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mat1UsesSubstance extends ImanRelation
{
    public Mat1UsesSubstance(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public double get_mat1composition()
        throws NotLoadedException
    {
        return getPropertyObject("mat1composition").getDoubleValue();
    }

    public double get_mat1max_composition()
        throws NotLoadedException
    {
        return getPropertyObject("mat1max_composition").getDoubleValue();
    }

    /**
     * The in-range flag is read from its own stored property, not derived here from the two
     * composition values.
     */
    public boolean get_mat1composition_in_range()
        throws NotLoadedException
    {
        return getPropertyObject("mat1composition_in_range").getBoolValue();
    }

    public boolean get_mat1external_import()
        throws NotLoadedException
    {
        return getPropertyObject("mat1external_import").getBoolValue();
    }

    public Mat1UsesSubstance get_mat1OriginalUsesSubstance()
        throws NotLoadedException
    {
        return (Mat1UsesSubstance)getPropertyObject("mat1OriginalUsesSubstance").getModelObjectValue();
    }
}
