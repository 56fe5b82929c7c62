package com.teamcenter.globalservices.process._2007_06;

/**
 * Stand-in for DataTransferResumeRequest of the server's client library, outside code.
 */
public class DataTransferResumeRequest
{
    public void setGuaranteedDelivery(String string)
    {
    }

    public void setMessageId(String string)
    {
    }

    public void setResume(boolean boolean0)
    {
    }

    public void setSynchronous(String string)
    {
    }
}
