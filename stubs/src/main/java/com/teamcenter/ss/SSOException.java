package com.teamcenter.ss;

/**
 * Stand-in for SSOException of the single sign-on client library, outside code: the base of the
 * failures of a sign-on.
 */
public class SSOException extends Exception
{
    public SSOException(String message)
    {
        super(message);
    }
}
