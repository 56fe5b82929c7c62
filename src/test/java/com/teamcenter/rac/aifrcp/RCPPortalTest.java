package com.teamcenter.rac.aifrcp;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start of the program up to the workbench. Application.runApplication gets the portal service of the
 * running client, lets it log in (with the session logged in, the login answers at once) and runs the
 * workbench on the portal's display; the tests run the framework without the application, so they take
 * the same service and calls.
 */
public class RCPPortalTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void portalServiceLogsInAndHoldsTheWorkbenchDisplay() throws Exception
    {
        Object session = RunningClient.session();
        Object portal = RunningClient.service("com.teamcenter.rac.services.IPortalService");

        assertEquals(true, call(portal, "login"));
        assertEquals(session, call(RunningClient.sessions(), "getDefaultSession"));
        assertNotNull(call(portal, "getDisplay"));
        assertEquals(true, call(call(portal, "getAuthenticator"), "isAuthorized"));
    }

    /** The start's command line, here a bare "debug" (bash start.sh debug), goes to the portal service. */
    @Test
    public void bareDebugArgumentIsTakenAtTheStart() throws Exception
    {
        Object portal = RunningClient.service("com.teamcenter.rac.services.IPortalService");

        call(portal, "setCommandLineArgs", (Object) new String[] { "debug" });
        assertArrayEquals(new String[] { "debug" }, (String[]) call(portal, "getCommandLineArgs"));
    }
}
