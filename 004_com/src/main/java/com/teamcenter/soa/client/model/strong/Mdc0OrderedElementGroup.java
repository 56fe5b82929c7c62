/*
 * Mdl0ModelArtifact subtype giving typed reads of an element list, of start, end and specification
 * element references, and of an id string. Every reference is cast to Mdl0ConditionalElement, so
 * any other class makes the getter throw.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

public class Mdc0OrderedElementGroup extends Mdl0ModelArtifact
{
    public Mdc0OrderedElementGroup(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public Mdl0ConditionalElement[] get_mdc0Elements()
        throws NotLoadedException
    {
        // The list is copied into a typed array of exactly its size, so an empty list gives a
        // zero-length array. An element that is not a Mdl0ConditionalElement makes toArray throw
        // ArrayStoreException.
        List modelObjs = getPropertyObject("mdc0Elements").getModelObjectListValue();
        return (Mdl0ConditionalElement[])modelObjs.toArray(new Mdl0ConditionalElement[modelObjs.size()]);
    }

    public Mdl0ConditionalElement get_mdc0EndElement()
        throws NotLoadedException
    {
        return (Mdl0ConditionalElement)getPropertyObject("mdc0EndElement").getModelObjectValue();
    }

    public Mdl0ConditionalElement get_mdc0Specification()
        throws NotLoadedException
    {
        return (Mdl0ConditionalElement)getPropertyObject("mdc0Specification").getModelObjectValue();
    }

    public Mdl0ConditionalElement get_mdc0StartElement()
        throws NotLoadedException
    {
        return (Mdl0ConditionalElement)getPropertyObject("mdc0StartElement").getModelObjectValue();
    }

    public String get_mdc0OegId()
        throws NotLoadedException
    {
        return getPropertyObject("mdc0OegId").getStringValue();
    }
}
