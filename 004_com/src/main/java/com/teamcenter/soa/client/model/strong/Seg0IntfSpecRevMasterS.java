package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Seg0IntfSpecRevMasterS, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Seg0IntfSpecRevMasterS extends Form
{
    public Seg0IntfSpecRevMasterS(Type type, String uid)
    {
        super(type, uid);
    }
}
