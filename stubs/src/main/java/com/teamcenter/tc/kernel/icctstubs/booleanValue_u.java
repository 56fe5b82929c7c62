package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for booleanValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class booleanValue_u
{
    private boolean boolean_value;
    private String branch;

    public booleanValue_u()
    {
    }

    public boolean boolean_value()
    {
        return boolean_value;
    }

    public void boolean_value(boolean boolean0)
    {
        this.boolean_value = boolean0;
        branch = "boolean_value";
    }

    public boolean is_boolean_value()
    {
        return "boolean_value".equals(branch);
    }
}
