package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the Ebm0AbstractPartOccRevision object.
 *
 */
public class Ebm0AbstractPartOccRevision extends Fnd0AbstractOccRevision
{
    /**
     * The constructor for the strong model object.
     *
     */
    public Ebm0AbstractPartOccRevision(Type type, String uid)
    {
        // The three getters here add to whatever Fnd0AbstractOccRevision already exposes.
        super(type, uid);
    }

    /**
     * Gets the IMAN_specification property.
     *
     * @return The IMAN_specification property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public ModelObject[] get_IMAN_specification() throws NotLoadedException
    {
        // The elements are typed only as ModelObject, so callers must check each one before
        // casting it to a narrower type.
        return getPropertyObject("IMAN_specification").getModelObjectArrayValue();
    }

    /**
     * Gets the ebm0Quantity property.
     *
     * @return The ebm0Quantity property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public double get_ebm0Quantity() throws NotLoadedException
    {
        // The quantity is a bare double with no unit and only makes sense together with ebm0UoM.
        return getPropertyObject("ebm0Quantity").getDoubleValue();
    }

    /**
     * Gets the ebm0UoM property.
     *
     * @return The ebm0UoM property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public UnitOfMeasure get_ebm0UoM() throws NotLoadedException
    {
        // Null passes the cast. Anything that is not a UnitOfMeasure throws ClassCastException.
        return (UnitOfMeasure)getPropertyObject("ebm0UoM").getModelObjectValue();
    }
    
}
