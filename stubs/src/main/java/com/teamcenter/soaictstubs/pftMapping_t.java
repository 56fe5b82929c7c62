package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMapping_t of the server's client library, outside code.
 */
public class pftMapping_t
{
    public pftMapping_t(String string, String string1, boolean boolean2, boolean boolean3, attrMapping_t[] attrMappings)
    {
    }
}
