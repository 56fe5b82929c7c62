package com.teamcenter.fms.fmscache;

import java.nio.ByteBuffer;

public class FMSCache
{
    public void deleteFileIfExists(String string)
    {
    }

    public int pokeCache()
    {
        return 0;
    }

    public int readBlock(String string, long long1, int int2, ByteBuffer byteBuffer)
    {
        return 0;
    }

    public void writeBlock(String string, int int1, long long2, int int3, ByteBuffer byteBuffer)
    {
    }
}
