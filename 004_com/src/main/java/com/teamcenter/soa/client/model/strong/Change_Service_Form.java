package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Change_Service_Form, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Change_Service_Form extends Form
{
    public Change_Service_Form(Type type, String uid)
    {
        super(type, uid);
    }
}
