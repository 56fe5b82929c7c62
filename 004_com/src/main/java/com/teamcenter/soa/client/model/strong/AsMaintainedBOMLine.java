package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type AsMaintainedBOMLine, built on BOMLine. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class AsMaintainedBOMLine extends BOMLine
{
    public AsMaintainedBOMLine(Type type, String uid)
    {
        super(type, uid);
    }
}
