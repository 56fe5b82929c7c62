/*
 * Opens the report-builder command, optionally with the current selection. run gathers the
 * application's target components into a TCComponent array and builds the command registered under
 * the action's key. It passes the parent frame, the session, an empty string and that array, then
 * executes the command modally. Errors are posted to the user.
 */
package com.teamcenter.rac.crf.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class CRFReportBuilderReportsAction extends AbstractAIFAction
{
    public CRFReportBuilderReportsAction(AbstractAIFApplication app, Frame parent, String actionName)
    {
        super(app, parent, actionName);
    }

    public CRFReportBuilderReportsAction(AbstractAIFUIApplication app, String ids)
    {
        super(app, ids);
    }

    @Override
	public void run()
    {
        try
        {
            String cmdId = getCommandKey();
            InterfaceAIFComponent targetComponents[] = application.getTargetComponents();
            // This stays null when there is no selection, so a null or zero-length target array
            // gives the command null rather than an empty array.
            TCComponent tcComponent[] = null;

            if (targetComponents != null && targetComponents.length > 0)
            {
                tcComponent = new TCComponent[targetComponents.length];
                for (int i = 0; i < targetComponents.length; i++)
                {
                    // A target that is not a TCComponent throws at this cast and goes to the
                    // catch.
                    tcComponent[i] = (TCComponent) targetComponents[i];
                }
            }

            AbstractAIFCommand cmd = (AbstractAIFCommand) registry
                    .newInstanceFor(cmdId, new Object [] { parent,
                            (TCSession) application.getSession(), "", tcComponent });
            cmd.executeModal();
        }

        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }
}
