package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for doubleValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class doubleValue_u
{
    private double double_value;
    private String branch;

    public doubleValue_u()
    {
    }

    public double double_value()
    {
        return double_value;
    }

    public void double_value(double double0)
    {
        this.double_value = double0;
        branch = "double_value";
    }

    public boolean is_double_value()
    {
        return "double_value".equals(branch);
    }
}
