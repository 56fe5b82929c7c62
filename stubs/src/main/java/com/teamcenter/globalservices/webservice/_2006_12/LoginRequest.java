package com.teamcenter.globalservices.webservice._2006_12;

import com.teamcenter.globalservices.security._2006_12.Credentials;

/**
 * Stand-in for LoginRequest of the server's client library, outside code.
 */
public class LoginRequest
{
    public LoginRequest(Credentials credentials)
    {
    }
}
