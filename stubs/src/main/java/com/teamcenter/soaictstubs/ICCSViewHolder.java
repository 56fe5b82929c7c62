package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSViewHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class ICCSViewHolder
{
    public ICCSView value;

    public ICCSViewHolder()
    {
    }

    public ICCSViewHolder(ICCSView initial)
    {
        value = initial;
    }
}
