package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for stringValue_uHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class stringValue_uHolder
{
    public stringValue_u value;

    public stringValue_uHolder()
    {
    }

    public stringValue_uHolder(stringValue_u initial)
    {
        value = initial;
    }
}
