package com.teamcenter.tcss.ldap;

import java.util.ArrayList;
import java.util.List;

import org.apache.directory.server.core.api.authn.ppolicy.PasswordPolicyConfiguration;

/**
 * The password policy of the sign-on directory, with whom to notify when a password gets locked:
 * the directory users (by DN) and the e-mail addresses, and the mail server that sends the notice.
 */
public class TcSSPasswordPolicyConfiguration extends PasswordPolicyConfiguration
{
    private final List<String> pwdLockNotifyUsers = new ArrayList<String>();
    private final List<String> pwdLockNotifyEmails = new ArrayList<String>();
    private String pwdNotifyEmailServer;

    public List<String> getPwdLockNotifyUsers()
    {
        return pwdLockNotifyUsers;
    }

    public List<String> getPwdLockNotifyEmails()
    {
        return pwdLockNotifyEmails;
    }

    public String getPwdNotifyEmailServer()
    {
        return pwdNotifyEmailServer;
    }

    public void setPwdNotifyEmailServer(String server)
    {
        pwdNotifyEmailServer = server;
    }
}
