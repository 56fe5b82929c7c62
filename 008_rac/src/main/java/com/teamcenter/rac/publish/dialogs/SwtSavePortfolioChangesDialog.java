package com.teamcenter.rac.publish.dialogs;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import org.eclipse.swt.widgets.Shell;

public class SwtSavePortfolioChangesDialog
{
    private Shell shell;
    private TCSession tCSession;
    private TCComponentDataset dataset;

    public SwtSavePortfolioChangesDialog(Shell shell, TCSession tCSession, TCComponentDataset dataset)
    {
        this.shell = shell;
        this.tCSession = tCSession;
        this.dataset = dataset;
    }

    public int open()
    {
        return 0;
    }
}
