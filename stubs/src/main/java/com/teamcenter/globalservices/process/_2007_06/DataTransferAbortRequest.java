package com.teamcenter.globalservices.process._2007_06;

/**
 * Stand-in for DataTransferAbortRequest of the server's client library, outside code.
 */
public class DataTransferAbortRequest
{
    public void setGuaranteedDelivery(String string)
    {
    }

    public void setMessageId(String string)
    {
    }

    public void setSynchronous(String string)
    {
    }
}
