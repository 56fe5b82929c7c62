package com.teamcenter.soaictstubs;

/**
 * Stand-in for pieRulesInfoSeq_tHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class pieRulesInfoSeq_tHolder
{
    public Object value;

    public pieRulesInfoSeq_tHolder()
    {
    }

    public pieRulesInfoSeq_tHolder(Object initial)
    {
        value = initial;
    }
}
