package com.teamcenter.fms.dss.model;

import java.util.Map;

/**
 * Stand-in for ListVaultsRequest of the server's client library, outside code.
 */
public class ListVaultsRequest
{
    protected ListResourceOptions option;
    protected int pageIndex;
    protected int pageSize;
    protected Map<String, String> tagFilters;

    public void setOption(ListResourceOptions listResourceOptions)
    {
        this.option = listResourceOptions;
    }

    public void setPageIndex(int int0)
    {
        this.pageIndex = int0;
    }

    public void setPageSize(int int0)
    {
        this.pageSize = int0;
    }

    public void setTagFilters(Map<String, String> string)
    {
        this.tagFilters = string;
    }
}
