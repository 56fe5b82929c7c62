/*
 * Extracts holder data for each ICO in turn on a background job, while a progress dialog opened
 * asynchronously on the UI thread shows one row per ICO. The job and the dialog share the same
 * Vector, and run() moves each entry through STARTED to COMPLETED, ERROR (with the server's
 * messages joined) or CANCELLED via updateStatus. Cancelling works only through a volatile flag
 * that the loop reads before each ICO. The session's status text is set before the loop and set
 * back to ready when the loop ends or is cancelled.
 */
package com.teamcenter.rac.cme.mrm.jobs;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.cme.mrm.dialogs.MRMExtractHolderDataForICOsProgressDataInfoContainer;
import com.teamcenter.rac.cme.mrm.dialogs.MRMExtractHolderDataForICOsProgressDataInfoContainer.ExtractHolderData;
import com.teamcenter.rac.cme.mrm.dialogs.MRMExtractHolderDataProgressDialog;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.internal.rac.manufacturing.ResourceManagementService;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Extracts the holder data of several ICOs one after the other, showing each ICO's state in the
 * progress dialog. Cancelling stops before the next ICO.
 */
public class MRMExtractHolderDataJob extends Job
{
    /**
     * The same instance is handed to the dialog, so the state run() writes into these entries is
     * what the dialog shows.
     */
    private final Vector<MRMExtractHolderDataForICOsProgressDataInfoContainer> m_progressDataList;
    private final TCSession m_session;
    /**
     * Set from canceling() on the cancelling thread and read by the worker thread in run(), which
     * is why it is volatile.
     */
    private volatile boolean m_isJobCancelled = false;

    /**
     * The raw Vector must contain holder-data progress entries, because run() iterates it as that
     * type; the session is looked up once, at construction.
     */
    public MRMExtractHolderDataJob(Vector progressDataList)
    {
        super(Messages.MRMExtractHolderDataJob_Status_TEXT);
        m_progressDataList = progressDataList;
        m_session = (TCSession) AIFUtility.getDefaultSession();
    }

    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        // The amount of work is not given to the monitor; each ICO's progress is shown in the
        // dialog instead.
        monitor.beginTask(Messages.MRMExtractHolderDataJob_Status_TEXT, IProgressMonitor.UNKNOWN);
        // A null or empty list ends the job with OK before any dialog or status text appears.
        if (m_progressDataList == null || m_progressDataList.isEmpty())
        {
            return Status.OK_STATUS;
        }
        showProgressDialog();
        m_session.setStatus(Messages.MRMExtractHolderDataJob_Status_TEXT);
        ResourceManagementService rmService = ResourceManagementService.getService(m_session);
        String lineSeparator = System.getProperty("line.separator");
        for (MRMExtractHolderDataForICOsProgressDataInfoContainer progressData : m_progressDataList)
        {
            // The flag is read only here, so a running extraction is never cut short; just the
            // entry reached is marked CANCELLED and the entries after it stay untouched.
            if (m_isJobCancelled)
            {
                progressData.updateStatus(ExtractHolderData.CANCELLED, "");
                m_session.setReadyStatus();
                return Status.CANCEL_STATUS;
            }
            progressData.updateStatus(ExtractHolderData.STARTED, "");
            try
            {
                // A single-element array keeps every partial error in the response tied to this
                // one ICO.
                ServiceData serviceData = rmService.extractHolderData(new String[] { progressData.getICOID() });
                if (serviceData.sizeOfPartialErrors() > 0)
                {
                    StringBuilder message = new StringBuilder();
                    for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++)
                    {
                        ErrorStack errors = serviceData.getPartialError(i);
                        for (String text : errors.getMessages())
                        {
                            // Joins all messages of all error stacks, with the separator added
                            // only once something is already written: messages "x" and "y" give
                            // "x", a line break, "y".
                            if (message.length() > 0)
                            {
                                message.append(lineSeparator);
                            }
                            message.append(text);
                        }
                    }
                    progressData.updateStatus(ExtractHolderData.ERROR, message.toString());
                }
                else
                {
                    progressData.updateStatus(ExtractHolderData.COMPLETED, "");
                }
            }
            catch (Exception e)
            {
                // Only this entry becomes ERROR; the remaining ICOs are still processed.
                progressData.updateStatus(ExtractHolderData.ERROR, e.getLocalizedMessage());
            }
        }
        m_session.setReadyStatus();
        monitor.done();
        return Status.OK_STATUS;
    }

    private void showProgressDialog()
    {
        final Shell shell = AIFUtility.getActiveDesktop().getShell();
        // asyncExec lets the job go on without waiting for the dialog to open.
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                // The dialog receives this job together with the list instance that run() updates.
                new MRMExtractHolderDataProgressDialog(shell, MRMExtractHolderDataJob.this, m_progressDataList).open();
            }
        });
    }

    @Override
    protected void canceling()
    {
        // Only raises the flag; the loop stops before the next ICO.
        m_isJobCancelled = true;
        // Stays on the status bar until run() sets the ready status when it returns.
        m_session.setStatus(Messages.MRMG4MExtractHolderDataCancelled_TEXT);
    }
}
