package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSKeyLovHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class ICCSKeyLovHolder
{
    public ICCSKeyLov value;

    public ICCSKeyLovHolder()
    {
    }

    public ICCSKeyLovHolder(ICCSKeyLov initial)
    {
        value = initial;
    }
}
