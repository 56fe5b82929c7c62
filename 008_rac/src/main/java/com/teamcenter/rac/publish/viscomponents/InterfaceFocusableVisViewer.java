package com.teamcenter.rac.publish.viscomponents;

public interface InterfaceFocusableVisViewer
{
}
