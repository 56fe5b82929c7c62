package com.teamcenter.fms.util;

public class FMSException extends Exception
{
    public FMSException(int int0, String string)
    {
    }

    public FMSException()
    {
    }

    public FMSException(String string)
    {
        super(string);
    }
}
