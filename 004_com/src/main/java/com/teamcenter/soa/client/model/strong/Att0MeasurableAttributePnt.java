package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Att0MeasurableAttributePnt models a Point attribute in an attribute table.
 * @see Att0AttributeTable
 *
 */
public class Att0MeasurableAttributePnt extends Att0MeasurableAttribute
{
    /**
     * Create an instance of Att0MeasurableAttributePnt.
     * @param type
     * @param uid
     */
    public Att0MeasurableAttributePnt( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * X coordinate of the point
     */
    public double get_att0PointX() throws NotLoadedException
    {
        // The point is stored as three separate double properties, and all three are needed to
        // form one coordinate triple.
        return getPropertyObject( "att0PointX").getDoubleValue();
    }

    /**
     * Y coordinate of the point
     */
    public double get_att0PointY() throws NotLoadedException
    {
        return getPropertyObject( "att0PointY").getDoubleValue();
    }

    /**
     * Z coordinate of the point
     */
    public double get_att0PointZ() throws NotLoadedException
    {
        return getPropertyObject( "att0PointZ").getDoubleValue();
    }

    /**
     * Determines whether or not the value is overridable
     */
    public boolean get_att0Overridable() throws NotLoadedException
    {
        // This is the same overridable flag that the other subclasses read.
        return getPropertyObject( "att0Overridable").getBoolValue();
    }

    /**
     * The attribute definition revision of this attribute
     */
    public Att0AttributeDefRevision get_att0AttrDefRev() throws NotLoadedException
    {
        return((Att0AttributeDefRevision)getPropertyObject( "att0AttrDefRev").getModelObjectValue());
    }

    /**
     * Allowed deviation of the point
     */
    public double get_att0AllowedDeviation() throws NotLoadedException
    {
        // There is one deviation value for the whole point, not one per axis.
        return getPropertyObject( "att0AllowedDeviation").getDoubleValue();
    }

    /**
     * The current value of the attribute
     */
    public ModelObject get_att0CurrentValue() throws NotLoadedException
    {
        // The current value and measurement come back untyped as ModelObject.
        return getPropertyObject ( "att0CurrentValue").getModelObjectValue();
    }

    /**
     * The measurement of the current attribute
     */
    public ModelObject get_att0Measurement() throws NotLoadedException
    {
        return getPropertyObject ( "att0Measurement").getModelObjectValue();
    }

    /**
     * Storage for goal value
     */
    public String get_att0Goal() throws NotLoadedException
    {
        // The goal is a String even though the coordinates are doubles. Parsing it is left to
        // callers.
        return getPropertyObject( "att0Goal").getStringValue();
    }

    /**
     * the unit of measure
     */
    public String get_att0Uom() throws NotLoadedException
    {
        // The unit is a String here, unlike UnitOfMeasure on the definition revision.
        return getPropertyObject( "att0Uom").getStringValue();
    }

}
