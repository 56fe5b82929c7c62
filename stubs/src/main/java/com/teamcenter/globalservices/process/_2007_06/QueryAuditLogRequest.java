package com.teamcenter.globalservices.process._2007_06;

/**
 * Stand-in for QueryAuditLogRequest of the server's client library, outside code.
 */
public class QueryAuditLogRequest
{
    public void setGuaranteedDelivery(String string)
    {
    }

    public void setSynchronous(String string)
    {
    }

    public void setWhereClause(String string)
    {
    }
}
