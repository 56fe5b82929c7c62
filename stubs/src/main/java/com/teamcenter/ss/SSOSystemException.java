package com.teamcenter.ss;

/**
 * Stand-in for SSOSystemException of the single sign-on client library, outside code: a failure of a sign-on step.
 */
public class SSOSystemException extends SSOException
{
    public SSOSystemException(String message)
    {
        super(message);
    }
}
