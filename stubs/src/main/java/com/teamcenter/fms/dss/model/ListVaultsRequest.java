package com.teamcenter.fms.dss.model;

import java.util.Map;

/**
 * Stand-in for ListVaultsRequest of the server's client library, outside code.
 */
public class ListVaultsRequest
{
    public void setOption(ListResourceOptions listResourceOptions)
    {
    }

    public void setPageIndex(int int0)
    {
    }

    public void setPageSize(int int0)
    {
    }

    public void setTagFilters(Map<String, String> string)
    {
    }
}
