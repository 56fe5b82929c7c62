package com.teamcenter.fms.ticket;

public class URLUTF8Encoder
{
    public static String decode(String string)
    {
        return null;
    }

    public static String encode(String string)
    {
        return null;
    }
}
