package com.teamcenter.services.internal.loose.cadbomalignment._2012_02;

public interface QueryManagement
{
}
