package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type SSS0JobActivity, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class SSS0JobActivity extends Item
{
    public SSS0JobActivity(Type type, String uid)
    {
        super(type, uid);
    }
}
