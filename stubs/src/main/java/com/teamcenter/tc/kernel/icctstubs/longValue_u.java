package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for longValue_u of the server's client library, outside code: one of its branches holds
 * the value, set and read by the operation and its caller.
 */
public class longValue_u
{
    private int long_value;
    private String branch;

    public longValue_u()
    {
    }

    public boolean is_long_value()
    {
        return "long_value".equals(branch);
    }

    public int long_value()
    {
        return long_value;
    }

    public void long_value(int int0)
    {
        this.long_value = int0;
        branch = "long_value";
    }

    public void long_value(short short0)
    {
        this.long_value = (int) short0;
        branch = "long_value";
    }
}
