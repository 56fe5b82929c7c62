package com.teamcenter.services.loose.asbuilt._2009_06;

public interface AsBuilt
{
}
