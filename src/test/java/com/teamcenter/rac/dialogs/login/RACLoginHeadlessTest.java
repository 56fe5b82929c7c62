package com.teamcenter.rac.dialogs.login;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login that shows no dialog (the TCSession's authenticator where there is no display). Given credentials,
 * RACLoginHeadless hands them to the session and waits for the login to end; the session service then holds the
 * logged-in session.
 */
public class RACLoginHeadlessTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @After
    public void logOut() throws Exception
    {
        RunningClient.logOut();
    }

    @Test
    public void givenCredentialsLogTheSessionIn() throws Exception
    {
        RunningClient.logOut();
        Object credentials = RunningClient.type("com.teamcenter.rac.aif.kernel.TCSessionCredentials").getConstructor().newInstance();
        call(credentials, "setUserName", "admin");
        call(credentials, "setPassword", "admin");
        call(credentials, "setGroup", "");
        call(credentials, "setRole", "");
        call(credentials, "setServerConnection", "Local");
        Object headless = RunningClient.type("com.teamcenter.rac.dialogs.login.RACLoginHeadless").getConstructor().newInstance();
        call(headless, "setCredentials", credentials);

        call(RunningClient.sessions(), "addLoginAuthenticator", "com.teamcenter.rac.kernel.TCSession", headless);
        Object session = call(RunningClient.sessions(), "getSession", "com.teamcenter.rac.kernel.TCSession", true);

        assertEquals(true, call(session, "isLoggedIn"));
        assertEquals("admin", call(call(session, "getUser"), "getUserId"));
    }
}
