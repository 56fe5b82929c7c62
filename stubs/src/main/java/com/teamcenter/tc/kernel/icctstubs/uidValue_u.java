package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for uidValue_u of the server's client library, outside code.
 */
public class uidValue_u
{
    public void __default()
    {
    }

    public boolean is_uid_value()
    {
        return false;
    }

    public Object uid_value()
    {
        return null;
    }

    public void uid_value(byte[] bytes)
    {
    }
}
