package com.teamcenter.fms.dss.model;

import java.util.Map;

/**
 * Stand-in for CreateVaultInput of the server's client library, outside code.
 */
public class CreateVaultInput
{
    protected Map<String, String> tags;
    protected String vaultName;

    public Map<String, String> getTags()
    {
        return tags;
    }

    public String getVaultName()
    {
        return vaultName;
    }
}
