package com.teamcenter.fms.util.authentication;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.DefaultCookieSpec;
import org.apache.http.message.BasicHeader;

/**
 * Manages an in-memory and finds cookies for a specified resource URL and, if found, 
 * sets the value of the <code>Cookie</code> IMF field to those cookies for the HTTP request.
 * <p>
 * Stores cookies that were previously generated for a specific HTTPS resource path prefix so that 
 * cookies are available for future HTTP requests and sends those cookies along for all
 * HTTP requests for matching resource paths.  Notably, multiple HTTPS resources on the
 * same server share cookies if the resource path is the same.
 * <p>
 * Use the FMSHttpState to maintain the appropriate life-cycle of the HTTP cookies.
 * <p>
 * Design issues:
 * Calls to {@link java.net.URLConnection#setRequestProperty(java.lang.String, java.lang.String)} 
 * replace properties when used.  Since the Cookie header was not previously set, it is safe to 
 * set the Cookie header value once each time. 
 * Issue: Headers that are combined by {@link java.net.HttpURLConnection#getHeaderFields()} 
 * is a comma-separated list of values. Multi-valued headers are combined/concatenated into
 * a single comma-separated string according to RFC 2616.
 * This results in incorrect max-ages.
 * Example: Set-Cookie: PD-ID=EXAMPLE_SESSION_ID, Version=2, max-age=86400, path=/
 * <p>
 * <p>
 * State of the implementation:
 * <ul>
 * <li>URLConnection/HTTPS: Uses java.net.URLConnection/java.net.HttpURLConnection.
 * Multi-valued cookies are separated by \r\n\r\n.</LI>
 * <li>Web-tier: Uses commons-httpclient.
 * Multi-valued cookies are stored in ArrayList objects with each element separated by comma.</li>
 * <li>Storing cookies: For java.net.URLConnection use the storeCookies(HttpURLConnection)
 * method to persist cookies. For all other implementations use the storeCookies(List&lt;Cookie&gt;)
 * method to persist cookies.</li>
 * <li>Multi-valued cookies: org.apache.http.impl.cookie.DefaultCookieSpec groups
 * multiple valued like Set-Cookie2 values that should not be grouped becausue the parsing for Set-Cookie2
 * relies on the commas as separators.</li>
 * </ul> 
 *
 */
public class FMSCookieHandler
{
    public static final String COOKIE_HEADER_NAME = "Cookie";

    /**
     * The cookie store comes from the shared FMSHttpState, so every handler instance sees the same
     * cookies.
     */
    private FMSHttpState httpState = FMSHttpState.getInstance();
    /**
     * The same spec parses, matches and formats cookies, so stored cookies and their matching
     * rules agree.
     */
    private CookieSpec cookieSpec = new DefaultCookieSpec();
    
    public FMSCookieHandler()
    {
        
    }

    /**
     * Persists the cookies located in the <code>Set-Cookie</code> or <code>Set-Cookie2</code> header fields.
     * Only header fields having names <code>Set-Cookie</code>
     * and <code>Set-Cookie2</code> are processed; all others are ignored.
     *
     * @param uri the path/URI to which the <code>Set-Cookie</code> and
     *            <code>Set-Cookie2</code> headers apply that need to be persisted
     * @param responseHeaders the entire response headers as retrieved from an HTTPConnection
     */
    public void put(URI uri, Map<String, List<String>> responseHeaders)
    {
        List<Cookie> cookies = cookieMap2Array(responseHeaders, uri);
        
        if (cookies != null && !cookies.isEmpty())
        {
            addCookies(cookies);
        }
    }

