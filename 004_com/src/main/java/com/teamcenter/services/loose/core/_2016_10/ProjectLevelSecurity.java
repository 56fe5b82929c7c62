package com.teamcenter.services.loose.core._2016_10;

public interface ProjectLevelSecurity
{
}
