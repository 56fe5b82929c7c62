package com.teamcenter.soaictstubs;

/**
 * Stand-in for pieTransferModeInfoSeq_tHolder of the server's client library, outside code: a
 * holder keeps a value that the called operation fills in place.
 */
public class pieTransferModeInfoSeq_tHolder
{
    public pieTransferModeInfo_s[] value;

    public pieTransferModeInfoSeq_tHolder()
    {
    }

    public pieTransferModeInfoSeq_tHolder(pieTransferModeInfo_s[] initial)
    {
        value = initial;
    }
}
