package com.teamcenter.schemas.core._2007_06.session;

public class RefreshPOMCachePerRequestInput
{
    public Object isRefresh()
    {
        return null;
    }

    public void setRefresh(boolean boolean0)
    {
    }
}
