package com.teamcenter.applauncher.util;

/**
 * Stand-in for FileHandler of the server's client library, outside code.
 */
public class FileHandler
{
}
