package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Seg0AlignmentMapMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Seg0AlignmentMapMaster extends Form
{
    public Seg0AlignmentMapMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
