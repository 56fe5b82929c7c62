package com.teamcenter.fms.servercache.proxy;

public interface InterfaceFSCWholeFileIO
{
}
