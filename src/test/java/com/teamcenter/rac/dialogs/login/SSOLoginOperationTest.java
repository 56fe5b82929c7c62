package com.teamcenter.rac.dialogs.login;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Single sign-on through an environment of the client communication system. With a sign-on endpoint set, the
 * environments offer one that signs on there; SSOLoginOperation, as the SSO login dialog runs it for that environment
 * (its sso endpoint and application id, its tcserver endpoint, its name), signs the user on, takes an application
 * token and logs the session in with it. A wrong sign-on secret is refused: the operation reports the abort.
 * Signed on through the SSO login dialog, a user the server asks it of is shown the current country page, as after
 * the Log in window, and Disagree there ends the login.
 */
public class SSOLoginOperationTest
{
    private static final int COMPLETED = 5;
    private static final int ABORTED = 6;

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @After
    public void logOut() throws Exception
    {
        RunningClient.logOut();
        for (String p : new String[] { "tccs.sso.endpoint", "sso.user", "sso.password" })
        {
            System.clearProperty(p);
        }
    }

    @Test
    public void signedOnUserIsLoggedInAndAWrongSecretIsRefused() throws Exception
    {
        List<Integer> events = signOn("http://localhost/sso", "engineer");
        Object session = call(RunningClient.sessions(), "getDefaultSession");
        assertTrue(events.toString(), events.contains(COMPLETED));
        assertEquals(true, call(session, "isLoggedIn"));
        assertEquals("engineer", call(call(session, "getUser"), "getUserId"));

        RunningClient.logOut();
        events = signOn("http://localhost/sso-again", "wrong");
        assertTrue(events.toString(), events.contains(ABORTED));
        assertEquals(false, call(call(RunningClient.sessions(), "getDefaultSession"), "isLoggedIn"));
    }

    @Test
    public void signedOnUserIsAskedForTheCurrentCountry() throws Exception
    {
        Object display = RunningClient.type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Method timerExec = display.getClass().getMethod("timerExec", int.class, Runnable.class);
        Object sso = environment("http://localhost/sso-country", "traveller", "traveller");
        closeQueuedDialogs(display, timerExec);
        List<String> shown = new ArrayList<>();
        // the country page opens modally after the sign-on dialog has closed: note its window and close it (Disagree)
        Runnable[] watch = new Runnable[1];
        watch[0] = () -> {
            try
            {
                for (Object shell : (Object[]) call(display, "getShells"))
                {
                    if ("Current Country".equals(call(shell, "getText")) && shown.isEmpty())
                    {
                        shown.add("Current Country");
                        call(shell, "close");
                    }
                }
                if (shown.isEmpty())
                {
                    timerExec.invoke(display, 200, watch[0]);
                }
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        };
        timerExec.invoke(display, 200, watch[0]);
        Object session = call(RunningClient.sessions(), "getSession", "com.teamcenter.rac.kernel.TCSession");
        Object dialog = RunningClient.type("com.teamcenter.rac.dialogs.login.SSOLoginDialog").getConstructor().newInstance();
        call(dialog, "initiateTCCSLogin", session, call(call(sso, "getService", "sso"), "getProperty", "endpoint"),
                call(call(sso, "getService", "sso"), "getProperty", "id"), call(call(sso, "getService", "tcserver"), "getProperty", "endpoint"),
                call(sso, "getName"));
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && (shown.isEmpty() || (Boolean) call(session, "isLoggedIn"));)
        {
            if (!(Boolean) call(display, "readAndDispatch"))
            {
                Thread.sleep(100);
            }
        }
        assertEquals(List.of("Current Country"), shown);
        assertEquals(false, call(session, "isLoggedIn"));
    }

    /**
     * Runs what earlier tests' operations left queued on the display, closing the message boxes it opens: they would
     * otherwise open inside the sign-on dialog's loop and wait there.
     */
    private static void closeQueuedDialogs(Object display, Method timerExec) throws Exception
    {
        boolean[] idle = { false };
        long[] closed = { System.currentTimeMillis() };
        Runnable[] close = new Runnable[1];
        close[0] = () -> {
            if (idle[0])
            {
                // a run left queued when the clearing ended: it would close the sign-on dialog or the country page
                return;
            }
            try
            {
                for (Object shell : (Object[]) call(display, "getShells"))
                {
                    if (!(Boolean) call(shell, "isDisposed") && (Boolean) call(shell, "isVisible"))
                    {
                        call(shell, "close");
                        closed[0] = System.currentTimeMillis();
                    }
                }
                timerExec.invoke(display, 100, close[0]);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        };
        timerExec.invoke(display, 100, close[0]);
        while (System.currentTimeMillis() < closed[0] + 1000)
        {
            RunningClient.dispatchAll(display);
            Thread.sleep(50);
        }
        idle[0] = true;
    }

    /** The environment that signs on at the endpoint, the user signing on there with the secret. */
    private static Object environment(String endpoint, String user, String secret) throws Exception
    {
        RunningClient.logOut();
        System.setProperty("tccs.sso.endpoint", endpoint);
        System.setProperty("sso.user", user);
        System.setProperty("sso.password", secret);
        Object sso = null;
        for (Object env : (List<?>) RunningClient.type("com.teamcenter.soa.client.Connection").getMethod("getEnvironments").invoke(null))
        {
            Object service = call(env, "getService", "sso");
            sso = endpoint.equals(call(service, "getProperty", "endpoint")) ? env : sso;
        }
        return sso;
    }

    /** Signs the engineer on with the secret through the environment that signs on at the endpoint. */
    private static List<Integer> signOn(String endpoint, String secret) throws Exception
    {
        Object sso = environment(endpoint, "engineer", secret);
        Object ssoService = call(sso, "getService", "sso");
        Object tcserver = call(sso, "getService", "tcserver");

        List<Integer> events = new ArrayList<>();
        Class<?> listenerType = RunningClient.type("com.teamcenter.rac.dialogs.login.ISSOLoginListener");
        Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType }, (proxy, method, args) -> {
            if (method.getName().equals("progressEvent"))
            {
                events.add((Integer) args[0]);
            }
            return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : method.getName().equals("equals") ? proxy == args[0] : null;
        });
        Class<?> sessionType = RunningClient.type("com.teamcenter.rac.kernel.TCSession");
        Object session = call(RunningClient.sessions(), "getSession", sessionType.getName());
        Object operation = RunningClient.type("com.teamcenter.rac.dialogs.login.SSOLoginOperation")
                .getConstructor(listenerType, sessionType, String.class, String.class, String.class, String.class)
                .newInstance(listener, session, call(ssoService, "getProperty", "endpoint"), call(ssoService, "getProperty", "id"),
                        call(tcserver, "getProperty", "endpoint"), call(sso, "getName"));
        call(operation, "executeOperation");
        return events;
    }
}
