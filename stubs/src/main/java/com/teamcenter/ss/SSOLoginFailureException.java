package com.teamcenter.ss;

/**
 * Stand-in for SSOLoginFailureException of the single sign-on client library, outside code: a failure of a sign-on step.
 */
public class SSOLoginFailureException extends SSOException
{
    public SSOLoginFailureException(String message)
    {
        super(message);
    }
}
