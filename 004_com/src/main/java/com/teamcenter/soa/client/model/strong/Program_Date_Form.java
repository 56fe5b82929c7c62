package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Program_Date_Form, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Program_Date_Form extends Form
{
    public Program_Date_Form(Type type, String uid)
    {
        super(type, uid);
    }
}
