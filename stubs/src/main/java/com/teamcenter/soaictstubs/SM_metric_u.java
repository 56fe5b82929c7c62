package com.teamcenter.soaictstubs;

/**
 * Stand-in for SM_metric_u of the server's client library, outside code.
 */
public class SM_metric_u
{
    public void counter32(int int0)
    {
    }

    public void numericid32(int int0)
    {
    }
}
