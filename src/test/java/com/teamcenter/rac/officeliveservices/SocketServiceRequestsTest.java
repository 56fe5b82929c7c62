package com.teamcenter.rac.officeliveservices;

import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Socket service: an office add-in sends several requests on one connection and each is answered on its own; a
 * preference the site has not defined is answered with an empty value; the add-in runs on this machine, and a
 * connection from the network is refused.
 */
public class SocketServiceRequestsTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void answersARequestThatFollowsAnotherOnTheSameConnection() throws Exception
    {
        try (Socket socket = new Socket("localhost", port()))
        {
            socket.setSoTimeout(20000);
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            assertEquals("ok", ask(out, in, "test"));
            String answer = ask(out, in, "<command name=\"getObject\"><object uid=\"cfg-rr-creation\">"
                    + "<property name=\"object_name\"/></object></command>");
            assertTrue(answer, answer.contains("Latest by Creation Date"));
            out.write("bye\u0004".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void answersAnUndefinedPreferenceWithAnEmptyValue() throws Exception
    {
        try (Socket socket = new Socket("localhost", port()))
        {
            socket.setSoTimeout(20000);
            String answer = ask(socket.getOutputStream(), socket.getInputStream(),
                    "<command name=\"getPreference\"><object uid=\"Office_undefined_preference\"/></command>");
            assertTrue(answer, answer.contains("<property name=\"Office_undefined_preference\" value=\"\"/>"));
            socket.getOutputStream().write("bye\u0004".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test(expected = ConnectException.class)
    public void refusesAConnectionToTheMachinesNetworkAddress() throws Exception
    {
        InetAddress address = null;
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces()))
        {
            for (InetAddress a : Collections.list(nif.getInetAddresses()))
            {
                if (nif.isUp() && a instanceof Inet4Address && !a.isLoopbackAddress())
                {
                    address = a;
                }
            }
        }
        Assume.assumeNotNull(address);
        new Socket(address, port()).close();
    }

    private static int port() throws Exception
    {
        Object service = type("com.teamcenter.rac.officeliveservices.SocketService")
                .getConstructor(type("com.teamcenter.rac.kernel.TCSession")).newInstance(RunningClient.session());
        int port = -1;
        for (int i = 0; i < 100 && port == -1; i++)
        {
            Thread.sleep(50);
            port = (Integer) RunningClient.call(service, "getPort");
        }
        assertTrue("no port", port != -1);
        return port;
    }

    private static String ask(OutputStream out, InputStream in, String request) throws Exception
    {
        out.write((request + "\u0004").getBytes(StandardCharsets.UTF_8));
        out.flush();
        StringBuilder answer = new StringBuilder();
        for (int c = in.read(); c != -1 && c != 4; c = in.read())
        {
            answer.append((char) c);
        }
        return answer.toString();
    }
}
