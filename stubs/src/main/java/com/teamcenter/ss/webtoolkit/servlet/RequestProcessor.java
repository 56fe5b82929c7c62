package com.teamcenter.ss.webtoolkit.servlet;

/**
 * Stand-in for RequestProcessor of the server's client library, outside code.
 */
public class RequestProcessor
{
}
