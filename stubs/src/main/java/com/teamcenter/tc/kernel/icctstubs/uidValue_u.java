package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for uidValue_u of the server's client library, outside code: one of its branches holds
 * the value, set and read by the operation and its caller.
 */
public class uidValue_u
{
    private byte[] uid_value;
    private String branch;

    public uidValue_u()
    {
    }

    public void __default()
    {
        branch = null;
    }

    public boolean is_uid_value()
    {
        return "uid_value".equals(branch);
    }

    public Object uid_value()
    {
        return (Object) uid_value;
    }

    public void uid_value(byte[] bytes)
    {
        this.uid_value = bytes;
        branch = "uid_value";
    }
}
