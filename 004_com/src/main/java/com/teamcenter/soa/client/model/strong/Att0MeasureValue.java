package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * An Att0MeasureValue stores measurement values in a value table.
 * @see POM_object
 *
 */
public class Att0MeasureValue extends POM_object
{
    /**
     * Create an instance of Att0MeasureValue.
     * @param type
     * @param uid
     */
    public Att0MeasureValue( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * The value table containing the values
     */
    public ModelObject get_att0ValueTable() throws NotLoadedException
    {
        // The value table is returned untyped, so callers cast it to the class they expect.
        return getPropertyObject ( "att0ValueTable").getModelObjectValue();
    }

    /**
     * The modeling tool used for the value table
     */
    public String get_att0UsedModelingTool() throws NotLoadedException
    {
        // The modeling tool is a plain name string.
        return getPropertyObject( "att0UsedModelingTool").getStringValue();
    }

    /**
     * The WorkspaceObject from which the Att0MeasureValue was published.
     */
    public WorkspaceObject get_att0PublishedFrom() throws NotLoadedException
    {
        // A null value passes the cast to WorkspaceObject unchanged. Any other class throws
        // ClassCastException.
        return((WorkspaceObject)getPropertyObject( "att0PublishedFrom").getModelObjectValue());
    }

}
