package com.teamcenter.rac.publish.common;

public interface InterfaceDatasetAuthoringListener
{
}
