package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for booleanValueSeq_tHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class booleanValueSeq_tHolder
{
    public booleanValue_u[] value;

    public booleanValueSeq_tHolder()
    {
    }

    public booleanValueSeq_tHolder(booleanValue_u[] initial)
    {
        value = initial;
    }
}
