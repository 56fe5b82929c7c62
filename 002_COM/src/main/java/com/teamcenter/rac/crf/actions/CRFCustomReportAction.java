/*
 * Opens the custom-report command: run builds the command registered under this action's command
 * key and executes it modally. It hands the command the parent frame, the session and the
 * custom-report type constant. Any exception from the lookup, the cast or the command is shown to
 * the user through MessageBox.post and is not rethrown.
 */
package com.teamcenter.rac.crf.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class CRFCustomReportAction extends AbstractAIFAction
{
    public CRFCustomReportAction(AbstractAIFApplication app, Frame parent, String actionName)
    {
        super(app, parent, actionName);
    }

    public CRFCustomReportAction(AbstractAIFUIApplication app, String ids)
    {
        super(app, ids);
    }

    @Override
	public void run()
    {
        try
        {
                // The type constant is the only thing that sets this action apart from the
                // summary-report action, which passes the same arguments otherwise.
                String reportType = TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT;
                String cmdId = getCommandKey();

                AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(cmdId,
                        new Object [] { parent, (TCSession) application.getSession(),
                        reportType });
                cmd.executeModal();
        }

        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }
}
