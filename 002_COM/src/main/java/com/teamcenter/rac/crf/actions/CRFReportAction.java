/*
 * Runs a report on the current selection. run copies the application's target components into a
 * TCComponent array, builds the command registered under the action's key with that array and the
 * parent frame, and executes it modally. Errors are posted to the user.
 */
package com.teamcenter.rac.crf.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class CRFReportAction extends AbstractAIFAction
{
    public CRFReportAction(AbstractAIFApplication app, Frame parent, String actionName)
    {
        super(app, parent, actionName);
    }

    public CRFReportAction(AbstractAIFUIApplication app, String ids)
    {
        super(app, ids);
    }

    @Override
	public void run()
    {
        try
        {
                InterfaceAIFComponent targetComponents[] = application.getTargetComponents();
                // A null target array throws here before the loop starts, and a target that is not
                // a TCComponent throws ClassCastException at the cast. Both cases end in the catch
                // below.
                TCComponent tcComponent[] = new TCComponent[targetComponents.length];
                for (int i = 0; i < targetComponents.length; i++)
                {
                    tcComponent[i] = (TCComponent) targetComponents[i];
                }
                String cmdId = getCommandKey();
                AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(cmdId,
                        new Object [] { tcComponent, parent });
                cmd.executeModal();
        }

        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }
}
