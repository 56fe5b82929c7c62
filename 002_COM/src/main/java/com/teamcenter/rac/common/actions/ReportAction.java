/*
 * Maps this action's name to a report name, then runs the report command the registry builds for
 * the action's key, passing the parent frame, the session and that report name. Seven action names
 * are accepted; any other name shows an illegal-action error. A null command key does nothing, and
 * exceptions are posted.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ReportAction extends AbstractAIFAction
{
    public ReportAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public ReportAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    public void run()
    {
        try
        {
            String cmdName = getCommandKey();
            if(cmdName == null)
                return;
            String reportName = null;
            // Each accepted name loses its Action suffix, so jobStatusAction gives jobStatus;
            // adding a report needs a new branch here.
            if(actionName.equals("itemSummaryAction"))
                reportName = "itemSummary";
            else
            if(actionName.equals("employeeAction"))
                reportName = "employee";
            else
            if(actionName.equals("releaseAction"))
                reportName = "release";
            else
            if(actionName.equals("massStorageAction"))
                reportName = "massStorage";
            else
            if(actionName.equals("itemInquiryAction"))
                reportName = "itemInquiry";
            else
            if(actionName.equals("datasetAction"))
                reportName = "dataset";
            else
            if(actionName.equals("jobStatusAction"))
                reportName = "jobStatus";
            else
            {
                // Unknown names stop here, before the session is read or any command is built.
                MessageBox.post(registry.getString("illegalAction.MSG"), registry.getString("error.TITLE"), 1);
                return;
            }
            TCSession session = (TCSession)getSession();
            AbstractAIFCommand report = (AbstractAIFCommand)registry.newInstanceFor(cmdName, new Object[] {
                parent, session, reportName
            });
            // A null command is skipped without a message.
            if(report != null)
                report.executeModal();
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }
}
