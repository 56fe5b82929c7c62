package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for doubleValue_u of the server's client library, outside code.
 */
public class doubleValue_u
{
    public double double_value()
    {
        return 0;
    }

    public double double_value(double double0)
    {
        return 0;
    }

    public boolean is_double_value()
    {
        return false;
    }
}
