package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type DPVShiftTimeStorage, built on POM_object. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class DPVShiftTimeStorage extends POM_object
{
    public DPVShiftTimeStorage(Type type, String uid)
    {
        super(type, uid);
    }
}
