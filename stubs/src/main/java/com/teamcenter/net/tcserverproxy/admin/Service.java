package com.teamcenter.net.tcserverproxy.admin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Service of the client communication system, outside code: one service of an
 * environment (tcserver, sso ...) with its named properties (endpoint, id ...).
 */
public class Service
{
    private final String name;
    private final Map<String, String> properties = new HashMap<String, String>();

    public Service(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setProperty(String key, String value)
    {
        properties.put(key, value);
    }

    /**
     * The property's value, or null when the service has no such property.
     */
    public String getProperty(String key)
    {
        return properties.get(key);
    }
}
