package com.teamcenter.services.loose.asbuilt._2010_04;

public interface AsBuilt
{
}
