package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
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
    private static final String TC_SESSION = "com.teamcenter.rac.kernel.TCSession";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @After
    public void logOut() throws Exception
    {
        Object session = call(sessions(), "getDefaultSession");
        if (session != null && (Boolean) call(session, "isLoggedIn"))
        {
            call(session, "logout");
        }
    }

    @Test
    public void seededUserLogsInWithGroupAndRole() throws Exception
    {
        Object status = logIn("engineer", "engineer", "Engineering", "Designer");

        assertEquals((String) call(status, "getMessage"), OK, call(status, "getSeverity"));
        Object session = call(sessions(), "getDefaultSession");
        assertEquals(true, call(session, "isLoggedIn"));
        assertEquals("engineer", call(call(session, "getUser"), "getUserId"));
        assertEquals("Engineering", call(call(session, "getGroup"), "getGroupName"));
        assertEquals("Designer", call(call(session, "getRole"), "getRoleName"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception
    {
        Object status = logIn("engineer", "wrong", "", "");

        assertEquals(ERROR, call(status, "getSeverity"));
        String message = (String) call(status, "getMessage");
        assertTrue(message, message.contains("either the user ID or the password is invalid"));
        assertEquals(false, call(call(sessions(), "getDefaultSession"), "isLoggedIn"));
    }

    private static Object sessions()
    {
        return RunningClient.service("com.teamcenter.rac.services.ISessionService");
    }

    /** Logs in with the credentials, as the login dialog does with the typed ones; returns the status it gets. */
    private static Object logIn(String user, String password, String group, String role) throws Exception
    {
        Object credentials = RunningClient.type("com.teamcenter.rac.aif.kernel.TCSessionCredentials").getConstructor().newInstance();
        call(credentials, "setUserName", user);
        call(credentials, "setPassword", password);
        call(credentials, "setGroup", group);
        call(credentials, "setRole", role);
        call(credentials, "setServerConnection", "Local");

        Object[] status = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        Class<?> type = RunningClient.type("com.teamcenter.rac.aif.kernel.ILoginAuthenticator");
        Object authenticator = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            if (method.getName().equals("initiateLogin"))
            {
                call(args[0], "performLogin", credentials);
                assertTrue("the login job did not end", done.await(2, TimeUnit.MINUTES));
            }
            else if (method.getName().equals("loginPerformed"))
            {
                status[0] = args[0];
                done.countDown();
            }
            else if (method.getName().equals("hashCode"))
            {
                return System.identityHashCode(proxy);
            }
            else if (method.getName().equals("equals"))
            {
                return proxy == args[0];
            }
            else if (method.getName().equals("toString"))
            {
                return "the test's login";
            }
            return null;
        });
        call(sessions(), "addLoginAuthenticator", TC_SESSION, authenticator);
        call(sessions(), "getSession", TC_SESSION, true);
        return status[0];
    }
}
