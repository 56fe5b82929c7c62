package com.teamcenter.services.strong.parametermanagement._2012_02;

public interface Parameter
{
    public class GetMemoryInfoResponse
    {
    }

    public class MemLayoutOrBlockInfo
    {
    }

    public class TableSEDInfo
    {
    }
}
