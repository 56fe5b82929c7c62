package com.teamcenter.services.internal.loose.core._2008_06;

public interface DataManagement
{
}
