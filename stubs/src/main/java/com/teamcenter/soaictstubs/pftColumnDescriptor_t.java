package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftColumnDescriptor_t of the server's client library, outside code.
 */
public class pftColumnDescriptor_t
{
    public String name;
    public String type;

    public pftColumnDescriptor_t(String name, String type)
    {
        this.name = name;
        this.type = type;
    }
}
