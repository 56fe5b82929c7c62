package com.teamcenter.services.strong.parametermanagement._2009_10;

public interface Parameter
{
    public class BitDefinitionInfo
    {
    }

    public class BitValueInfo
    {
    }

    public class GetBitDefinitionPropertiesResponse
    {
    }

    public class GetBitValuePropertiesResponse
    {
    }
}
