/*
 * Launches the refresh command for the CRF admin application: run builds the command registered
 * under the action's key, passing only the application itself, and executes it modally.
 */
package com.teamcenter.rac.crf.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.crf.AbstractCRFAdminApplication;
import com.teamcenter.rac.util.MessageBox;

public class CRFRefreshAction extends AbstractAIFAction
{
    public CRFRefreshAction(AbstractCRFAdminApplication admin, String cmdId)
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
                    new Object [] { application });
            cmd.executeModal();
        }

        catch(Exception e)
        {
            // Errors appear in a modal dialog owned by the action's frame, and nothing is
            // rethrown.
            MessageBox messagebox = new MessageBox(parent, e);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }
}
