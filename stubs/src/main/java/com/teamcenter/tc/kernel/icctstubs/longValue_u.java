package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for longValue_u of the server's client library, outside code.
 */
public class longValue_u
{
    public boolean is_long_value()
    {
        return false;
    }

    public int long_value()
    {
        return 0;
    }

    public int long_value(int int0)
    {
        return 0;
    }

    public int long_value(short short0)
    {
        return 0;
    }
}
