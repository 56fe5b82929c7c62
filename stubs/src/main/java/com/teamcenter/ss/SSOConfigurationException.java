package com.teamcenter.ss;

/**
 * Stand-in for SSOConfigurationException of the server's client library, outside code: the failure
 * that the server reports.
 */
public class SSOConfigurationException extends Exception
{
    public SSOConfigurationException()
    {
    }

    public SSOConfigurationException(String string)
    {
        super(string);
    }
}
