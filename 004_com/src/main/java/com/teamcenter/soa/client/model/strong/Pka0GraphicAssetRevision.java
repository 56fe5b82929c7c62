package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Pka0GraphicAssetRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Pka0GraphicAssetRevision extends ItemRevision
{
    public Pka0GraphicAssetRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
