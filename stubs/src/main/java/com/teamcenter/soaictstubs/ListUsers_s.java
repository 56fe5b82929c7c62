package com.teamcenter.soaictstubs;

/**
 * Stand-in for ListUsers_s of the server's client library, outside code.
 */
public class ListUsers_s
{
    public String loginDate;
    public String nodeName;
    public String personName;
    public String userName;
}
