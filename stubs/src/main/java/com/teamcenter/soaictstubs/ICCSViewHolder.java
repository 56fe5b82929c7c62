package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSViewHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class ICCSViewHolder
{
    public Object value;

    public ICCSViewHolder()
    {
    }

    public ICCSViewHolder(Object initial)
    {
        value = initial;
    }
}
