package com.teamcenter.fms.servercache.proxy.dlmgr.download;

import java.io.RandomAccessFile;

public class RafOutputStream
{
    public RafOutputStream(RandomAccessFile randomAccessFile)
    {
    }
}
