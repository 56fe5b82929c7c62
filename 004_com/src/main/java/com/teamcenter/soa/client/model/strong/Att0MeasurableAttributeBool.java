package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Att0MeasurableAttributeBool models a boolean attribute in an attribute table.
 * @see Att0AttributeTable
 *
 */
public class Att0MeasurableAttributeBool extends Att0MeasurableAttribute
{
    /**
     * Create an instance of Att0MeasurableAttributeBool.
     * @param type
     * @param uid
     */
    public Att0MeasurableAttributeBool( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Storage for goal (boolean)
     */
    public boolean get_att0Goal() throws NotLoadedException
    {
        // The goal is a primitive boolean here. The sibling subclasses return int, double or
        // String for the same property name.
        return getPropertyObject( "att0Goal").getBoolValue();
    }

    /**
     * The attribute definition revision of this attribute
     */
    public Att0AttributeDefRevision get_att0AttrDefRev() throws NotLoadedException
    {
        // Each subclass declares this getter itself with the same property name and cast. A null
        // value passes the cast unchanged.
        return((Att0AttributeDefRevision)getPropertyObject( "att0AttrDefRev").getModelObjectValue());
    }

    /**
     * Determines whether or not the value is overridable
     */
    public boolean get_att0Overridable() throws NotLoadedException
    {
        return getPropertyObject( "att0Overridable").getBoolValue();
    }

    /**
     * the goal textually displayed
     */
    public String get_att0DisplayGoal() throws NotLoadedException
    {
        return getPropertyObject( "att0DisplayGoal").getStringValue();
    }

    /**
     * The current value of the attribute
     */
    public ModelObject get_att0CurrentValue() throws NotLoadedException
    {
        // The current value and measurement both come back untyped as ModelObject.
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
     * the unit of measure
     */
    public String get_att0Uom() throws NotLoadedException
    {
        // The unit is a String here, unlike the UnitOfMeasure returned by
        // Att0AttributeDefRevision.get_att0Uom.
        return getPropertyObject( "att0Uom").getStringValue();
    }

}
