package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for stringValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class stringValue_u
{
    private byte[] string_value;
    private String branch;

    public stringValue_u()
    {
    }

    public void __default()
    {
        branch = null;
    }

    public boolean is_string_value()
    {
        return "string_value".equals(branch);
    }

    public Object string_value()
    {
        return (Object) string_value;
    }

    public void string_value(byte[] bytes)
    {
        this.string_value = bytes;
        branch = "string_value";
    }
}
