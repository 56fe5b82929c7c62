package com.teamcenter.soaictstubs;

/**
 * Stand-in for stringValueSeqSeq_tHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class stringValueSeqSeq_tHolder
{
    public String[][] value;

    public stringValueSeqSeq_tHolder()
    {
    }

    public stringValueSeqSeq_tHolder(String[][] initial)
    {
        value = initial;
    }
}
