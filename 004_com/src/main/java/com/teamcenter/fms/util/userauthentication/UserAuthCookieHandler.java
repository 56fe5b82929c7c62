package com.teamcenter.fms.util.userauthentication;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

/**
 * The cookie cache of the authenticated file transfers: it keeps the cookies that the file servers
 * set in their answers and hands back, for a request, the ones that match its URI.
 */
public class UserAuthCookieHandler extends CookieManager
{
    public UserAuthCookieHandler()
    {
        super(null, CookiePolicy.ACCEPT_ALL);
    }

    /**
     * Stores the cookies of the Set-Cookie headers of an answer to a request for the URI.
     */
    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders)
    {
        try
        {
            super.put(uri, responseHeaders);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * @return the value of a Cookie header with the stored cookies that match the URI, or an empty
     *         string when none matches or the URI cannot be read
     */
    public String retrieveCookies(String uriStr)
    {
        URI uri;
        try
        {
            uri = new URI(uriStr);
        }
        catch (URISyntaxException e)
        {
            return "";
        }
        StringBuilder cookies = new StringBuilder();
        for (HttpCookie cookie : getCookieStore().get(uri))
        {
            if (cookies.length() > 0)
                cookies.append("; ");
            cookies.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return cookies.toString();
    }
}
