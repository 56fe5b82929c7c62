package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for tagSeqSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class tagSeqSeq_tHolder
{
    public Object value;

    public tagSeqSeq_tHolder()
    {
    }

    public tagSeqSeq_tHolder(Object initial)
    {
        value = initial;
    }
}
