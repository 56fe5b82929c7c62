/*
 * Typed reads of a POM_object subtype with a name, a modifiable flag, two end references and an
 * owning object. The two ends are returned as plain ModelObject with no cast, so any model class
 * can sit at either end. The owning object is cast to WorkspaceObject, so any other class throws
 * ClassCastException.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdc0Connection extends POM_object
{
    public Mdc0Connection(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public boolean get_is_modifiable()
        throws NotLoadedException
    {
        return getPropertyObject("is_modifiable").getBoolValue();
    }

    public String get_mdc0Name()
        throws NotLoadedException
    {
        return getPropertyObject("mdc0Name").getStringValue();
    }

    public ModelObject get_mdc0End1()
        throws NotLoadedException
    {
        return getPropertyObject("mdc0End1").getModelObjectValue();
    }

    public ModelObject get_mdc0End2()
        throws NotLoadedException
    {
        return getPropertyObject("mdc0End2").getModelObjectValue();
    }

    public WorkspaceObject get_mdc0OwningObject()
        throws NotLoadedException
    {
        return (WorkspaceObject)getPropertyObject("mdc0OwningObject").getModelObjectValue();
    }
}
