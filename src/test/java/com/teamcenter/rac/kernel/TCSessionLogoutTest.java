/*
 * Registers a proxy closer on the session, logs out, and checks that the closer ran once and that
 * the session reports itself logged out.
 */
package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

/** Log out: TCSession.logout tells the registered closers and ends the session on the server. */
public class TCSessionLogoutTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void logoutClosesAndEndsTheSession() throws Exception
    {
        Object session = RunningClient.session();
        AtomicInteger closed = new AtomicInteger();
        Class<?> closer = RunningClient.type("com.teamcenter.rac.kernel.InterfaceTCSessionClose");
        // A dynamic proxy serves as the closer; its handler counts sessionClose calls and answers
        // every other method itself.
        Object handler = Proxy.newProxyInstance(closer.getClassLoader(), new Class<?>[] { closer }, (proxy, method, args) -> {
            switch (method.getName())
            {
                case "sessionClose":
                    closed.incrementAndGet();
                    return null;
                // hashCode and equals go by identity, so the proxy equals only itself wherever it
                // is compared or hashed.
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                // Any other method, such as toString, gets a fixed label.
                default:
                    return "the test's closer";
            }
        });
        // Looked up with the interface as parameter type, since the proxy's class is generated at
        // run time.
        session.getClass().getMethod("registerCloseOnLogout", closer).invoke(session, handler);

        call(session, "logout");

        // The count must be exactly one: a single sessionClose during logout.
        assertEquals(1, closed.get());
        // the login flag is cleared only after the server has ended the session
        assertFalse((Boolean) call(session, "isLoggedIn"));
    }
}
