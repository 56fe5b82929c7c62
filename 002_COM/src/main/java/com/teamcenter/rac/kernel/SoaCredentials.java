/*
 * Keeps one user's login values for the SOA connection's credential manager callbacks and returns
 * them when the server asks again. The password is held only in the form CipherUtil.encoding
 * returns, and each request passes it through CipherUtil.decoding; group, role and discriminator
 * are stored as given.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.CipherUtil;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.soa.client.CredentialManager;
import com.teamcenter.soa.exceptions.CanceledOperationException;

/**
 * The SOA external credential manager.
 * 
 */

public class SoaCredentials implements CredentialManager
{
    private String m_name;
    private byte[] m_password;
    private String m_group;
    private String m_role;
    private String m_discriminator;

    public SoaCredentials()
    {
        // Name, group, role and discriminator read as empty strings, not null, until the setters
        // run; the password field stays null until a setUserPassword call.
        m_name = "";
        m_group = "";
        m_role = "";
        m_discriminator = "";
    }

    @Override
    public int getCredentialType()
    {
        return 2;
    }

    @Override
    public String[] getCredentials(InvalidCredentialsException exception) throws CanceledOperationException
    {
        // Bad credentials are never retried: the stored values are not offered again and the
        // operation is cancelled with the server's message.
        throw new CanceledOperationException(exception.getMessage());
    }

    @Override
    public String[] getCredentials(InvalidUserException exception) throws CanceledOperationException
    {
        return new String[] { m_name, CipherUtil.decoding(m_password), m_group, m_role, m_discriminator };
    }

    @Override
    public void setUserPassword(String user, String password, String discriminator)
    {
        m_name = user;
        m_password = CipherUtil.encoding(password);
        m_discriminator = discriminator;
    }

    @Override
    public void setGroupRole(String group, String role)
    {
        m_group = group;
        m_role = role;
    }

    public void setUserPassword(String password)
    {
        m_password = CipherUtil.encoding(password);
    }
}
