package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type SSP0WorkCardRevisionMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class SSP0WorkCardRevisionMaster extends Form
{
    public SSP0WorkCardRevisionMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
