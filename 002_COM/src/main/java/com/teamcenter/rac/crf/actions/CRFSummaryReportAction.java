/*
 * Opens the summary-report command: run builds the command registered under this action's key and
 * executes it modally. It passes the parent frame, the session and the summary-report type
 * constant. Any exception from the lookup, the cast or the command is posted to the user and is
 * not thrown.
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

public class CRFSummaryReportAction extends AbstractAIFAction
{
    public CRFSummaryReportAction(AbstractAIFApplication app, Frame parent, String actionName)
    {
        super(app, parent, actionName);
    }

    public CRFSummaryReportAction(AbstractAIFUIApplication app, String ids)
    {
        super(app, ids);
    }

    @Override
	public void run()
    {
        try
        {
                // This constant is the only difference from the custom-report action, which builds
                // its command with the same arguments.
                String reportType = TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT;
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
