package com.teamcenter.ss.client;

import com.teamcenter.ss.SSOException;

/**
 * Stand-in for SSOLoginCancelledException of the single sign-on client library, outside code: the
 * user closed the sign-on prompt.
 */
public class SSOLoginCancelledException extends SSOException
{
    public SSOLoginCancelledException(String message)
    {
        super(message);
    }
}
