package com.teamcenter.rac.officeliveservices;

import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/** Socket service: an office add-in connects on the first free port of the site's range and is answered. */
public class SocketServiceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void answersATestLineOnAPortOfTheRange() throws Exception
    {
        Object service = type("com.teamcenter.rac.officeliveservices.SocketService")
                .getConstructor(type("com.teamcenter.rac.kernel.TCSession")).newInstance(RunningClient.session());
        int port = -1;
        for (int i = 0; i < 100 && port == -1; i++)
        {
            Thread.sleep(50);
            port = (Integer) RunningClient.call(service, "getPort");
        }
        assertTrue("port " + port + " is not in the range", port >= 47810 && port < 47830);

        try (Socket socket = new Socket("localhost", port))
        {
            socket.setSoTimeout(10000);
            OutputStream out = socket.getOutputStream();
            out.write("test\u0004".getBytes(StandardCharsets.UTF_8));
            out.flush();
            InputStream in = socket.getInputStream();
            StringBuilder answer = new StringBuilder();
            for (int c = in.read(); c != -1 && c != 4; c = in.read())
            {
                answer.append((char) c);
            }
            assertEquals("ok", answer.toString());
            out.write("bye\u0004".getBytes(StandardCharsets.UTF_8));
        }
    }
}
