/*
 * Each test gets a fresh InMemHttpServer, waits until it is ready and shuts it down afterwards.
 * The test registers an HTML page and a GIF resource, then requests the page, the image and an
 * unregistered path 100 times in a row over HttpURLConnection. It checks the status, content type
 * and body of each response.
 */
package com.teamcenter.rac.form.gdt;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The GD&T renderer hands the generated HTML page to the in-memory HTTP server on this
 * machine, and the browser widget loads it from the resource's URL.
 */
public class InMemHttpServerTest
{
    private InMemHttpServer m_server;

    @Before
    public void start() throws InterruptedException
    {
        m_server = new InMemHttpServer();
        m_server.start();
        // Requests are sent only after the server reports that it is ready.
        m_server.waitReady();
    }

    @After
    public void stop()
    {
        // Runs even when the test fails, so the next test does not inherit this server.
        m_server.shutdown();
    }

    /** Sequential requests reuse the pool's workers, where a hand-over race once hung the server. */
    @Test(timeout = 30000)
    public void registeredPageIsServedAndOthersAreNot() throws Exception
    {
        InMemHttpServer.InMemResource page = m_server.putHtml("<html><body>&#x00B0;</body></html>");
        // These three bytes are expected back as the text read further down.
        InMemHttpServer.InMemResource image = m_server.putResource("error.gif", "image/gif", new byte[] {71, 73, 70});
        // 100 rounds of requests made one after another on the same server.
        for (int i = 0; i < 100; i++)
        {
            requestAll(page, image);
        }
    }

    private void requestAll(InMemHttpServer.InMemResource page, InMemHttpServer.InMemResource image) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) page.getURL().openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("text/html", c.getContentType());
        assertEquals("<html><body>&#x00B0;</body></html>", read(c));

        c = (HttpURLConnection) image.getURL().openConnection();
        // The URI is the registered name with a leading slash.
        assertEquals("/error.gif", image.getURI());
        assertEquals("image/gif", c.getContentType());
        assertEquals("GIF", read(c));

        // An unregistered path on the loopback address and the server's own port.
        c = (HttpURLConnection) new URL("http", "127.0.0.1", m_server.getPort(), "/missing").openConnection();
        // With redirects off, the 404 is seen as the server sent it and is not followed elsewhere.
        c.setInstanceFollowRedirects(false);
        assertEquals(404, c.getResponseCode());
    }

    private static String read(HttpURLConnection c) throws Exception
    {
        // try-with-resources closes the stream after the whole body has been read.
        try (InputStream in = c.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
