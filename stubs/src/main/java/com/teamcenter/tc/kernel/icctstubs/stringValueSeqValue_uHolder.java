package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for stringValueSeqValue_uHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class stringValueSeqValue_uHolder
{
    public stringValueSeqValue_u value;

    public stringValueSeqValue_uHolder()
    {
    }

    public stringValueSeqValue_uHolder(stringValueSeqValue_u initial)
    {
        value = initial;
    }
}
