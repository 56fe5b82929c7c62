package com.teamcenter.rac.psebase.snapshots2D.dialogs;

import org.eclipse.swt.widgets.Shell;

public class SnapshotWarningDialog
{
    private Shell shell;
    private boolean blockOnOpen;

    public SnapshotWarningDialog(Shell shell)
    {
        this.shell = shell;
    }

    public int getOption()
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
