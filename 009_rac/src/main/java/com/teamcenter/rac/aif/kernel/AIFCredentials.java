/*
 * Mutable holder pairing a user name with a password, both settable after construction and
 * returned as stored.
 */
package com.teamcenter.rac.aif.kernel;

public class AIFCredentials
{
    private String m_userName;
    private String m_password;

    public AIFCredentials(String userName, String password)
    {
        m_userName = userName;
        m_password = password;
    }

    public String getUserName()
    {
        return m_userName;
    }

    public String getPassword()
    {
        return m_password;
    }

    public void setUserName(String userName)
    {
        m_userName = userName;
    }

    public void setPassword(String password)
    {
        m_password = password;
    }
}
