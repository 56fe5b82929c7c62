package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for floatValue_u of the server's client library, outside code: one of its branches holds
 * the value, set and read by the operation and its caller.
 */
public class floatValue_u
{
    private float float_value;
    private String branch;

    public floatValue_u()
    {
    }

    public float float_value()
    {
        return float_value;
    }

    public void float_value(float float0)
    {
        this.float_value = float0;
        branch = "float_value";
    }

    public boolean is_float_value()
    {
        return "float_value".equals(branch);
    }
}
