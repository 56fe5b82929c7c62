package com.teamcenter.soaictstubs;

/**
 * Stand-in for lovData_u of the server's client library, outside code.
 */
public class lovData_u
{
    public Object char_value()
    {
        return null;
    }

    public void char_value(char char0)
    {
    }

    public String date_value()
    {
        return null;
    }

    public String date_value(String string)
    {
        return null;
    }

    public Object double_value()
    {
        return null;
    }

    public void double_value(double double0)
    {
    }

    public boolean is_uid_value()
    {
        return false;
    }

    public Object long_value()
    {
        return null;
    }

    public void long_value(int int0)
    {
    }

    public Object string_value()
    {
        return null;
    }

    public void string_value(String string)
    {
    }

    public String uid_value()
    {
        return null;
    }

    public String uid_value(String string)
    {
        return null;
    }
}
