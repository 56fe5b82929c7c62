package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type PWT_Part_Form, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class PWT_Part_Form extends Form
{
    public PWT_Part_Form(Type type, String uid)
    {
        super(type, uid);
    }
}
