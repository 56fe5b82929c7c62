package com.teamcenter.fms.servercache.proxy;

public class InterfaceFSCWholeFileIOProgress
{
    public boolean reportProgress(Object object, String string, int int2, int int3, int int4, int int5)
    {
        return false;
    }

    public boolean reportProgress(Object object, String string, long long2, long long3, int int4, int int5)
    {
        return false;
    }

    public boolean reportProgress(Object object, String string, long long2, long long3, long long4, long long5)
    {
        return false;
    }
}
