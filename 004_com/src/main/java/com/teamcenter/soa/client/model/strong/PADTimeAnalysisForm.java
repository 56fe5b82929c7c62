package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type PADTimeAnalysisForm, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class PADTimeAnalysisForm extends Form
{
    public PADTimeAnalysisForm(Type type, String uid)
    {
        super(type, uid);
    }
}
