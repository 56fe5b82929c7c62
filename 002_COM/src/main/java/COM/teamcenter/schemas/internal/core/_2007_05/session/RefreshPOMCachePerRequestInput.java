package com.teamcenter.schemas.internal.core._2007_05.session;

public class RefreshPOMCachePerRequestInput
{
    public void setRefresh(boolean boolean0)
    {
    }
}
