package com.teamcenter.rac.psebase.snapshots2D.dialogs;

public class SnapshotRenameDialog
{
    public String getName()
    {
        return null;
    }

    public int open()
    {
        return 0;
    }
}
