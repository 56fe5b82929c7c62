package com.teamcenter.rac.aif.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A command line from another program (AIFClient to the AIFServer) opens a component: the portal turns the
 * -open string into the session's component and runs the session's open command on it. The TCSession's registry
 * names that command (OPEN_COMMAND), built for the portal and the component.
 */
public class AbstractAIFSessionOpenCommandTest
{
    /** An AIFServer of the portal, listening for the tests that talk to it. */
    private static Object s_server;

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        s_server = RunningClient.type("com.teamcenter.rac.aif.AIFServer")
                .getConstructor(RunningClient.type("com.teamcenter.rac.aif.AIFPortal"))
                .newInstance(RunningClient.service("com.teamcenter.rac.services.IPortalService"));
        call(s_server, "startListening");
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        if (s_server != null)
        {
            call(s_server, "stopListening");
        }
    }

    @Test
    public void openStringGivesTheSessionsOpenCommand() throws Exception
    {
        Object session = RunningClient.session();
        Object component = call(session, "stringToComponent", "i-0001");
        Object portal = RunningClient.service("com.teamcenter.rac.services.IPortalService");

        Object command = call(session, "getOpenCommand", (Object) new Object[] { portal, component });

        assertEquals("com.teamcenter.rac.commands.open.OpenCommand", command.getClass().getName());
        assertEquals("000001", call(component, "getProperty", "item_id"));
    }

    /** The AIFServer answers a browser's post to its root with a redirect to the configured URL. */
    @Test
    public void postToTheServersRootIsRedirected() throws Exception
    {
        try (Socket socket = connect())
        {
            socket.getOutputStream().write("POST / HTTP/1.1\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
            assertEquals("HTTP/1.1 302 Found",
                    new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII")).readLine());
        }
    }

    /**
     * A browser's request for any other path is not read on into its body, where command lines would be taken: the
     * AIFServer closes the connection at once.
     */
    @Test
    public void otherHttpRequestIsClosedAtItsRequestLine() throws Exception
    {
        try (Socket socket = connect())
        {
            socket.setSoTimeout(10000);
            socket.getOutputStream().write("GET /favicon.ico HTTP/1.1\r\nHost: localhost\r\n\r\n".getBytes("US-ASCII"));
            assertEquals(-1, socket.getInputStream().read());
        }
    }

    /** Connects to the AIFServer once it listens. */
    private static Socket connect() throws Exception
    {
        Class<?> serverType = RunningClient.type("com.teamcenter.rac.aif.AIFServer");
        int port = -1;
        for (int i = 0; i < 100 && port < 0; i++)
        {
            Thread.sleep(100);
            port = (Integer) serverType.getMethod("getPort").invoke(null);
        }
        return new Socket((String) serverType.getMethod("getHost").invoke(null), port);
    }
}
