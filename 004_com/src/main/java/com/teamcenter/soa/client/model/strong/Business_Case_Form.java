package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Business_Case_Form, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Business_Case_Form extends Form
{
    public Business_Case_Form(Type type, String uid)
    {
        super(type, uid);
    }
}
