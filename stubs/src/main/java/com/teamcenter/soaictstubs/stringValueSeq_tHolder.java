package com.teamcenter.soaictstubs;

/**
 * Stand-in for stringValueSeq_tHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class stringValueSeq_tHolder
{
    public String[] value;

    public stringValueSeq_tHolder()
    {
    }

    public stringValueSeq_tHolder(String[] initial)
    {
        value = initial;
    }
}
