package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for charValue_u of the server's client library, outside code.
 */
public class charValue_u
{
    public char char_value()
    {
        return 0;
    }

    public boolean is_char_value()
    {
        return false;
    }
}
