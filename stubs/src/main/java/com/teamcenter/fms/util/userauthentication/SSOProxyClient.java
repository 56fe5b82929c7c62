package com.teamcenter.fms.util.userauthentication;

import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.servercache.FSCErrorInfo0;

/**
 * Stand-in for the client of the single sign-on service that the file transfers authenticate
 * through, outside code (a sign-in service): no sign-on service is available to this build, so
 * the client cannot be had and every sign-on fails with the credentials request error. File
 * transfers that need no sign-on are not affected.
 */
public class SSOProxyClient
{
    private SSOProxyClient()
    {
    }

    /**
     * @throws AuthenticationException always: there is no sign-on service to connect to
     */
    public static SSOProxyClient factoryMethod() throws AuthenticationException
    {
        throw refused();
    }

    public Object getSSOClient(String loginServiceUrl) throws AuthenticationException
    {
        throw refused();
    }

    public Object getSSOSession(Object ssoClient, boolean login) throws AuthenticationException
    {
        throw refused();
    }

    public Object generateSSOAppToken(Object ssoSession, String appId) throws AuthenticationException
    {
        throw refused();
    }

    public String getAppUserId(Object appToken) throws AuthenticationException
    {
        throw refused();
    }

    public String getSSOSessionKey(Object appToken) throws AuthenticationException
    {
        throw refused();
    }

    public Object getSSOAppSession(String appId, Object ssoClient, String identityServiceUrl) throws AuthenticationException
    {
        throw refused();
    }

    public void validateAppToken(Object appSession, String userId, String sessionKey) throws AuthenticationException
    {
        throw refused();
    }

    public void logout(Object appSession) throws AuthenticationException
    {
        throw refused();
    }

    private static AuthenticationException refused()
    {
        FSCErrorInfo0 error = FSCConstants.ERROR_TCSS_CREDENTIALS_REQUEST_EXCEPTION;
        return new AuthenticationException(error, error.getLocalizableMsg(), "No single sign-on service is available to this build.");
    }
}
