/*
 * Carries the six strings of a password login: user name, password, group, role, locale and a
 * session discriminator. Every setter stores its argument unchanged and every getter returns it,
 * null until set. Nothing here requires any field to be present.
 */
package com.teamcenter.schemas.core._2008_06.session;

public class LoginInput
{
    protected String group;
    protected String locale;
    /**
     * The password is kept as a plain String for as long as this object is reachable.
     */
    protected String password;
    protected String role;
    protected String sessionDiscriminator;
    protected String username;

    public String getGroup()
    {
        return group;
    }

    public String getLocale()
    {
        return locale;
    }

    public String getPassword()
    {
        return password;
    }

    public String getRole()
    {
        return role;
    }

    public String getSessionDiscriminator()
    {
        return sessionDiscriminator;
    }

    public String getUsername()
    {
        return username;
    }

    public void setGroup(String string)
    {
        this.group = string;
    }

    public void setLocale(String string)
    {
        this.locale = string;
    }

    public void setPassword(String string)
    {
        this.password = string;
    }

    public void setRole(String string)
    {
        this.role = string;
    }

    public void setSessionDiscriminator(String string)
    {
        this.sessionDiscriminator = string;
    }

    public void setUsername(String string)
    {
        this.username = string;
    }
}
