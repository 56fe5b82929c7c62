package com.teamcenter.fms.servercache.proxy.javanet;

import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIO;

/**
 * Stand-in for JavaNetFSCWholeFileIOImpl of the server's client library, outside code.
 */
public class JavaNetFSCWholeFileIOImpl
{
    public static InterfaceFSCWholeFileIO getInstance()
    {
        return null;
    }
}
