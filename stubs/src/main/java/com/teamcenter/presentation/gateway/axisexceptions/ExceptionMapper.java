package com.teamcenter.presentation.gateway.axisexceptions;

/**
 * Stand-in for ExceptionMapper of the server's client library, outside code.
 */
public class ExceptionMapper
{
    public static void parseExceptionString(String string)
    {
    }
}
