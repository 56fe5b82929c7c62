/*
 * Callback interface for an SSO login: progressEvent receives one of the stage codes 1 to 6
 * declared here, addMsg receives message text, and getServerName supplies the server name.
 */
package com.teamcenter.rac.dialogs.login;

public interface ISSOLoginListener
{
    static final int FOUND_SSO_LOGIN_URL = 1;
    static final int FOUND_SSO_SESSION = 2;
    static final int FOUND_SSO_APP_TOKEN = 3;
    static final int STARTING_TC_SESSION = 4;
    static final int COMPLETED = 5;
    static final int ABORTED = 6;

    void progressEvent(int event);

    void addMsg( String msg);

    String getServerName();
}
