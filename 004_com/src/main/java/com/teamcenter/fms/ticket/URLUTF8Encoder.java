package com.teamcenter.fms.ticket;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Escapes a ticket or URL piece as UTF-8 for a URL (a space as '+', other reserved and non-ASCII
 * characters as %XX of their UTF-8 bytes) and turns such a string back.
 */
public class URLUTF8Encoder
{
    public static String decode(String string)
    {
        return URLDecoder.decode(string, StandardCharsets.UTF_8);
    }

    public static String encode(String string)
    {
        return URLEncoder.encode(string, StandardCharsets.UTF_8);
    }
}
