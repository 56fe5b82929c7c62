package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Att0MeasurableAttributeInt models an integer attribute in an attribute table.
 * @see Att0AttributeTable
 *
 */
public class Att0MeasurableAttributeInt extends Att0MeasurableAttribute
{
    /**
     * Create an instance of Att0MeasurableAttributeInt.
     * @param type
     * @param uid
     */
    public Att0MeasurableAttributeInt( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Storage for minimum value
     */
    public int get_att0Min() throws NotLoadedException
    {
        // The values are primitive ints and cannot hold fractions. Att0MeasurableAttributeDbl
        // reads these same names as doubles.
        return getPropertyObject( "att0Min").getIntValue();
    }

    /**
     * Storage for maximum value
     */
    public int get_att0Max() throws NotLoadedException
    {
        return getPropertyObject( "att0Max").getIntValue();
    }

    /**
     * Storage for goal value
     */
    public int get_att0Goal() throws NotLoadedException
    {
        // The goal is an int here. It is a double, boolean or String in the sibling subclasses.
        return getPropertyObject( "att0Goal").getIntValue();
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
        // The operators are plain strings and are not applied to att0Min or att0Max here.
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
        // The display strings are separate properties and are not formatted from the int values by
        // this class.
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
