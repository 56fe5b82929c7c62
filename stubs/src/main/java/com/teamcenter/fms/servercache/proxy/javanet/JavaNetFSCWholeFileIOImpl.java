package com.teamcenter.fms.servercache.proxy.javanet;

/**
 * Stand-in for JavaNetFSCWholeFileIOImpl of the server's client library, outside code.
 */
public class JavaNetFSCWholeFileIOImpl
{
    public static Object getInstance()
    {
        return null;
    }
}
