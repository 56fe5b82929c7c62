package com.teamcenter.soa.client;

import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.soa.exceptions.CanceledOperationException;

/**
 * Gives the credentials for a login again when the server refused them or lost the session. The
 * credentials are { user, password, group, role, discriminator }, for the sponsored types also
 * { ..., sponsored user, sponsored password }.
 */
public interface CredentialManager
{
    /** User name and single sign-on token. */
    public static final int CLIENT_CREDENTIAL_TYPE_SSO = 1;

    /** User name and password. */
    public static final int CLIENT_CREDENTIAL_TYPE_STD = 2;

    /**
     * A credential manager for a login on behalf of another (sponsored) user: credential types 3
     * and 4.
     */
    public static interface SponsoredCredentials extends CredentialManager
    {
        public void setSponsoredUser(String sponsoredUser);
    }

    public int getCredentialType();

    public String[] getCredentials(InvalidCredentialsException e) throws CanceledOperationException;

    public String[] getCredentials(InvalidUserException e) throws CanceledOperationException;

    public void setUserPassword(String user, String password, String discriminator);

    public void setGroupRole(String group, String role);
}
