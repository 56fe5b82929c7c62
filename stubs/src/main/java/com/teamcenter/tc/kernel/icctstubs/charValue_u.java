package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for charValue_u of the server's client library, outside code: one of its branches holds
 * the value, set and read by the operation and its caller.
 */
public class charValue_u
{
    private char char_value;
    private String branch;

    public charValue_u()
    {
    }

    public char char_value()
    {
        return char_value;
    }

    public boolean is_char_value()
    {
        return "char_value".equals(branch);
    }
}
