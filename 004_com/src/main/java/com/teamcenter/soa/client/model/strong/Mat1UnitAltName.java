/*
 * Mat1Units subtype exposing one reference, mat1DerivedUnit, read by name and cast to
 * Mat1DerivedUnit, the same way Mat1SessionUnitCategory reads it.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mat1UnitAltName extends Mat1Units
{
    public Mat1UnitAltName(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public Mat1DerivedUnit get_mat1DerivedUnit()
        throws NotLoadedException
    {
        return (Mat1DerivedUnit)getPropertyObject("mat1DerivedUnit").getModelObjectValue();
    }
}
