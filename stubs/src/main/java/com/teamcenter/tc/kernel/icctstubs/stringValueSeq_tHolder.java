package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for stringValueSeq_tHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class stringValueSeq_tHolder
{
    public stringValue_u[] value;

    public stringValueSeq_tHolder()
    {
    }

    public stringValueSeq_tHolder(stringValue_u[] initial)
    {
        value = initial;
    }
}
