package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for longSeqValue_uHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class longSeqValue_uHolder
{
    public Object value;

    public longSeqValue_uHolder()
    {
    }

    public longSeqValue_uHolder(Object initial)
    {
        value = initial;
    }
}
