package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingN_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class pftMappingN_tHolder
{
    public Object value;

    public pftMappingN_tHolder()
    {
    }

    public pftMappingN_tHolder(Object initial)
    {
        value = initial;
    }
}
