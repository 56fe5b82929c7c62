package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Common_Engineering_Form, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Common_Engineering_Form extends Form
{
    public Common_Engineering_Form(Type type, String uid)
    {
        super(type, uid);
    }
}
