/*
 * Bundles the login strings user, password, group, role, locale and descrimator into one object,
 * which the LoginInput and LoginSSOInput of this package hold by reference. Setters store values
 * unchanged, and getters return null until set.
 */
package com.teamcenter.schemas.core._2011_06.session;

public class Credentials
{
    protected String descrimator;
    protected String group;
    protected String locale;
    /**
     * The password stays in memory as a plain String while this object is reachable.
     */
    protected String password;
    protected String role;
    protected String user;

    public String getDescrimator()
    {
        return descrimator;
    }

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

    public String getUser()
    {
        return user;
    }

    public void setDescrimator(String string)
    {
        this.descrimator = string;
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

    public void setUser(String string)
    {
        this.user = string;
    }
}
