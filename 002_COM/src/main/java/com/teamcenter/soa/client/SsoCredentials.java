package com.teamcenter.soa.client;

import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.soa.exceptions.CanceledOperationException;

/**
 * The credentials of a single sign-on login: the user and the token that the sign-on service at
 * the login URL gave for the application. A lost session logs in again with the same token; a
 * refused token cancels, as the sign-on service must be asked again.
 */
public class SsoCredentials implements CredentialManager
{
    private final String ssoLoginUrl;
    private final String appId;
    private String user = "";
    private String token = "";
    private String group = "";
    private String role = "";
    private String discriminator = "";

    public SsoCredentials(String ssoLoginUrl, String appId)
    {
        this.ssoLoginUrl = ssoLoginUrl;
        this.appId = appId;
    }

    public String getSsoLoginUrl()
    {
        return ssoLoginUrl;
    }

    public String getAppId()
    {
        return appId;
    }

    public int getCredentialType()
    {
        return CLIENT_CREDENTIAL_TYPE_SSO;
    }

    public String[] getCredentials(InvalidCredentialsException e) throws CanceledOperationException
    {
        throw new CanceledOperationException(e.getMessage());
    }

    public String[] getCredentials(InvalidUserException e) throws CanceledOperationException
    {
        if (token.isEmpty())
        {
            throw new CanceledOperationException(e.getMessage());
        }
        return new String[] { user, token, group, role, discriminator };
    }

    /**
     * @param password the sign-on token
     */
    public void setUserPassword(String user, String password, String discriminator)
    {
        this.user = user == null ? "" : user;
        this.token = password == null ? "" : password;
        this.discriminator = discriminator == null ? "" : discriminator;
    }

    public void setGroupRole(String group, String role)
    {
        this.group = group == null ? "" : group;
        this.role = role == null ? "" : role;
    }
}
