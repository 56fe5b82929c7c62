/*
 * createSiteContextConnection is a static factory taking five strings, and it returns null for any
 * input.
 */
package com.teamcenter.fms.config;

public class Connection
{
    public static Connection createSiteContextConnection(String string, String string1, String string2, String string3, String string4)
    {
        return null;
    }
}
