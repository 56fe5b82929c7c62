package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for booleanValue_u of the server's client library, outside code.
 */
public class booleanValue_u
{
    public boolean boolean_value()
    {
        return false;
    }

    public boolean boolean_value(boolean boolean0)
    {
        return false;
    }

    public boolean is_boolean_value()
    {
        return false;
    }
}
