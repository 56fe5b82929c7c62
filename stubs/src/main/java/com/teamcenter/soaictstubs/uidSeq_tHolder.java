package com.teamcenter.soaictstubs;

/**
 * Stand-in for uidSeq_tHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class uidSeq_tHolder
{
    public String[] value;

    public uidSeq_tHolder()
    {
    }

    public uidSeq_tHolder(String[] initial)
    {
        value = initial;
    }
}
