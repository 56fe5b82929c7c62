/*
 * Single boolean flag, false by default, set through setRefresh and read through isRefresh.
 */
package com.teamcenter.schemas.internal.core._2007_05.session;

public class RefreshPOMCachePerRequestInput
{
    protected boolean refresh;

    public boolean isRefresh()
    {
        return refresh;
    }

    public void setRefresh(boolean boolean0)
    {
        this.refresh = boolean0;
    }
}
