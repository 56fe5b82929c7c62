package com.teamcenter.services.loose.asbuilt._2008_06;

public interface AsBuilt
{
}
