/*
 * getDefaultsValue returns null for every name passed to it.
 */
package com.teamcenter.fms.config;

public class FSCConfiguration
{
    public String getDefaultsValue(String string)
    {
        return null;
    }
}
