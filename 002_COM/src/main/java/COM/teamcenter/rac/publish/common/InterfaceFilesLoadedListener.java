package com.teamcenter.rac.publish.common;

public class InterfaceFilesLoadedListener
{
}
