package com.teamcenter.fms.util.digest;

public class FMSMessageDigest
{
    public String close()
    {
        return null;
    }

    public static FMSMessageDigest fromFile(String string, String string1)
    {
        return null;
    }

    public String getAlgorithm()
    {
        return null;
    }

    public long getDigestedByteCount()
    {
        return 0;
    }

    public static FMSMessageDigest getInstance()
    {
        return null;
    }

    public static FMSMessageDigest getInstance(String string)
    {
        return null;
    }

    public void toFile(String string)
    {
    }

    public void update(byte byte0)
    {
    }

    public void update(byte[] bytes, int int1, int int2)
    {
    }
}
