package com.teamcenter.soaictstubs;

/**
 * Stand-in for icsLabelSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class icsLabelSeq_tHolder
{
    public icsLabel_s[] value;

    public icsLabelSeq_tHolder()
    {
    }

    public icsLabelSeq_tHolder(icsLabel_s[] initial)
    {
        value = initial;
    }
}
