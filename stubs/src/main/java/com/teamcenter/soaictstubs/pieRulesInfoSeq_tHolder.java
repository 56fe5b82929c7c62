package com.teamcenter.soaictstubs;

/**
 * Stand-in for pieRulesInfoSeq_tHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class pieRulesInfoSeq_tHolder
{
    public pieRulesInfo_s[] value;

    public pieRulesInfoSeq_tHolder()
    {
    }

    public pieRulesInfoSeq_tHolder(pieRulesInfo_s[] initial)
    {
        value = initial;
    }
}
