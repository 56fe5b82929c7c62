/*
 * Gives typed read access to five properties of a POM_object subtype: one object reference, one
 * string, two doubles and one boolean. Every getter fetches its property by name and converts it
 * with the accessor that matches its return type. Each getter declares NotLoadedException, which
 * callers must handle.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mat1SubstanceInfo extends POM_object
{
    public Mat1SubstanceInfo(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public Mat1Substance get_mat1substance()
        throws NotLoadedException
    {
        return (Mat1Substance)getPropertyObject("mat1substance").getModelObjectValue();
    }

    public String get_mat1uom_tag()
        throws NotLoadedException
    {
        return getPropertyObject("mat1uom_tag").getStringValue();
    }

    public double get_mat1min_mass()
        throws NotLoadedException
    {
        return getPropertyObject("mat1min_mass").getDoubleValue();
    }

    public double get_mat1max_mass()
        throws NotLoadedException
    {
        return getPropertyObject("mat1max_mass").getDoubleValue();
    }

    /**
     * The flag is returned as stored; it is not computed here from get_mat1min_mass and
     * get_mat1max_mass.
     */
    public boolean get_mat1mass_in_range()
        throws NotLoadedException
    {
        return getPropertyObject("mat1mass_in_range").getBoolValue();
    }
}
