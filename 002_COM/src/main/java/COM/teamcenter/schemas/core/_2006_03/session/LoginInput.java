package com.teamcenter.schemas.core._2006_03.session;

import com.teamcenter.schemas.core._2011_06.session.Credentials;

public class LoginInput
{
    public Object getCredentials()
    {
        return null;
    }

    public String getGroup()
    {
        return null;
    }

    public Object getLocale()
    {
        return null;
    }

    public String getPassword()
    {
        return null;
    }

    public String getRole()
    {
        return null;
    }

    public String getSessionDiscriminator()
    {
        return null;
    }

    public String getUsername()
    {
        return null;
    }

    public void setCredentials(Credentials credentials)
    {
    }

    public void setGroup(String string)
    {
    }

    public void setLocale(String string)
    {
    }

    public void setPassword(String string)
    {
    }

    public void setRole(String string)
    {
    }

    public void setSessionDiscriminator(String string)
    {
    }

    public void setUsername(String string)
    {
    }
}
