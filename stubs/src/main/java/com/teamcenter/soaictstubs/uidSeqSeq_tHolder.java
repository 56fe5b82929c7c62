package com.teamcenter.soaictstubs;

/**
 * Stand-in for uidSeqSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class uidSeqSeq_tHolder
{
    public String[][] value;

    public uidSeqSeq_tHolder()
    {
    }

    public uidSeqSeq_tHolder(String[][] initial)
    {
        value = initial;
    }
}
