package com.teamcenter.schemas.core._2007_01.session;

/**
 * Stand-in for SetObjectPropertyPolicyOutput of the server's client library, outside code.
 */
public class SetObjectPropertyPolicyOutput
{
    protected boolean out;

    public boolean isOut()
    {
        return out;
    }
}
