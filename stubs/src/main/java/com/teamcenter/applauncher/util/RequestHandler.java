package com.teamcenter.applauncher.util;

/**
 * Stand-in for RequestHandler of the server's client library, outside code.
 */
public class RequestHandler
{
}
