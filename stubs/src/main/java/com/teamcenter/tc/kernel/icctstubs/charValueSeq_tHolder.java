package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for charValueSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class charValueSeq_tHolder
{
    public charValue_u[] value;

    public charValueSeq_tHolder()
    {
    }

    public charValueSeq_tHolder(charValue_u[] initial)
    {
        value = initial;
    }
}
