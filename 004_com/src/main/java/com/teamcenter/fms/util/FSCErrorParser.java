package com.teamcenter.fms.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Methods for getting error messages
 */
public class FSCErrorParser
{
    /**
     * Method to get an FSC error message from httpResponse header
     *
     * @param resp HTTP response
     * @return Error message header
     * @throws UnsupportedEncodingException
     */
    public static String getFSCResponseErrorMessage( HttpResponse resp)
            throws UnsupportedEncodingException
    {
        // The reason phrase is only the fallback; the FSC error header below replaces it when
        // present.
        String errorMsg = resp.getStatusLine().getReasonPhrase();

        // The FSC error header, if present, overrides the reason phrase.
        Header respErrorHeader = resp.getFirstHeader("X-FSC-ERROR-MSG");
        // Any header that is present wins, even one with an empty value; only a missing header
        // keeps the reason phrase.
        if (respErrorHeader != null)
        {
            errorMsg = respErrorHeader.getValue();
        }

        return errorMsg;
    }

    /**
     * Method to get an FSC error message from httpUrlConnection header
     *
     * @param conn HttpUrlConnection
     * @return Error message string
     * @throws IOException
     */
    public static String getFSCResponseErrorMessage( HttpURLConnection conn)
            throws IOException
    {
        // getResponseMessage() can return null when the status line carries no message.
        String errorMsg = conn.getResponseMessage();

        // The FSC error header, if present, overrides the response message.
        String respErrorMsg = conn.getHeaderField("X-FSC-ERROR-MSG");
        // Only a header that is present replaces the message; an empty value still wins.
        if( respErrorMsg != null )
            errorMsg = respErrorMsg;

        return errorMsg;
    }
}
