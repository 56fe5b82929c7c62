package com.teamcenter.schemas.core._2007_01.session;

/**
 * Stand-in for SetObjectPropertyPolicyInput of the server's client library, outside code.
 */
public class SetObjectPropertyPolicyInput
{
    protected String policyName;

    public String getPolicyName()
    {
        return policyName;
    }

    public void setPolicyName(String string)
    {
        this.policyName = string;
    }
}
