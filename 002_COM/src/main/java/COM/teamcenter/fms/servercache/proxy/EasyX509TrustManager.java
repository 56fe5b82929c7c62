package com.teamcenter.fms.servercache.proxy;

public class EasyX509TrustManager
{
    public EasyX509TrustManager(Object object)
    {
    }
}
