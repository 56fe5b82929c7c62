package com.teamcenter.services.internal.strong.cadbomalignment._2012_02;

public interface QueryManagement
{
}
