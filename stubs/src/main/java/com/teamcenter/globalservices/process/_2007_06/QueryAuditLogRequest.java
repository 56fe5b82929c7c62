package com.teamcenter.globalservices.process._2007_06;

/**
 * Stand-in for QueryAuditLogRequest of the server's client library, outside code.
 */
public class QueryAuditLogRequest
{
    protected String guaranteedDelivery;
    protected String synchronous;
    protected String whereClause;

    public void setGuaranteedDelivery(String string)
    {
        this.guaranteedDelivery = string;
    }

    public void setSynchronous(String string)
    {
        this.synchronous = string;
    }

    public void setWhereClause(String string)
    {
        this.whereClause = string;
    }
}
