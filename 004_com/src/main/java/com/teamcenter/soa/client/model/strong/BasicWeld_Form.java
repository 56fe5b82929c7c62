package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type BasicWeld_Form, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class BasicWeld_Form extends Form
{
    public BasicWeld_Form(Type type, String uid)
    {
        super(type, uid);
    }
}
