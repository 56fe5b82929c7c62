package com.teamcenter.soaictstubs;

/**
 * Stand-in for uidValueSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class uidValueSeq_tHolder
{
    public String[] value;

    public uidValueSeq_tHolder()
    {
    }

    public uidValueSeq_tHolder(String[] initial)
    {
        value = initial;
    }
}
