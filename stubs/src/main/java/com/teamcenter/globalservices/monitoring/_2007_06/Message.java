package com.teamcenter.globalservices.monitoring._2007_06;

/**
 * Stand-in for Message of the server's client library, outside code.
 */
public class Message
{
    protected String displayName;
    protected String id;
    protected String messageUser;
    protected String receivedDate;
    protected Message.MessageResult result;

    public String getDisplayName()
    {
        return displayName;
    }

    public String getId()
    {
        return id;
    }

    public String getMessageUser()
    {
        return messageUser;
    }

    public String getReceivedDate()
    {
        return receivedDate;
    }

    public Message.MessageResult getResult()
    {
        return result;
    }

    public static class MessageResult
    {
        protected Sequence[] sequence = new Sequence[0];

        public Sequence[] getSequence()
        {
            return sequence;
        }
    }
}
