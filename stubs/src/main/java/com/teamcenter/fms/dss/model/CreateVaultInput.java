package com.teamcenter.fms.dss.model;

import java.util.Map;

/**
 * Stand-in for CreateVaultInput of the server's client library, outside code.
 */
public class CreateVaultInput
{
    public Map<String, String> getTags()
    {
        return null;
    }

    public String getVaultName()
    {
        return null;
    }
}
