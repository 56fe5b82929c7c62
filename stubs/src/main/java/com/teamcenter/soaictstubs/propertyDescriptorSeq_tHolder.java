package com.teamcenter.soaictstubs;

/**
 * Stand-in for propertyDescriptorSeq_tHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class propertyDescriptorSeq_tHolder
{
    public Object value;

    public propertyDescriptorSeq_tHolder()
    {
    }

    public propertyDescriptorSeq_tHolder(Object initial)
    {
        value = initial;
    }
}
