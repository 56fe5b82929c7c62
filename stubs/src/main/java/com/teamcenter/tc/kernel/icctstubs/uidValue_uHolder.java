package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for uidValue_uHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class uidValue_uHolder
{
    public uidValue_u value;

    public uidValue_uHolder()
    {
    }

    public uidValue_uHolder(uidValue_u initial)
    {
        value = initial;
    }
}
