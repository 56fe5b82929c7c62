package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvGOIOptionDataSeq_tHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class rdvGOIOptionDataSeq_tHolder
{
    public rdvGOIOptionData_s[] value;

    public rdvGOIOptionDataSeq_tHolder()
    {
    }

    public rdvGOIOptionDataSeq_tHolder(rdvGOIOptionData_s[] initial)
    {
        value = initial;
    }
}
