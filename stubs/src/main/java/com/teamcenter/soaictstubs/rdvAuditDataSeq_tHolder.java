package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvAuditDataSeq_tHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class rdvAuditDataSeq_tHolder
{
    public rdvAuditData_s[] value;

    public rdvAuditDataSeq_tHolder()
    {
    }

    public rdvAuditDataSeq_tHolder(rdvAuditData_s[] initial)
    {
        value = initial;
    }
}
