package com.teamcenter.tcss.ldap;

public class TcSSPasswordPolicyConfiguration
{
    protected String[] pwdLockNotifyEmails;
    protected String[] pwdLockNotifyUsers;
    protected String pwdNotifyEmailServer;

    public String[] getPwdLockNotifyEmails()
    {
        return pwdLockNotifyEmails;
    }

    public String[] getPwdLockNotifyUsers()
    {
        return pwdLockNotifyUsers;
    }

    public String getPwdNotifyEmailServer()
    {
        return pwdNotifyEmailServer;
    }
}
