/*
 * Wraps a server object, given by a Type and a UID string, as a Mat1Units subtype with typed reads
 * of three reference properties. Each getter looks up the property by its exact name and casts the
 * referenced object, so a reference of another class fails with ClassCastException at the call.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mat1SessionUnitCategory extends Mat1Units
{
    public Mat1SessionUnitCategory(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public Mat1UnitAltName get_mat1UnitAltName()
        throws NotLoadedException
    {
        return (Mat1UnitAltName)getPropertyObject("mat1UnitAltName").getModelObjectValue();
    }

    public Mat1UnitCategory get_mat1UnitCategory()
        throws NotLoadedException
    {
        return (Mat1UnitCategory)getPropertyObject("mat1UnitCategory").getModelObjectValue();
    }

    public Mat1DerivedUnit get_mat1DerivedUnit()
        throws NotLoadedException
    {
        return (Mat1DerivedUnit)getPropertyObject("mat1DerivedUnit").getModelObjectValue();
    }
}
