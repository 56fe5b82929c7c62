package com.teamcenter.soaictstubs;

/**
 * Stand-in for lovData_u of the server's client library, outside code: one of its branches holds
 * the value, set and read by the operation and its caller.
 */
public class lovData_u
{
    private char char_value;
    private String date_value;
    private double double_value;
    private int long_value;
    private String string_value;
    private String uid_value;
    private String branch;

    public lovData_u()
    {
    }

    public Object char_value()
    {
        return (Object) char_value;
    }

    public void char_value(char char0)
    {
        this.char_value = char0;
        branch = "char_value";
    }

    public String date_value()
    {
        return date_value;
    }

    public void date_value(String string)
    {
        this.date_value = string;
        branch = "date_value";
    }

    public Object double_value()
    {
        return (Object) double_value;
    }

    public void double_value(double double0)
    {
        this.double_value = double0;
        branch = "double_value";
    }

    public boolean is_uid_value()
    {
        return "uid_value".equals(branch);
    }

    public Object long_value()
    {
        return (Object) long_value;
    }

    public void long_value(int int0)
    {
        this.long_value = int0;
        branch = "long_value";
    }

    public Object string_value()
    {
        return (Object) string_value;
    }

    public void string_value(String string)
    {
        this.string_value = string;
        branch = "string_value";
    }

    public String uid_value()
    {
        return uid_value;
    }

    public void uid_value(String string)
    {
        this.uid_value = string;
        branch = "uid_value";
    }
}
