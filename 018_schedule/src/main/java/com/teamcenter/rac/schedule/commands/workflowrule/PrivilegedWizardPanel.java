/*
 * Runs a one-step wizard whose only step is an AddPrivilegedUserPanel, preloaded with all users at
 * construction. finish stores the panel's resolved user and closes the owning dialog only when a
 * user was found. close disposes the dialog. PrivilegedUserDialog reads the stored user and clears
 * it.
 */
package com.teamcenter.rac.schedule.commands.workflowrule;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Cursor;
import java.awt.Frame;

public class PrivilegedWizardPanel extends AbstractWizardPanel implements InterfaceAIFOperationListener
{

    TCSession tcSession = null;

    private PrivilegedUserDialog userWizardDlg;

    private AddPrivilegedUserPanel addPrivUserPanel;

    private TCComponentUser selectedUser;

    public PrivilegedWizardPanel(Frame parent, PrivilegedUserDialog userDialog, TCSession session) {
        super(Boolean.valueOf(true));
        userWizardDlg = userDialog;

        tcSession = session;
        // loadPanels must run first, because it creates the panel that the next two calls use.
        loadPanels();
        addPrivUserPanel.setSession(session);
        addPrivUserPanel.loadPossibleUsers(session);
    }

    public void endOperation()
    {
        setCursor(Cursor.getPredefinedCursor(0));
    }

    public void startOperation(String command)
    {
        // Shows the wait cursor and disables Finish while an operation runs; endOperation restores
        // the default cursor but leaves Finish disabled.
        setCursor(Cursor.getPredefinedCursor(3));
        finishButton.setEnabled(false);
    }

    public void loadPanels()
    {
        addPrivUserPanel = new AddPrivilegedUserPanel(this, tcSession);
        stepPanels.add(addPrivUserPanel);
    }

    public void close()
    {
        if (userWizardDlg != null)
            userWizardDlg.disposeDialog();
    }

    public void finish()
    {
        selectedUser = addPrivUserPanel.getSelectedUsers();
        if (userWizardDlg != null)
        {
            // When no user could be resolved, the dialog stays open.
            if (selectedUser != null)
                userWizardDlg.disposeDialog();
        }
    }

    public TCComponentUser getPrivWizUser()
    {
        return selectedUser;
    }

    public void setPrivUserToNull()
    {
        selectedUser = null;
    }

}
