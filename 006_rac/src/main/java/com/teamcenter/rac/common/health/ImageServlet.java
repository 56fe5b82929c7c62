/*
 * Streams icon files over HTTP. The request's path info is appended to a platform:/plugin URL
 * built from the HealthIconBasePath message, and the bytes are copied unchanged to the response.
 * Requests with no path info, or with a ".." segment, get 404 instead.
 */
package com.teamcenter.rac.common.health;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class ImageServlet
 */
public class ImageServlet extends HttpServlet
{
    private static final long serialVersionUID = -6503633624128320871L;

    private static final Logger logger = Logger.getLogger(ImageServlet.class);
    
    /**
     * Read once from the message bundle when the class loads, and shared by all requests.
     */
    private static String healthBaseIconPath = Messages.getString("HealthIconBasePath");
    
    private static final int DEFAULT_BUFFER_SIZE = 10240;


    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        String pathInfo = req.getPathInfo();

        // For example, "/img/../x.png" or "/%2e%2E/x.png" contains a ".." segment and is rejected
        // before any URL is opened.
        if (pathInfo == null || hasParentSegment(pathInfo))
        {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        
        InputStream in = null;
        OutputStream out = null;
        
        try
        {   
            // A path info of "/a.png" is appended after the base path. If the resource cannot be
            // opened, the IOException propagates after the finally block.
            String imagePath = "platform:/plugin/com.teamcenter.rac.common" + healthBaseIconPath + pathInfo;
            
            URL url = new URL(imagePath);
            URLConnection conn = url.openConnection();
            in = conn.getInputStream();

            out = new BufferedOutputStream(resp.getOutputStream(), DEFAULT_BUFFER_SIZE);
            
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            int bytesRead = 0;
            
            // Copies in 10240-byte chunks until read returns -1 at end of stream.
            while ((bytesRead = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, bytesRead);
            }
        }
        finally
        {
            // The output is closed first so its buffered bytes are flushed to the response. Errors
            // while closing are logged, not thrown.
            close(out);
            close(in);
        }
    }

    private static boolean hasParentSegment(String path)
    {
        for (String segment : path.split("[/\\\\]"))
        {
            // Both case forms of the encoded dot are replaced, so a segment such as "%2E%2e" also
            // becomes "..". Both slashes and backslashes split segments.
            if ("..".equals(segment.replace("%2e", ".").replace("%2E", ".")))
            {
                return true;
            }
        }
        return false;
    }

    private static void close(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                // log the exception
                logger.error(e.getClass().getName(), e);
            }
        }
    }
}
