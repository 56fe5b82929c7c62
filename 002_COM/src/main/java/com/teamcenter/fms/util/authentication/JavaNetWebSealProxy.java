/*
 * Adapts a java.net.HttpURLConnection to the WebSEAL handling inherited from WebSealProxyBase. It
 * pulls the Server and Content-Type headers and the status code from the connection and lets the
 * base class decide whether the reply came from WebSEAL and is a form challenge. For a challenge
 * it passes the URL and both header maps on. Each helper turns a missing connection, header or
 * read failure into an empty string, zero or an empty map rather than an exception.
 */
package com.teamcenter.fms.util.authentication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Static methods for interacting between the WebSEAL server and
 * java.net.HttpURLConnection.
 *
 * The response code and headers are read from the connection here;
 * the shared handling lives in WebSealProxyBase.
*/

public final class JavaNetWebSealProxy extends WebSealProxyBase
{
    private JavaNetWebSealProxy()
    {
        // Throwing here blocks instances even through reflection; the class offers only a static
        // entry point.
        throw new UnsupportedOperationException();
    }

    public static void processWebSealResponse(
        HttpURLConnection httpConn,
        Map<?,?> requestHeaders
        ) throws WebSealProxyException, IOException
    {
        // a WebSEAL response is always signalled by throwing WebSealProxyException;
        // a form challenge is processed first

        if(isWebSealProxyEnabled() && (null!=httpConn)) {
            final String server = caseInsensitiveGetHeader(httpConn, "server");
            if (isAWebSealResponse(server, caseInsensitiveGetHeader(httpConn, "Content-Type"))) {

                final int responseCode = getResponseCode(httpConn);
                if (isAFormChallenge(responseCode)) {
                    processFormChallenge(httpConn, requestHeaders);
                }

                // Reached for every WebSEAL response, challenge or not, so the caller never gets a
                // normal return for a WebSEAL reply.
                throw new WebSealProxyException();
            }
        }
    }

    private static String caseInsensitiveGetHeader(HttpURLConnection httpConn, String headerName) {
        String result = "";
        if (headerName != null && httpConn != null) {
            Map<String,List<String>> headers = httpConn.getHeaderFields();
            if( null==headers ) return result;

            Map.Entry<String,List<String>> h;
            try {
                Iterator<Map.Entry<String,List<String>>> i = headers.entrySet().iterator();
                while( i.hasNext() ) {
                    h = i.next();
                    // HttpURLConnection keeps the status line under a null key, and
                    // equalsIgnoreCase(null) is false, so that entry is skipped; only the first
                    // value of the first matching header is returned.
                    if (headerName.equalsIgnoreCase(h.getKey())) { // needs to be case-insensitive
                        result = h.getValue().get(0);
                        break;
                    }
                }
            }
            catch( Exception e ) {
                // Covers, for example, a header entry whose value list is empty, where get(0)
                // throws.
                result = "";
            }
        }

        return result;
    }

    private static int getResponseCode(HttpURLConnection httpConn) {
        int responseCode = 0;
        if (null != httpConn ) {
            try {
                responseCode = httpConn.getResponseCode();
            }
            catch( IOException e ) {
                // On a failed read the status passed to isAFormChallenge is 0.
                responseCode = 0;
            }
        }
        return responseCode;
    }

    private static void processFormChallenge(HttpURLConnection httpConn, Map<?,?> requestHeaders) {
        if (null == httpConn) {
            return;
        }

        URL destURL = httpConn.getURL();
        if (null== destURL) {
            return;
        }

        Map<?,?> responseHeaders = null;
        try {
            responseHeaders = httpConn.getHeaderFields();
        } catch( Exception e ) {
            responseHeaders = Collections.EMPTY_MAP;
        }

        processFormChallenge(destURL, requestHeaders, responseHeaders);
    }
}
