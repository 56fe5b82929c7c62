package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSKeyLovHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class ICCSKeyLovHolder
{
    public Object value;

    public ICCSKeyLovHolder()
    {
    }

    public ICCSKeyLovHolder(Object initial)
    {
        value = initial;
    }
}
