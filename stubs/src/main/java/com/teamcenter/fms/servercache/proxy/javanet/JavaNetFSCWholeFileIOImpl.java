package com.teamcenter.fms.servercache.proxy.javanet;

import com.teamcenter.fms.servercache.proxy.CommonsFSCWholeFileIOImpl;
import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIO;

/**
 * Stand-in for JavaNetFSCWholeFileIOImpl of the server's client library, outside code: the
 * java.net transport of whole-file transfers. In this build every transport reaches the files of
 * the in-process stand-in server, so it hands out one shared transfer object that does that.
 */
public class JavaNetFSCWholeFileIOImpl
{
    private static final InterfaceFSCWholeFileIO INSTANCE = new CommonsFSCWholeFileIOImpl(true);

    public static InterfaceFSCWholeFileIO getInstance()
    {
        return INSTANCE;
    }
}
