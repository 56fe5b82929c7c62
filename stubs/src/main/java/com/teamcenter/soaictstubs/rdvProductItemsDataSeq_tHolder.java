package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvProductItemsDataSeq_tHolder of the server's client library, outside code: a
 * holder keeps a value that the called operation fills in place.
 */
public class rdvProductItemsDataSeq_tHolder
{
    public rdvProductItemsData_s[] value;

    public rdvProductItemsDataSeq_tHolder()
    {
    }

    public rdvProductItemsDataSeq_tHolder(rdvProductItemsData_s[] initial)
    {
        value = initial;
    }
}
