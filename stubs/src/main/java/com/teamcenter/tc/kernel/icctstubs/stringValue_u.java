package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for stringValue_u of the server's client library, outside code.
 */
public class stringValue_u
{
    public void __default()
    {
    }

    public boolean is_string_value()
    {
        return false;
    }

    public Object string_value()
    {
        return null;
    }

    public void string_value(byte[] bytes)
    {
    }
}
