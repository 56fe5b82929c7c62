package com.teamcenter.ss.client;

/**
 * Stand-in for SSOClient of the server's client library, outside code.
 */
public class SSOClient
{
    public SSOClient(String string)
    {
    }

    public SSOSession getSSOSession(boolean boolean0)
    {
        return null;
    }
}
