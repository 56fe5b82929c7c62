package com.teamcenter.globalservices.monitoring._2007_06;

/**
 * Stand-in for Sequence of the server's client library, outside code.
 */
public class Sequence
{
    protected Activity[] activity;

    public Activity[] getActivity()
    {
        return activity;
    }
}
