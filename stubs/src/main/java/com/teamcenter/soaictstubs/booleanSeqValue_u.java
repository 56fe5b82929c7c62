package com.teamcenter.soaictstubs;

/**
 * Stand-in for booleanSeqValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class booleanSeqValue_u
{
    private String branch;

    public booleanSeqValue_u()
    {
    }
}
