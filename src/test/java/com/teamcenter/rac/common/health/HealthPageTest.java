/*
 * Checks that the client's local web server, once started through the health server-starter
 * service, serves a status page reporting a ready server and a healthy UI. The test looks up the
 * starter, starts the server, then reads the page at the starter's URL prefix followed by
 * "status".
 */
package com.teamcenter.rac.common.health;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Health page: the local web server the client starts answers with the server's and the UI's status. */
public class HealthPageTest
{
    @Test
    public void startedServerAnswersTheStatusPage() throws Exception
    {
        RunningClient.start();
        Object starter = RunningClient.service("com.teamcenter.rac.aifrcp.health.IJettyServerStarter");
        call(starter, "startJetty");
        String page;
        try (InputStream in = new URL(call(starter, "getServerProtocalPrefix") + "status").openStream())
        {
            // readAllBytes reads to the end of the stream, and the bytes are decoded as UTF-8
            // before the text is matched.
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("The server is ready") && page.contains("class=\"HEALTHY\""));
    }
}
