package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'SM0MadeFrom' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- ImanRelation
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class SM0MadeFrom extends ImanRelation
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public SM0MadeFrom(Type type, String uid)
    {
        super(type, uid);
    }

    public  double get_sm0cut_length() throws NotLoadedException
    {
        // The cut dimensions come back as raw doubles. No unit is applied here, and sm0uom is a
        // separate reference.
        return getPropertyObject("sm0cut_length").getDoubleValue();
    }

    public  double get_sm0cut_thickness() throws NotLoadedException
    {
        return getPropertyObject("sm0cut_thickness").getDoubleValue();
    }

    public  double get_sm0cut_width() throws NotLoadedException
    {
        return getPropertyObject("sm0cut_width").getDoubleValue();
    }

    public  int get_sm0stock_quantity() throws NotLoadedException
    {
        // Read as int, unlike the double quantity in SPR0PartRequest; the value is returned
        // without range checks.
        return getPropertyObject("sm0stock_quantity").getIntValue();
    }

    public  UnitOfMeasure get_sm0uom() throws NotLoadedException
    {
        // The cast raises ClassCastException if the reference is not a UnitOfMeasure; null passes
        // through.
        return (UnitOfMeasure)getPropertyObject("sm0uom").getModelObjectValue();
    }

    public  double get_sm0cutWallThickness() throws NotLoadedException
    {
        return getPropertyObject("sm0cutWallThickness").getDoubleValue();
    }

}
