package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCTException of the server's client library, outside code: the failure that the
 * server reports.
 */
public class ICCTException extends Exception
{
    public int errorCodeCount;
    public int[] errorCodes;
    public int[] errorSeverities;
    public String[] errorStrings;

    public ICCTException()
    {
    }

    public ICCTException(String string)
    {
        super(string);
    }
}
