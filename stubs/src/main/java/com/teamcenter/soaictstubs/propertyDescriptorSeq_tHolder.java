package com.teamcenter.soaictstubs;

/**
 * Stand-in for propertyDescriptorSeq_tHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class propertyDescriptorSeq_tHolder
{
    public propertyDescriptor_s[] value;

    public propertyDescriptorSeq_tHolder()
    {
    }

    public propertyDescriptorSeq_tHolder(propertyDescriptor_s[] initial)
    {
        value = initial;
    }
}
