package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Pka0DigitalAssetRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Pka0DigitalAssetRevision extends ItemRevision
{
    public Pka0DigitalAssetRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
