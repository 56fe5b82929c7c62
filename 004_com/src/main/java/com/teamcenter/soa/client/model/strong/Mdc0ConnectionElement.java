/*
 * Mdl0ConditionalElement subtype that adds a connection id string and two end references, and
 * inherits that class's getters. Unlike in Mdc0Connection, the ends here are cast to POM_object,
 * so an end of another class throws ClassCastException.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdc0ConnectionElement extends Mdl0ConditionalElement
{
    public Mdc0ConnectionElement(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public String get_mdc0ConnectionId()
        throws NotLoadedException
    {
        return getPropertyObject("mdc0ConnectionId").getStringValue();
    }

    public POM_object get_mdc0End1()
        throws NotLoadedException
    {
        return (POM_object)getPropertyObject("mdc0End1").getModelObjectValue();
    }

    public POM_object get_mdc0End2()
        throws NotLoadedException
    {
        return (POM_object)getPropertyObject("mdc0End2").getModelObjectValue();
    }
}