    /**
     * Obtain a cookie header field (and version) which applies to a specific 
     * URI. 
     *
     * @param uri the path/URI for the cookie retrieval
     * @param requestHeaders the request headers to which cookies need to be applied
     *                       (may be <code>null</code> but normally it will be empty)
     * @return a <code>Map</code> holding the <code>Cookie</code> headers of all matched cookies,
     *         or an empty map if none match.
     */
    public Map<String, List<Header>> get(URI uri, Map<String, List<Header>> requestHeaders)
    {
        if (uri == null)
        {
            return Collections.emptyMap();
        }
        
        final String host = uri.getHost();
        final boolean secure = "HTTPS".equalsIgnoreCase(uri.getScheme());
        // Port 0 is used here and in cookieMap2Array, so storing and matching build origins the
        // same way.
        final int port = 0;
        String path = uri.getPath();
        if (path == null || path.length() == 0)
        {
            // Without a path, the root is used, so cookies set for "/" still match a bare host
            // URI.
            path = "/";
        }
        // secure is true only for https, so secure-only cookies are never matched for plain http.
        final CookieOrigin co = new CookieOrigin(host, port, path, secure);
        List<Cookie> matchCookies = new ArrayList<Cookie>();
        List<Cookie> cookies = getCookies();
        for (int i=0; i < cookies.size(); i++)
        {
            if (this.cookieSpec.match(cookies.get(i), co))
            {
                matchCookies.add(cookies.get(i));
            }
        }

        if (!matchCookies.isEmpty())
        {
            return cookieArray2Map(matchCookies);
        }
        else
        {
            return Collections.emptyMap();
        }
    }
    
    /**
     * Persist cookies.
     * @param cookies
     */
    public void storeCookies(List<Cookie> cookies)
    {
        if (cookies != null && !cookies.isEmpty())
        {
            addCookies(cookies);
        }
    }
    
