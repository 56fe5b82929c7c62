/*
 * Checks an Apache HttpClient response for a WebSeal reply and, when it is a form challenge, turns
 * the request and response into a target URL and two header maps for the base class's
 * form-challenge handling. processWebSealResponse is the entry point. It returns quietly when the
 * feature is switched off, when the response is null, or when the server and Content-Type headers
 * do not mark a WebSeal reply. Otherwise it throws WebSealProxyException after any challenge
 * processing.
 */
package com.teamcenter.fms.util.authentication;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

public final class CommonsHttpClientWebSealProxy extends WebSealProxyBase 
{
    /**
     * The constructor throws because every member is static, so instances are never needed.
     */
    private CommonsHttpClientWebSealProxy() { throw new UnsupportedOperationException(); }
    
    public static void processWebSealResponse(HttpRequest request, HttpResponse response)
    throws WebSealProxyException 
    {
        // there is a configuration setting that literally turns this feature off
        // shortcut from here
        if(!WebSealProxyBase.isWebSealProxyEnabled())
        {
            return;
        }
        else if (response == null)
        {
            return;
        }     
        else if (isAWebSealResponse(
                caseInsensitiveGetHeader(response, "server"),
                caseInsensitiveGetHeader(response, "Content-Type")))
        {
            final int code = getResponseCode(response);
            
            if (isAFormChallenge(code))
            {
                processFormChallenge(request, response);
            }
            
            // Thrown for every WebSeal response, whether or not it was a form challenge, so
            // callers must treat the request as failed.
            throw new WebSealProxyException();
        }
    }
            
    private static String caseInsensitiveGetHeader(HttpResponse response, String headerName)
    {
        if (headerName == null || response == null)
        {
            return null;
        }
            
        Header[] headers = response.getAllHeaders();
        if (headers == null)
        {
            return null;
        }
        for (Header header : headers)
        {
            // Header names are compared ignoring case, so "Server" and "server" both match. Only
            // the first matching header's value is returned.
            if (headerName.equalsIgnoreCase(header.getName()))
            {
                return header.getValue();
            }
        }
        return null;
    }
    
    private static int getResponseCode(HttpResponse response)
    {
        if (response == null)
        {
            return 0;
        }
        return response.getStatusLine().getStatusCode();
    }
    
    private static void processFormChallenge(HttpRequest request, HttpResponse response)
    {
        // Convert to required datastructure:
        // url
        // request headers
        // response headers
        
        if (response == null)
        {
            return;
        }
        
        URL destURL;
        try
        {
            Header loc = response.getFirstHeader("Location");
            // Processing also ends here, with the challenge left unhandled, when the Location
            // value is empty or is not a valid URL (caught below).
            if (loc == null || loc.getValue().isEmpty())
            {
                return;
            }
            destURL = new URL(loc.getValue());
        }
        catch (Exception ex)
        {
            return;
        }
        
        Header[] requestHeadersArray = request.getAllHeaders();
        if (requestHeadersArray == null)
        {
            return;
        }
        
        Header[] responseHeadersArray = response.getAllHeaders();
        if (responseHeadersArray == null)
        {
            return;
        }
        
        Map<String, String> requestHeaders = new HashMap<String, String>();
        Map<String, String> responseHeaders = new HashMap<String, String>();
        
        // HashMap keeps the last value when a name repeats. For example, two Set-Cookie headers
        // leave only the second one in the map.
        for (int h=0; h < requestHeadersArray.length; h++)
        {
            requestHeaders.put(requestHeadersArray[h].getName(), requestHeadersArray[h].getValue());
        }
        for (int h=0; h < responseHeadersArray.length; h++)
        {
            responseHeaders.put(responseHeadersArray[h].getName(), responseHeadersArray[h].getValue());
        }
        processFormChallenge(destURL, requestHeaders, responseHeaders);
    }
}
