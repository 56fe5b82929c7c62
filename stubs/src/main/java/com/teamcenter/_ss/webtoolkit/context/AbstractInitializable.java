package com.teamcenter._ss.webtoolkit.context;

/**
 * Stand-in for AbstractInitializable of the server's client library, outside code.
 */
public class AbstractInitializable
{
}
