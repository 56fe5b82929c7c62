package com.teamcenter.ss.client;

import com.teamcenter.ss.SSOAppToken;

/**
 * Stand-in for SSOSession of the server's client library, outside code.
 */
public class SSOSession
{
    public SSOAppToken generateSSOAppToken(String string)
    {
        return null;
    }
}
