/*
 * Launches the report-definition command for the CRF admin application: run builds the command
 * registered under this action's key with the parent frame and the session, then executes it
 * modally.
 */
package com.teamcenter.rac.crf.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.crf.AbstractCRFAdminApplication;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

public class CRFReportDefinitionAction extends AbstractAIFAction
{
    public CRFReportDefinitionAction(AbstractCRFAdminApplication admin, String cmdId)
    {
        super(admin, cmdId);
    }

    @Override
	public void run()
    {
        try
        {
            String cmdId = getCommandKey();
            AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(cmdId,
                    new Object [] { parent, (TCSession) application.getSession() });
            cmd.executeModal();
        }

        catch(Exception e)
        {
            // Any failure is reported in a modal dialog owned by the parent frame, which the user
            // must dismiss.
            MessageBox messagebox = new MessageBox(parent, e);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }
}
