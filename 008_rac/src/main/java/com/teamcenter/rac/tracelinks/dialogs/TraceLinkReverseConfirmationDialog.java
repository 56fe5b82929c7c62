/*
 * Keeps the SWT shell, the trace link creation node and the trace link create given to its
 * constructor; open reads none of them and answers 0 on every call.
 */
package com.teamcenter.rac.tracelinks.dialogs;

import com.teamcenter.rac.tracelinks.ITraceLinkCreate;
import com.teamcenter.rac.tracelinks.ITraceLinkCreationNode;
import org.eclipse.swt.widgets.Shell;

public class TraceLinkReverseConfirmationDialog
{
    private Shell shell;
    private ITraceLinkCreationNode iTraceLinkCreationNode;
    private ITraceLinkCreate iTraceLinkCreate;

    public TraceLinkReverseConfirmationDialog(Shell shell, ITraceLinkCreationNode iTraceLinkCreationNode, ITraceLinkCreate iTraceLinkCreate)
    {
        this.shell = shell;
        this.iTraceLinkCreationNode = iTraceLinkCreationNode;
        this.iTraceLinkCreate = iTraceLinkCreate;
    }

    public int open()
    {
        return 0;
    }
}
