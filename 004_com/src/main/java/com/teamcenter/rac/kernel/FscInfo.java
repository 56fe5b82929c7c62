/*
 * The three identifiers are set only by the constructor and read through getters; no member
 * changes them afterwards.
 */
package com.teamcenter.rac.kernel;

/**
 * Identifiers of an FSC, its file store group and its load balancer.
 */
public class FscInfo
{
    private String fscId;
    private String fileStoreGroupId;
    private String loadBalancerId;

    /**
     * Arguments are stored as given, null included, with no checks.
     */
    public FscInfo(final String fscId, final String fileStoreGroupId, final String loadBalancerId)
    {
        this.fscId = fscId;
        this.fileStoreGroupId = fileStoreGroupId;
        this.loadBalancerId = loadBalancerId;
    }

    public String getFileStoreGroupId()
    {
        return fileStoreGroupId;
    }

    public String getFscId()
    {
        return fscId;
    }

    public String getLoadBalancerId()
    {
        return loadBalancerId;
    }
}
