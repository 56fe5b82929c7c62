package com.teamcenter.soaictstubs;

/**
 * Stand-in for attrMapping_t of the server's client library, outside code.
 */
public class attrMapping_t
{
    public int attrId;
    public pftColumnDescriptor_t columnDescriptor;

    public attrMapping_t(int attrId, pftColumnDescriptor_t columnDescriptor)
    {
        this.attrId = attrId;
        this.columnDescriptor = columnDescriptor;
    }
}
