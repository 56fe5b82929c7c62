package com.teamcenter.ss.webtoolkit.context;

/**
 * Stand-in for ApplicationContext of the server's client library, outside code.
 */
public class ApplicationContext
{
}
