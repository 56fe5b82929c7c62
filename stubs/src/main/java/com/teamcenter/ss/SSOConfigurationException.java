package com.teamcenter.ss;

/**
 * Stand-in for SSOConfigurationException of the single sign-on client library, outside code: a failure of a sign-on step.
 */
public class SSOConfigurationException extends SSOException
{
    public SSOConfigurationException(String message)
    {
        super(message);
    }
}
