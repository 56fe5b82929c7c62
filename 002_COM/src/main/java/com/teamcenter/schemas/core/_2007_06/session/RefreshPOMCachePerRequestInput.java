/*
 * Carries a single boolean flag that is false until setRefresh is called and is read back through
 * isRefresh.
 */
package com.teamcenter.schemas.core._2007_06.session;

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
