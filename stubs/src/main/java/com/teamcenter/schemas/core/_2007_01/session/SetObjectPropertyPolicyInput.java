package com.teamcenter.schemas.core._2007_01.session;

/**
 * Stand-in for SetObjectPropertyPolicyInput of the server's client library, outside code.
 */
public class SetObjectPropertyPolicyInput
{
    public String getPolicyName()
    {
        return null;
    }

    public void setPolicyName(String string)
    {
    }
}
