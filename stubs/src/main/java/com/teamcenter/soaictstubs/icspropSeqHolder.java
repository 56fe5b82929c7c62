package com.teamcenter.soaictstubs;

/**
 * Stand-in for icspropSeqHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class icspropSeqHolder
{
    public ICSProperty_s[] value;

    public icspropSeqHolder()
    {
    }

    public icspropSeqHolder(ICSProperty_s[] initial)
    {
        value = initial;
    }
}
