package com.teamcenter.rac.psebase.snapshots2D.dialogs;

import org.eclipse.swt.widgets.Shell;

public class GeometryAssetDialog
{
    private Shell shell;
    private int index;
    private boolean blockOnOpen;

    public GeometryAssetDialog(Shell shell, int index)
    {
        this.shell = shell;
        this.index = index;
    }

    public int getQuality()
    {
        return 0;
    }

    public int open()
    {
        return 0;
    }

    public void setBlockOnOpen(boolean flag)
    {
        this.blockOnOpen = flag;
    }
}
