/*
 * Verifies the master schedule and reports the outcome. execute takes the master schedule from
 * TaskHelper, runs a VerifyScheduleRunner on it and reads the runner's results as a
 * FailedObjectContainer. Non-empty error messages go to handleVerifyScheduleIssues, which numbers
 * them into one text and posts a failure dialog on the Swing event thread; an empty list posts the
 * success dialog. Every path returns null, and a non-zero runner code, an unexpected result or an
 * exception ends without any dialog.
 */
package com.teamcenter.rac.schedule.commands.verifyschedule;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.VerifyScheduleRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class VerifySchedule extends AbstractHandler
{
    private static final Logger logger = Logger.getLogger(VerifySchedule.class);

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {

        TCComponentSchedule schedule = null;
        TCComponent comp = TaskHelper.getMasterSchedule();
        List<String> results = new ArrayList<>();
        try
        {
            // When there is no master schedule, or it is not a TCComponentSchedule, nothing is
            // shown.
            if (comp != null && comp instanceof TCComponentSchedule)
            {
                schedule = (TCComponentSchedule) comp;
                VerifyScheduleRunner runner = new VerifyScheduleRunner(schedule);
                int values = runner.execute();
                // A non-zero code from the runner ends the command without a dialog.
                if (values != 0)
                {
                    return null;

                }


                Object runnerResult = runner.getResults();
                if ((runnerResult == null) || !(runnerResult instanceof ScheduleManagement.FailedObjectContainer))
                {
                    return null;
                }


                ScheduleManagement.FailedObjectContainer container = (ScheduleManagement.FailedObjectContainer) runnerResult;
                // A container whose errorMsgs is null or empty leaves results empty, which leads
                // to the success dialog.
                if ((container.errorMsgs != null) && (container.errorMsgs.length > 0))
                {
                    results = Arrays.asList(container.errorMsgs);
                }

                if (results.size() > 0)
                {
                    handleVerifyScheduleIssues(results);
                    return null;
                }
                MessageBox.post(Messages.VerifySchedule_SUCCESS, Messages.VerifySchedule_SUCCESS_TITLE, 2);
            }

        }
        catch (Exception e)
        {
            // Any exception, including one from the runner, is only logged; the user sees no
            // dialog.
            logger.error("Error verifying Schedule", e);
        }

        return null;
    }

    private void handleVerifyScheduleIssues(List<String> results)
    {
        if (results != null && results.size() > 0)
        {
            StringBuffer issuesStr = new StringBuffer("");

            // Numbering starts at 1, with a blank line between entries: messages a and b give "1-
            // a", two line separators, then "2- b".
            int resultsCount = 1;
            for (String result : results)
            {
                if (resultsCount > 1)
                {
                    issuesStr.append(System.getProperty("line.separator"));
                    issuesStr.append(System.getProperty("line.separator"));
                }
                issuesStr.append(resultsCount).append("- ").append(result);
                resultsCount++;
            }
            // Any {0} placeholder in the failure text is filled with an empty string.
            final String message = MessageFormat.format(Messages.VerifySchedule_FAIL, "");

            // The dialog is posted directly when already on the event dispatch thread and is
            // otherwise queued there with invokeLater, so a caller on another thread returns
            // before it shows.
            if(SwingUtilities.isEventDispatchThread())
            {
                MessageBox.post(message, issuesStr.toString(), Messages.VerifySchedule_FAIL_TITLE, 4);
            }
            else
            {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageBox.post(message, issuesStr.toString(), Messages.VerifySchedule_FAIL_TITLE, 4);
                }
            });
            }
        }

    }

}
