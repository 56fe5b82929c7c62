package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for bmfExtensionDescDetailSeq_tHolder of the server's client library, outside code: a
 * holder keeps a value that the called operation fills in place.
 */
public class bmfExtensionDescDetailSeq_tHolder
{
    public bmfExtensionDescDetail_s[] value;

    public bmfExtensionDescDetailSeq_tHolder()
    {
    }

    public bmfExtensionDescDetailSeq_tHolder(bmfExtensionDescDetail_s[] initial)
    {
        value = initial;
    }
}
