package com.teamcenter.rac.classification.common;

public class G4MJTViewer
{
    public boolean isPrimaryViewerReady()
    {
        return false;
    }
}
