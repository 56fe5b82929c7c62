package com.teamcenter.soaictstubs;

/**
 * Stand-in for preferenceContext_s of the server's client library, outside code.
 */
public class preferenceContext_s
{
    public String contextName;
    public stringSeqValue_u values;
}
