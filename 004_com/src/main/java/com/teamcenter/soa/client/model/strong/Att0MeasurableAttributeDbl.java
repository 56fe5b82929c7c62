package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Att0MeasurableAttributeDbl models a double attribute in an attribute table.
 * @see Att0AttributeTable
 *
 */
public class Att0MeasurableAttributeDbl extends Att0MeasurableAttribute
{
    /**
     * Create an instance of Att0MeasurableAttributeDbl.
     * @param type
     * @param uid
     */
    public Att0MeasurableAttributeDbl( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Storage for minimum value
     */
    public double get_att0Min() throws NotLoadedException
    {
        // The min and max are raw doubles. Nothing here checks that min is at most max, or that
        // the goal lies between them.
        return getPropertyObject( "att0Min").getDoubleValue();
    }

    /**
     * Storage for maximum value
     */
    public double get_att0Max() throws NotLoadedException
    {
        return getPropertyObject( "att0Max").getDoubleValue();
    }

    /**
     * Storage for goal value
     */
    public double get_att0Goal() throws NotLoadedException
    {
        // This reads the same "att0Goal" name as the sibling subclasses, returned as double here.
        return getPropertyObject( "att0Goal").getDoubleValue();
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
     * The minimum operator associated with this attribute
     */
    public String get_att0MinOperator() throws NotLoadedException
    {
        // The operators are stored as strings, and this class does not apply them to att0Min or
        // att0Max.
        return getPropertyObject( "att0MinOperator").getStringValue();
    }

    /**
     * The maximum operator associated with this attribute
     */
    public String get_att0MaxOperator() throws NotLoadedException
    {
        return getPropertyObject( "att0MaxOperator").getStringValue();
    }

    /**
     * the min required value textually displayed
     */
    public String get_att0DisplayMin() throws NotLoadedException
    {
        // The display strings are separate properties. This class never derives them from the
        // numeric min, max or goal.
        return getPropertyObject( "att0DisplayMin").getStringValue();
    }

    /**
     * the max required value textually displayed
     */
    public String get_att0DisplayMax() throws NotLoadedException
    {
        return getPropertyObject( "att0DisplayMax").getStringValue();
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
