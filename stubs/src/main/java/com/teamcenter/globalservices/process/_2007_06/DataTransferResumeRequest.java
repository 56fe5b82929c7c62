package com.teamcenter.globalservices.process._2007_06;

/**
 * Stand-in for DataTransferResumeRequest of the server's client library, outside code.
 */
public class DataTransferResumeRequest
{
    protected String guaranteedDelivery;
    protected String messageId;
    protected boolean resume;
    protected String synchronous;

    public void setGuaranteedDelivery(String string)
    {
        this.guaranteedDelivery = string;
    }

    public void setMessageId(String string)
    {
        this.messageId = string;
    }

    public void setResume(boolean boolean0)
    {
        this.resume = boolean0;
    }

    public void setSynchronous(String string)
    {
        this.synchronous = string;
    }
}
