package com.teamcenter.fms.dss.utils;

import java.util.HashMap;
import org.apache.http.HttpResponse;

/**
 * Stand-in for DssUtil of the server's client library, outside code.
 */
public class DssUtil
{
    public static String getResponseBody(HttpResponse httpResponse, int int1)
    {
        return null;
    }

    public static boolean isValidServiceUserName(String string)
    {
        return false;
    }

    public static HashMap<String, Object> readJsonConfig(String string)
    {
        return null;
    }

    public static HashMap<String, Object> readKeyStore(String string, String string1)
    {
        return null;
    }

    public static void validateResponse(HttpResponse httpResponse, int int1)
    {
    }
}