    /**
     * Persist cookies.
     * @param httpConn
     */
    public void storeCookies(HttpURLConnection httpConn)
    {
        if (httpConn == null)
        {
            return;
        }
        
        // Collects server response headers
        Map<String, List<String>> headers = httpConn.getHeaderFields();
        
        if (headers == null || headers.isEmpty())
        {
            return;
        }
                
        if (headers != null)
        {
            try
            {
                URL url = httpConn.getURL();
                if (url == null)
                {
                    return;
                }
                // Converting URL to URI can throw for URLs with characters that are illegal in a
                // URI. The response cookies are then dropped and only a stack trace is printed.
                URI uri = new URI(url.toString());
                put(uri, headers);
            } 
            catch (URISyntaxException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Retrieves the cookie header value that applies to the destination URL.
     * <p>
     * Cookie values only have to change after a successful response
     * <p>
     * TODO: As an optimization caching the resulting string is possible.
     * 
     * @param destURL valid URL
     * @return the cookie header value, or null if there is none
     */
    public String retrieveCookies(String destURL)
    {
        if (destURL == null)
        {
            return null;
        }
        URI uri;
        try
        {
            uri = new URI(destURL);
        }
        catch (URISyntaxException e)
        {
            // destURL is invalid and retrieveCookies is called only with destURL being 
            // constructed from the connection 
            e.printStackTrace();
            return null;
        }
            
        String cookieVal = getCookieHeaderValue(uri);
        
        // An empty value becomes null, so the caller sets no Cookie header at all.
        if (cookieVal != null && cookieVal.length() > 0)
        {
            return cookieVal;
        }
        
        return null;
    }
    
    /**
     * Retrieves cookies from the host store and sets them on the HTTP request.
     * <p>
     * Cookie values only have to change after a successful response
     * <p>
     * TODO: As an optimization caching the resulting string is possible.
     * 
     * @param destURL valid URL
     * @param httpConn HTTP connection to set the cookies on
     */
    public void retrieveCookies(String destURL, HttpURLConnection httpConn)
    {
        if (destURL == null || httpConn == null)
        {
            return;
        }
        
        String cookie = retrieveCookies(destURL);
        if (cookie != null)
        {
            // setRequestProperty replaces any earlier Cookie value instead of appending.
            httpConn.setRequestProperty("Cookie", cookie);
        }
    }
    
    /**
     * This list is shared by every call that finds no input, so it must not be modified.
     */
    private static final List<Cookie> EMPTY_COOKIE_ARRAY = new ArrayList<Cookie>();

    /**
     * header names can have different case
     * multiple headers with the same name are combined
     * ?possibly multiple version headers - needs to be last one is picked by the cookie spec parser
     * @param map
     * @param uri
     * @return the parsed cookies
     */
    private List<Cookie> cookieMap2Array(Map<String, List<String>> map, URI uri)
    {
        if (map == null || map.keySet() == null || uri == null)
        {
            return EMPTY_COOKIE_ARRAY;
        }
        
        final String host = uri.getHost();
        final boolean secure = "HTTPS".equalsIgnoreCase(uri.getScheme());
        final int port = 0;
        final String path = uri.getPath();
        
        List<Cookie> list = new ArrayList<Cookie>();
        
        Object headerValue;
        for (Map.Entry<String, List<String>> entry: map.entrySet())
        {
            final String key = entry.getKey();
            // The comparison ignores case. The status line, whose key is null in
            // getHeaderFields maps, is skipped here.
            if ("Set-Cookie".equalsIgnoreCase(key) || "Set-Cookie2".equalsIgnoreCase(key))
            {
                headerValue = entry.getValue();
                if (headerValue == null)
                {
                    continue;
                }
                List<String> values = null;
                // Also accepts a map whose values are a bare String despite the declared List
                // type.
                if ("java.lang.String".equals(headerValue.getClass().getName()))
                {
                    values = new ArrayList<String>();
                    values.add(0, (String)headerValue);
                }
                else if (headerValue instanceof List)
                {
                    values = (List<String>)headerValue;
                }
                
                final Iterator<String> iter2 = values.iterator();
                while (iter2.hasNext())
                {
                    String value = iter2.next();
                    if (value == null)
                    {
                        continue;
                    }
                    try
                    {
                        // Each header value is parsed on its own, so a malformed cookie is skipped
                        // without losing the others from the same response.
                        final CookieOrigin co = new CookieOrigin(host, 0, path, secure);
                        Header header = new BasicHeader(
                                "Set-Cookie2".equalsIgnoreCase(key) ? "Set-Cookie2" : "Set-Cookie", value);
                        List<Cookie> parsed = this.cookieSpec.parse(header, co);
                        if (parsed != null)
                        {
                            list.addAll(parsed);
                        }
                    }
                    // if the server supports cookies it better never send malformed values for the same.
                    // server Date and Expires values that are malformed should be ignored because
                    // cookies aren't time critical and the server request should not fail 
                    catch (MalformedCookieException ex)
                    {
                        // ignore
                    }
                    catch (IllegalArgumentException ex2)
                    {
                        // ignore
                    }
                }
            }
        }
        
        return list;
    }
    
    private Map<String, List<Header>> cookieArray2Map(List<Cookie> cookies)
    {
        if (cookies == null || cookies.isEmpty())
        {
            return Collections.emptyMap();
        }
        Map<String, List<Header>> map = new HashMap<String, List<Header>>();
        // All matched cookies are formatted under the single "Cookie" key.
        map.put("Cookie", this.cookieSpec.formatCookies(cookies));
        return map;
    }
    
    /**
     * Synchronized on this handler only. Other handlers writing the shared store are not
     * serialized by this lock.
     */
    private synchronized void addCookies(List<Cookie> cookies)
    {
        CookieStore cs = this.httpState.getCookieStore();
        for (int i=0; i < cookies.size(); i++)
        {
            cs.addCookie(cookies.get(i));
        }
    }
        
    private synchronized List<Cookie> getCookies()
    {
        return this.httpState.getCookieStore().getCookies();
    }

    /**
     * Returns only the value of the first formatted header, with any "Cookie: " prefix and
     * trailing CRLF removed. For example, "Cookie: a=1; b=2" becomes "a=1; b=2". Returns "" when
     * nothing matches.
     */
    private String getCookieHeaderValue(URI uri)
    {
        final String strSuffix = "\r\n";
        final String strPrefix = "Cookie: ";
        if (uri == null)
        {
            return "";
        }
        String path = uri.getPath();
        if (path == null || path.length() == 0)
        {
            path = "/";
        }
        final CookieOrigin co = new CookieOrigin(uri.getHost(), 0,
                path, "HTTPS".equalsIgnoreCase(uri.getScheme()));
        
        List<Cookie> matchCookies = new ArrayList<Cookie>();
        List<Cookie> cookies = getCookies();
        for (int i=0; i < cookies.size(); i++)
        {
            if (this.cookieSpec.match(cookies.get(i), co))
            {
                matchCookies.add(cookies.get(i));
            }
        }

        if (matchCookies != null && !matchCookies.isEmpty())
        {
            List<Header> headerlist = this.cookieSpec.formatCookies(matchCookies);
            
            if (headerlist.isEmpty())
            {
                return "";
            }
            // strip the header name and line terminator, keeping only the value
            String strHeader = headerlist.get(0).toString();
            if (strHeader.startsWith(strPrefix))
            {
                strHeader = strHeader.substring(strPrefix.length());
            }
            if (strHeader.endsWith(strSuffix))
            {
                strHeader = strHeader.substring(0, strHeader.length() - strSuffix.length());
            }
            
            return strHeader;
        }
        
        return "";
    }
}
