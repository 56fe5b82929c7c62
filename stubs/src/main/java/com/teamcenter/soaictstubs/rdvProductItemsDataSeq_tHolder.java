package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvProductItemsDataSeq_tHolder of the server's client library, outside code: a
 * holder keeps a value that the called operation fills in place.
 */
public class rdvProductItemsDataSeq_tHolder
{
    public Object value;

    public rdvProductItemsDataSeq_tHolder()
    {
    }

    public rdvProductItemsDataSeq_tHolder(Object initial)
    {
        value = initial;
    }
}
