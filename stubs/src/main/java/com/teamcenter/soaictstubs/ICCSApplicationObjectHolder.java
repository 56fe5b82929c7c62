package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSApplicationObjectHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class ICCSApplicationObjectHolder
{
    public ICCSApplicationObject value;

    public ICCSApplicationObjectHolder()
    {
    }

    public ICCSApplicationObjectHolder(ICCSApplicationObject initial)
    {
        value = initial;
    }
}
