package com.teamcenter.ss;

/**
 * Stand-in for SSOAuthorizationException of the single sign-on client library, outside code: a failure of a sign-on step.
 */
public class SSOAuthorizationException extends SSOException
{
    public SSOAuthorizationException(String message)
    {
        super(message);
    }
}
