package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSClassHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class ICCSClassHolder
{
    public Object value;

    public ICCSClassHolder()
    {
    }

    public ICCSClassHolder(Object initial)
    {
        value = initial;
    }
}
