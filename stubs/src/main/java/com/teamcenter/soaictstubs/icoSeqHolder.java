package com.teamcenter.soaictstubs;

/**
 * Stand-in for icoSeqHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class icoSeqHolder
{
    public ico_s[] value;

    public icoSeqHolder()
    {
    }

    public icoSeqHolder(ico_s[] initial)
    {
        value = initial;
    }
}
