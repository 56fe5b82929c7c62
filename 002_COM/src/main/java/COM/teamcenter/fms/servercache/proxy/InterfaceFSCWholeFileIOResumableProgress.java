package com.teamcenter.fms.servercache.proxy;

public class InterfaceFSCWholeFileIOResumableProgress
{
    public static Object STATUS;

    public InterfaceFSCWholeFileIOResumableProgress.STATUS reportProgress(Object object, String string, long long2, long long3, long long4, int int5, int int6)
    {
        return null;
    }

    public static class STATUS
    {
    }
}
