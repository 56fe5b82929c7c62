package com.teamcenter.soaictstubs;

/**
 * Stand-in for BooleanHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class BooleanHolder
{
    public boolean value;

    public BooleanHolder()
    {
    }

    public BooleanHolder(boolean initial)
    {
        value = initial;
    }
}
