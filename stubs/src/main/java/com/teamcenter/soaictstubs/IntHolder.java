package com.teamcenter.soaictstubs;

/**
 * Stand-in for IntHolder of the server's client library, outside code: a holder keeps a value that
 * the called operation fills in place.
 */
public class IntHolder
{
    public int value;

    public IntHolder()
    {
    }

    public IntHolder(int initial)
    {
        value = initial;
    }
}
