package com.teamcenter.schemas.core._2011_06.session;

public class Credentials
{
    public String getDescrimator()
    {
        return null;
    }

    public String getGroup()
    {
        return null;
    }

    public String getLocale()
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

    public Object getUser()
    {
        return null;
    }

    public void setDescrimator(String string)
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

    public void setUser(String string)
    {
    }
}
