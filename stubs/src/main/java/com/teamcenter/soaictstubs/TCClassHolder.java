package com.teamcenter.soaictstubs;

/**
 * Stand-in for TCClassHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class TCClassHolder
{
    public TCClass value;

    public TCClassHolder()
    {
    }

    public TCClassHolder(TCClass initial)
    {
        value = initial;
    }
}
