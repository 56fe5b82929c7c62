package com.teamcenter.rac.cme.mrm.dialogs;

import org.eclipse.swt.widgets.Shell;

public class MRMExtractHolderSimplifyDialog
{
    private Shell shell;
    private int index;

    public MRMExtractHolderSimplifyDialog(Shell shell, int index)
    {
        this.shell = shell;
        this.index = index;
    }

    public boolean isSimplifyHolderGeometryChkBoxSelected()
    {
        return false;
    }

    public int open()
    {
        return 0;
    }
}
