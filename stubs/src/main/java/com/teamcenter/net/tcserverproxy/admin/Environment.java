package com.teamcenter.net.tcserverproxy.admin;

/**
 * Stand-in for Environment of the server's client library, outside code.
 */
public class Environment
{
    protected String name;
    protected Environment.Version version;

    public static Environment[] getEnvironments()
    {
        return null;
    }

    public String getName()
    {
        return name;
    }

    public Service getService(String string)
    {
        return null;
    }

    public Environment.Version getVersion()
    {
        return version;
    }

    public static class Version
    {
    }
}
