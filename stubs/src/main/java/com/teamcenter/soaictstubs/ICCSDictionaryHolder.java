package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSDictionaryHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class ICCSDictionaryHolder
{
    public Object value;

    public ICCSDictionaryHolder()
    {
    }

    public ICCSDictionaryHolder(Object initial)
    {
        value = initial;
    }
}
