package com.teamcenter.soaictstubs;

/**
 * Stand-in for icspropSeqSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class icspropSeqSeq_tHolder
{
    public ICSProperty_s[][] value;

    public icspropSeqSeq_tHolder()
    {
    }

    public icspropSeqSeq_tHolder(ICSProperty_s[][] initial)
    {
        value = initial;
    }
}
