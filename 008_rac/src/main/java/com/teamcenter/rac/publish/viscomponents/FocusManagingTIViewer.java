package com.teamcenter.rac.publish.viscomponents;

public class FocusManagingTIViewer
{
}
