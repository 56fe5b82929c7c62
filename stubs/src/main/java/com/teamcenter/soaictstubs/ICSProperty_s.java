package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSProperty_s of the server's client library, outside code.
 */
public class ICSProperty_s
{
    public Object iccs_ddid;
    public Object values;

    public ICSProperty_s(int int0, String[] strings)
    {
    }
}
