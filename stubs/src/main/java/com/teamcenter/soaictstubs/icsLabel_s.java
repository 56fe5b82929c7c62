package com.teamcenter.soaictstubs;

/**
 * Stand-in for icsLabel_s of the server's client library, outside code.
 */
public class icsLabel_s
{
    public String label;
    public String language;
    public Object subtype;
    public Object type;
}
