package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSClassHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class ICCSClassHolder
{
    public ICCSClass value;

    public ICCSClassHolder()
    {
    }

    public ICCSClassHolder(ICCSClass initial)
    {
        value = initial;
    }
}
