/*
 * Each setter stores its value and records its kind in branch; is_ tests compare that name, while
 * getters return the field regardless of branch, giving zero or null when unset.
 */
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

    public boolean is_char_value()
    {
        return "char_value".equals(branch);
    }

    public char char_value()
    {
        return char_value;
    }

    public void char_value(char value)
    {
        this.char_value = value;
        branch = "char_value";
    }

    public boolean is_date_value()
    {
        return "date_value".equals(branch);
    }

    public String date_value()
    {
        return date_value;
    }

    public void date_value(String value)
    {
        this.date_value = value;
        branch = "date_value";
    }

    public boolean is_double_value()
    {
        return "double_value".equals(branch);
    }

    public double double_value()
    {
        return double_value;
    }

    public void double_value(double value)
    {
        this.double_value = value;
        branch = "double_value";
    }

    public boolean is_long_value()
    {
        return "long_value".equals(branch);
    }

    public int long_value()
    {
        return long_value;
    }

    public void long_value(int value)
    {
        this.long_value = value;
        branch = "long_value";
    }

    public boolean is_string_value()
    {
        return "string_value".equals(branch);
    }

    public String string_value()
    {
        return string_value;
    }

    public void string_value(String value)
    {
        this.string_value = value;
        branch = "string_value";
    }

    public boolean is_uid_value()
    {
        return "uid_value".equals(branch);
    }

    public String uid_value()
    {
        return uid_value;
    }

    public void uid_value(String value)
    {
        this.uid_value = value;
        branch = "uid_value";
    }
}
