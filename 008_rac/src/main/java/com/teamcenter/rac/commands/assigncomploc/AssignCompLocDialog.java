/*
 * A resizable dialog whose area is built by AssignCompLocDlgManager. The dialog and the manager
 * share one AssignCompLocOperation, which collects the pending changes. OK queues that operation
 * on the session only when something has changed. Cancelling queues nothing, so the collected
 * changes are dropped along with the dialog.
 */
package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The assign dialog: the organization tree and the company location tree of
 * AssignCompLocDlgManager. OK writes the collected assignments through the operation.
 */
public class AssignCompLocDialog extends Dialog
{
    private final TCSession m_session;
    private final AssignCompLocOperation m_operation;

    public AssignCompLocDialog(Shell parentShell, TCSession session)
    {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        m_session = session;
        // One operation per dialog, so the pending changes never outlive it.
        m_operation = new AssignCompLocOperation(session);
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Messages.getString("assignCompLoc.TITLE")); //$NON-NLS-1$
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        // The manager records the user's choices into m_operation, which okPressed() later reads.
        AssignCompLocDlgManager manager = new AssignCompLocDlgManager(area, m_operation, m_session);
        manager.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return area;
    }

    @Override
    protected void okPressed()
    {
        // With no pending changes, nothing is sent to the server.
        if (m_operation.hasChanges())
            m_session.queueOperation(m_operation);
        super.okPressed();
    }
}
