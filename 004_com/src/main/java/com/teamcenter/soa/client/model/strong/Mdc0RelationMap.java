/*
 * POM_application_object subtype that joins a list of Mdl0CopyStableRelation objects with one
 * Mdc0OrderedElementGroup; both are read by property name.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

public class Mdc0RelationMap extends POM_application_object
{
    public Mdc0RelationMap(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public Mdl0CopyStableRelation[] get_mdc03DRelationList()
        throws NotLoadedException
    {
        // The list is copied into a Mdl0CopyStableRelation array sized to the list, so an empty
        // list gives a zero-length array and an element of another class raises
        // ArrayStoreException.
        List modelObjs = getPropertyObject("mdc03DRelationList").getModelObjectListValue();
        return (Mdl0CopyStableRelation[])modelObjs.toArray(new Mdl0CopyStableRelation[modelObjs.size()]);
    }

    public Mdc0OrderedElementGroup get_mdc0OrderedElementGroup()
        throws NotLoadedException
    {
        return (Mdc0OrderedElementGroup)getPropertyObject("mdc0OrderedElementGroup").getModelObjectValue();
    }
}
