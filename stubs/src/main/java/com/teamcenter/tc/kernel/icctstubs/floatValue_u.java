package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for floatValue_u of the server's client library, outside code.
 */
public class floatValue_u
{
    public float float_value()
    {
        return 0;
    }

    public float float_value(float float0)
    {
        return 0;
    }

    public boolean is_float_value()
    {
        return false;
    }
}
