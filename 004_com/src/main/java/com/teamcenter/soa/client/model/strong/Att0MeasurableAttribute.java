package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Att0MeasurableAttribute is a class modeling an attribute in an attribute table, which can have a measurement attached. It is subclassed by actual attribute implementations.
 * @see Att0AttributeTable
 *
 */
public class Att0MeasurableAttribute extends WorkspaceObject
{
    /**
     * Create an instance of Att0MeasurableAttribute.
     * @param type
     * @param uid
     */
    public Att0MeasurableAttribute( Type type, String uid )
    {
        // Only properties common to every kind are read here. Goal, min, max and uom change Java
        // type per subclass, and Java cannot redeclare a method with only a different return type,
        // so each subclass declares its own.
        super( type, uid );
    }

    /**
     * Distribution factor of the attribute
     */
    public double get_att0DistributionFactor() throws NotLoadedException
    {
        // The return type is a primitive double, so an absent value cannot be reported as null.
        return getPropertyObject( "att0DistributionFactor").getDoubleValue();
    }

    /**
     * Optional user data
     */
    public ModelObject get_att0UserData() throws NotLoadedException
    {
        // User data is returned untyped as ModelObject, and callers decide its class.
        return getPropertyObject ( "att0UserData").getModelObjectValue();
    }

    /**
     * Stable identifier of the attribute
     */
    public String get_att0StableId() throws NotLoadedException
    {
        return getPropertyObject( "att0StableId").getStringValue();
    }

    /**
     * The Att0AttributeTable that contains the attribute
     */
    public Att0AttributeTable get_att0AttributeTable() throws NotLoadedException
    {
        // The property name and cast are the same as on Att0AttributeDefRevision. A null value
        // passes the cast unchanged.
        return((Att0AttributeTable)getPropertyObject( "att0AttributeTable").getModelObjectValue());
    }

    /**
     * Goal files of the attribute
     */
    public ModelObject[] get_Att0HasGoalFile() throws NotLoadedException
    {
        return getPropertyObject ( "Att0HasGoalFile").getModelObjectArrayValue();
    }

    /**
     * List of parameter projects or groups
     */
    public ModelObject[] get_att0ParamProjectsOrGroups() throws NotLoadedException
    {
        // Projects and groups share one untyped array, so callers test each element's class.
        return getPropertyObject ( "att0ParamProjectsOrGroups").getModelObjectArrayValue();
    }

    /**
     * Thread Id of the attribute
     */
    public String get_att0ThreadId() throws NotLoadedException
    {
        return getPropertyObject( "att0ThreadId").getStringValue();
    }

}
