package com.teamcenter.soaictstubs;

/**
 * Stand-in for icsunitdefinitionSeqHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class icsunitdefinitionSeqHolder
{
    public Object value;

    public icsunitdefinitionSeqHolder()
    {
    }

    public icsunitdefinitionSeqHolder(Object initial)
    {
        value = initial;
    }
}
