package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for floatValueSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class floatValueSeq_tHolder
{
    public floatValue_u[] value;

    public floatValueSeq_tHolder()
    {
    }

    public floatValueSeq_tHolder(floatValue_u[] initial)
    {
        value = initial;
    }
}
