package com.teamcenter.soaictstubs;

/**
 * Stand-in for TCClassSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class TCClassSeq_tHolder
{
    public TCClass[] value;

    public TCClassSeq_tHolder()
    {
    }

    public TCClassSeq_tHolder(TCClass[] initial)
    {
        value = initial;
    }
}
