package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSDictionaryHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class ICCSDictionaryHolder
{
    public ICCSDictionary value;

    public ICCSDictionaryHolder()
    {
    }

    public ICCSDictionaryHolder(ICCSDictionary initial)
    {
        value = initial;
    }
}
