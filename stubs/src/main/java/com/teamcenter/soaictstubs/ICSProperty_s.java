package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSProperty_s of the server's client library, outside code.
 */
public class ICSProperty_s
{
    public int iccs_ddid;
    public String[] values;

    public ICSProperty_s(int iccs_ddid, String[] values)
    {
        this.iccs_ddid = iccs_ddid;
        this.values = values;
    }
}
