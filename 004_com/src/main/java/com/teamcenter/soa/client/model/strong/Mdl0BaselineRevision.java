/*
 * ItemRevision subtype whose getters read a reference to Mdl0BaselineDefinition, two strings, a
 * snapshot time and an array of supporting baselines. The definition reference is cast to
 * Mdl0BaselineDefinition, whose own mdl0BaselineRevision getter returns only a WorkspaceObject.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

public class Mdl0BaselineRevision extends ItemRevision
{
    public Mdl0BaselineRevision(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public Mdl0BaselineDefinition get_mdl0BaselineDefinition()
        throws NotLoadedException
    {
        return (Mdl0BaselineDefinition)getPropertyObject("mdl0BaselineDefinition").getModelObjectValue();
    }

    public String get_mdl0Closure()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0Closure").getStringValue();
    }

    public String get_mdl0BaselineType()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0BaselineType").getStringValue();
    }

    /**
     * The value comes back through getCalendarValue as a java.util.Calendar, which carries its own
     * time zone along with the instant.
     */
    public Calendar get_mdl0SnapshotDate()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0SnapshotDate").getCalendarValue();
    }

    /**
     * The supporting baselines come back as an untyped ModelObject array, so callers must check
     * each element's class before casting it.
     */
    public ModelObject[] get_Mdl0SupportingBaseline()
        throws NotLoadedException
    {
        return getPropertyObject("Mdl0SupportingBaseline").getModelObjectArrayValue();
    }
}
