package com.teamcenter.rac.aif.kernel;

/**
 * The credentials of a login to the server: user, password, group, role and server connection.
 */
public interface ITCSessionCredentials extends ILoginCredentials
{
    public String getUserName();

    public String getPassword();

    public String getGroup();

    public String getRole();

    public String getServerConnection();
}
