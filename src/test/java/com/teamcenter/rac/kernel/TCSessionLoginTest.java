package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Login of a TCSession on the stand-in server, as the client does it: the session service creates the
 * session and hands it to the login authenticator registered for it, whose credentials go through
 * TCLoginJob to TCSession.login; the authenticator gets the status that the login dialog shows.
 */
public class TCSessionLoginTest
{
    private static final int OK = 0;
    private static final int ERROR = 4;

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    // each test starts from the login, whatever test class ran before left the session logged in
    @Before
    @After
    public void logOut() throws Exception
    {
        RunningClient.logOut();
    }

    @Test
    public void seededUserLogsInWithGroupAndRole() throws Exception
    {
        Object status = RunningClient.logIn("engineer", "engineer", "Engineering", "Designer");

        assertEquals((String) call(status, "getMessage"), OK, call(status, "getSeverity"));
        Object session = call(RunningClient.sessions(), "getDefaultSession");
        assertEquals(true, call(session, "isLoggedIn"));
        assertEquals("engineer", call(call(session, "getUser"), "getUserId"));
        assertEquals("Engineering", call(call(session, "getGroup"), "getGroupName"));
        assertEquals("Designer", call(call(session, "getRole"), "getRoleName"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception
    {
        Object status = RunningClient.logIn("engineer", "wrong", "", "");

        assertEquals(ERROR, call(status, "getSeverity"));
        String message = (String) call(status, "getMessage");
        assertTrue(message, message.contains("either the user ID or the password is invalid"));
        assertEquals(false, call(call(RunningClient.sessions(), "getDefaultSession"), "isLoggedIn"));
    }
}
