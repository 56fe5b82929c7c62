package com.teamcenter.soaictstubs;

/**
 * Stand-in for StringHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class StringHolder
{
    public String value;

    public StringHolder()
    {
    }

    public StringHolder(String initial)
    {
        value = initial;
    }
}
