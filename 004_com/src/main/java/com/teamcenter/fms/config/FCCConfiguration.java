/*
 * getDefaultsValue returns null for every name passed to it.
 */
package com.teamcenter.fms.config;

public class FCCConfiguration
{
    public String getDefaultsValue(String string)
    {
        return null;
    }
}
