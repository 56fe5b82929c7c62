/*
 * Fnd0RecipeContainer subtype with three reference getters. It reads mdl0ModelObject as a
 * POM_object, while Mdl0Baseline casts a property of the same name to Mdl0ApplicationModel.
 * mdl0BaselineRevision is cast to WorkspaceObject, and mdl0ConfiguredModel is returned as plain
 * ModelObject with no cast.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0BaselineDefinition extends Fnd0RecipeContainer
{
    public Mdl0BaselineDefinition(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public POM_object get_mdl0ModelObject()
        throws NotLoadedException
    {
        return (POM_object)getPropertyObject("mdl0ModelObject").getModelObjectValue();
    }

    public WorkspaceObject get_mdl0BaselineRevision()
        throws NotLoadedException
    {
        return (WorkspaceObject)getPropertyObject("mdl0BaselineRevision").getModelObjectValue();
    }

    public ModelObject get_mdl0ConfiguredModel()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0ConfiguredModel").getModelObjectValue();
    }
}
