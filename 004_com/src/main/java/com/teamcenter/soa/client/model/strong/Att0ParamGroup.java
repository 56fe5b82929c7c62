package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * An Att0ParamGroup structures parameter values and child parameter groups.
 *
 */
public class Att0ParamGroup extends WorkspaceObject
{
    /**
     * Create an instance of Att0ParamGroup.
     * @param type
     * @param uid
     */
    public Att0ParamGroup( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * parent object of the group
     */
    public WorkspaceObject get_att0Parent() throws NotLoadedException
    {
        // The parent is typed only as WorkspaceObject, so it need not be another Att0ParamGroup.
        return((WorkspaceObject)getPropertyObject( "att0Parent").getModelObjectValue());
    }

    /**
     * Project in which the parameter group is defined
     */
    public Att0ParamProject get_att0ParamProject() throws NotLoadedException
    {
        // A null value passes the cast unchanged. A value of another class throws
        // ClassCastException.
        return((Att0ParamProject)getPropertyObject( "att0ParamProject").getModelObjectValue());
    }

    /**
     * the parameter values a group has
     */
    public ModelObject[] get_Att0HasParamValue() throws NotLoadedException
    {
        // Att0HasParamValue and att0ChildParamValues are distinct properties with different names,
        // so keep each spelling exact.
        return getPropertyObject ( "Att0HasParamValue").getModelObjectArrayValue();
    }

    /**
     * the multiple ParamGroups a group has
     */
    public ModelObject[] get_att0ChildParamGroups() throws NotLoadedException
    {
        // Child groups allow nesting. Walking the tree means calling this getter again on each
        // child after casting it.
        return getPropertyObject ( "att0ChildParamGroups").getModelObjectArrayValue();
    }

    /**
     * the multiple parameterValues a ParamGroup has
     */
    public ModelObject[] get_att0ChildParamValues() throws NotLoadedException
    {
        return getPropertyObject ( "att0ChildParamValues").getModelObjectArrayValue();
    }

}
