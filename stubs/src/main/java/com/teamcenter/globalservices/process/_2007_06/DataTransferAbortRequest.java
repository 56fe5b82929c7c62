package com.teamcenter.globalservices.process._2007_06;

/**
 * Stand-in for DataTransferAbortRequest of the server's client library, outside code.
 */
public class DataTransferAbortRequest
{
    protected String guaranteedDelivery;
    protected String messageId;
    protected String synchronous;

    public void setGuaranteedDelivery(String string)
    {
        this.guaranteedDelivery = string;
    }

    public void setMessageId(String string)
    {
        this.messageId = string;
    }

    public void setSynchronous(String string)
    {
        this.synchronous = string;
    }
}
