package com.teamcenter.soaictstubs;

/**
 * Stand-in for TCClass of the server's client library, outside code.
 */
public class TCClass
{
}
