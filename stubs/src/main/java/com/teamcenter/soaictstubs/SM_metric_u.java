package com.teamcenter.soaictstubs;

/**
 * Stand-in for SM_metric_u of the server's client library, outside code: one of its branches holds
 * the value, set and read by the operation and its caller.
 */
public class SM_metric_u
{
    private int counter32;
    private int numericid32;
    private String branch;

    public SM_metric_u()
    {
    }

    public void counter32(int int0)
    {
        this.counter32 = int0;
        branch = "counter32";
    }

    public void numericid32(int int0)
    {
        this.numericid32 = int0;
        branch = "numericid32";
    }
}
