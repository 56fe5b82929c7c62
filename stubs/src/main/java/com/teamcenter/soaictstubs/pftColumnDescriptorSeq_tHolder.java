package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftColumnDescriptorSeq_tHolder of the server's client library, outside code: a
 * holder keeps a value that the called operation fills in place.
 */
public class pftColumnDescriptorSeq_tHolder
{
    public pftColumnDescriptor_t[] value;

    public pftColumnDescriptorSeq_tHolder()
    {
    }

    public pftColumnDescriptorSeq_tHolder(pftColumnDescriptor_t[] initial)
    {
        value = initial;
    }
}
