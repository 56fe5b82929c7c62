package com.teamcenter.rac.publish.commandmgt.common;

public class VisViewerUIUpdateTask
{
    public String getInstance()
    {
        return null;
    }
}
