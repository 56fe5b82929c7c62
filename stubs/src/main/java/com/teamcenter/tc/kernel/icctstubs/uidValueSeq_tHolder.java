package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for uidValueSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class uidValueSeq_tHolder
{
    public uidValue_u[] value;

    public uidValueSeq_tHolder()
    {
    }

    public uidValueSeq_tHolder(uidValue_u[] initial)
    {
        value = initial;
    }
}
