package com.teamcenter.soaictstubs;

/**
 * Stand-in for icsunitdefinitionSeqHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class icsunitdefinitionSeqHolder
{
    public ICSUNITDefinition_s[] value;

    public icsunitdefinitionSeqHolder()
    {
    }

    public icsunitdefinitionSeqHolder(ICSUNITDefinition_s[] initial)
    {
        value = initial;
    }
}
