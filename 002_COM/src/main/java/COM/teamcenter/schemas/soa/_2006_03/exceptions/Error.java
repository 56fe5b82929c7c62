package com.teamcenter.schemas.soa._2006_03.exceptions;

public class Error extends Exception
{
    public int code;
    public int level;
    public String message;

    public Error(String string, int int1, int int2)
    {
    }

    public Error()
    {
    }

    public Error(String string)
    {
        super(string);
    }
}
