package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Att0MeasurableAttributeStr models a string attribute in an attribute table.
 * @see Att0AttributeTable
 *
 */
public class Att0MeasurableAttributeStr extends Att0MeasurableAttribute
{
    /**
     * Create an instance of Att0MeasurableAttributeStr.
     * @param type
     * @param uid
     */
    public Att0MeasurableAttributeStr( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Storage for goal
     */
    public String get_att0Goal() throws NotLoadedException
    {
        // The goal is a String, matching the string kind of this attribute.
        return getPropertyObject( "att0Goal").getStringValue();
    }

    /**
     * The attribute definition revision of this attribute
     */
    public Att0AttributeDefRevision get_att0AttrDefRev() throws NotLoadedException
    {
        // A null value passes the cast unchanged. A value of another class throws
        // ClassCastException.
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
     * These are string bounds. Unlike the Int and Dbl subclasses, this class has no operator or
     * display getters for min and max.
     */
    public String get_att0Min() throws NotLoadedException
    {
        return getPropertyObject( "att0Min").getStringValue();
    }

    /**
     * Nothing here compares att0Min with att0Max.
     */
    public String get_att0Max() throws NotLoadedException
    {
        return getPropertyObject( "att0Max").getStringValue();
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
     * the unit of measure
     */
    public String get_att0Uom() throws NotLoadedException
    {
        // The unit is a String here, unlike UnitOfMeasure on the definition revision.
        return getPropertyObject( "att0Uom").getStringValue();
    }

}
