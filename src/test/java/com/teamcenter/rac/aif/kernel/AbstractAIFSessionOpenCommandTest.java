package com.teamcenter.rac.aif.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A command line from another program (AIFClient to the AIFServer) opens a component: the portal turns the
 * -open string into the session's component and runs the session's open command on it. The TCSession's registry
 * names that command (OPEN_COMMAND), built for the portal and the component.
 */
public class AbstractAIFSessionOpenCommandTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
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
        Class<?> serverType = RunningClient.type("com.teamcenter.rac.aif.AIFServer");
        Object server = serverType.getConstructor(RunningClient.type("com.teamcenter.rac.aif.AIFPortal"))
                .newInstance(RunningClient.service("com.teamcenter.rac.services.IPortalService"));
        call(server, "startListening");
        try
        {
            int port = -1;
            for (int i = 0; i < 100 && port < 0; i++)
            {
                Thread.sleep(100);
                port = (Integer) serverType.getMethod("getPort").invoke(null);
            }
            try (Socket socket = new Socket((String) serverType.getMethod("getHost").invoke(null), port))
            {
                socket.getOutputStream().write("POST / HTTP/1.1\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
                assertEquals("HTTP/1.1 302 Found",
                        new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII")).readLine());
            }
        }
        finally
        {
            call(server, "stopListening");
        }
    }
}
