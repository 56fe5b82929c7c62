package com.teamcenter.services.internal.loose.administration._2018_06;

public interface PreferenceManagement
{
}
