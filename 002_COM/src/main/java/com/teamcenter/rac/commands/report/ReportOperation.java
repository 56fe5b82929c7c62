/*
 * Runs a report for a report dialog as a session operation. It sets a status message chosen by the
 * dialog's type, asks the dialog for its report file, then shows the file in a text viewer or
 * shows an error. All dialog and message-box work is posted to the Swing event thread with
 * invokeLater. Both constructors ignore their session argument, and the status calls use
 * getSession.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringViewerDialog;

import java.awt.Frame;
import java.io.File;

import javax.swing.SwingUtilities;

/**
 *  Operation to run a report.
 */
public class ReportOperation extends AbstractAIFOperation
{
    private Frame parent;
    private AbstractReportDialog dialog;

    public ReportOperation(AbstractReportDialog dialog, AbstractAIFSession session)
    {
        this.dialog = dialog;
        // The parent frame is the dialog's parent cast to Frame; a null dialog gives a null
        // parent.
        parent = dialog == null ? null : (Frame)dialog.getParent();
    }

    public ReportOperation(Frame parent, AbstractReportDialog dialog, AbstractAIFSession session)
    {
        this.parent = parent;
        // An explicit parent wins; otherwise it falls back to the dialog's parent, as in the other
        // constructor.
        if(this.parent == null)
            this.parent = dialog == null ? null : (Frame)dialog.getParent();
        this.dialog = dialog;
    }

    public void executeOperation()
        throws Exception
    {
        final Registry r = Registry.getRegistry(this);
        // The first matching dialog type picks the status message; any other dialog type leaves
        // the session status unchanged.
        if(dialog instanceof DatasetReportDialog)
            getSession().setStatus(r.getString("datasetStatus.MSG"));
        else
        if(dialog instanceof EmployeeReportDialog)
            getSession().setStatus(r.getString("employeeStatus.MSG"));
        else
        if(dialog instanceof ItemInquiryReportDialog)
            getSession().setStatus(r.getString("itemInquiryStatus.MSG"));
        else
        if(dialog instanceof ItemSummaryReportDialog)
            getSession().setStatus(r.getString("itemSummaryStatus.MSG"));
        else
        if(dialog instanceof JobStatusReportDialog)
            getSession().setStatus(r.getString("jobStatusStatus.MSG"));
        else
        if(dialog instanceof MassStorageReportDialog)
            getSession().setStatus(r.getString("massStorageStatus.MSG"));
        else
        if(dialog instanceof ReleaseReportDialog)
            getSession().setStatus(r.getString("releaseStatus.MSG"));
        File file = null;
        try
        {
            file = dialog.getReportFile();
        }
        catch(final Exception ex)
        {
            // The exception is shown later on the event thread, and no viewer or no-report message
            // follows.
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    MessageBox.post(parent, ex);
                }
            });
            // Resets the status before the early return, so a failed report does not leave a busy
            // status.
            getSession().setReadyStatus();
            return;
        }
        if(file != null)
        {
            final File reportFile = file;
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    // The viewer is parented to the dialog's parent, not to the parent field,
                    // which may hold an explicitly passed frame.
                    StringViewerDialog viewer = new StringViewerDialog((Frame)dialog.getParent(), reportFile);
                    viewer.setVisible(true);
                }

            });
        } else
        {
            // A null file with no exception means no report was produced, so only the no-report
            // error is shown.
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    MessageBox.post(parent, r.getString("noReport"), r.getString("error.TITLE"), 1);
                }

            });
        }
        // Resets the status once the viewer or error has been queued; it does not wait for them to
        // show.
        getSession().setReadyStatus();
    }
}
