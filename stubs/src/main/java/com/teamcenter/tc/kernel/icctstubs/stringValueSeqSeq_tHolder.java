package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for stringValueSeqSeq_tHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class stringValueSeqSeq_tHolder
{
    public stringValue_u[][] value;

    public stringValueSeqSeq_tHolder()
    {
    }

    public stringValueSeqSeq_tHolder(stringValue_u[][] initial)
    {
        value = initial;
    }
}
