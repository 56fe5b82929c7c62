package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for stringSeqValue_uHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class stringSeqValue_uHolder
{
    public Object value;

    public stringSeqValue_uHolder()
    {
    }

    public stringSeqValue_uHolder(Object initial)
    {
        value = initial;
    }
}
