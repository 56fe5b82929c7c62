package com.teamcenter.soaictstubs;

/**
 * Stand-in for ico_s of the server's client library, outside code.
 */
public class ico_s
{
    public String cid;
    public String id;
    public ICSProperty_s[] systemProperties;
    public String uid;
    public ICSProperty_s[] userProperties;
    public String wso;
}
