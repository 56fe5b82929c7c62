/*
 * Imports the 3D models of each ICO in turn on a background job, while a progress dialog opened
 * asynchronously on the UI thread shows one row per ICO. The job and the dialog share the same
 * Vector, and run() drives each entry through STARTED to COMPLETED, ERROR (with all server
 * messages joined) or CANCELLED via updateStatus. The search result, the two flags and the summary
 * data are not used by the job itself; they are only passed on to the dialog when it is built.
 * Cancelling sets a volatile flag that the loop reads before each ICO, and the session status is
 * reset to ready when the loop ends or is cancelled.
 */
package com.teamcenter.rac.cme.mrm.jobs;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImport3DToICOProgressDialog;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImport3DToICOsProgressDataInfoContainer;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImportGTCPackageSummaryData;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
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
 * Imports the 3D models of several ICOs one after the other, showing each ICO's state in the
 * progress dialog. For a GTC package import the dialog also gets the imported products, so that
 * closing it goes on with mapping them or with the summary. Cancelling stops before the next ICO.
 */
public class MRMImport3DToICOsJob extends Job
{
    /**
     * The dialog receives this same instance, so the state written into its entries is what it
     * shows.
     */
    private final Vector<MRMImport3DToICOsProgressDataInfoContainer> m_progressDataList;
    /**
     * Given to the dialog through setSearchResult after construction; null when the one-argument
     * constructor was used.
     */
    private final ICSSearchResult[] m_searchResult;
    private final boolean m_isMapProductsToMRLClasses;
    private final boolean m_isImportGTCPackage;
    private final MRMImportGTCPackageSummaryData m_summaryData;
    private final TCSession m_session;
    /**
     * Written by canceling() on the cancelling thread and read in run() on the worker thread,
     * hence volatile.
     */
    private volatile boolean m_isJobCancelled = false;

    /**
     * Plain import with no GTC package: no search result, both flags false, and no summary data.
     */
    public MRMImport3DToICOsJob(Vector<MRMImport3DToICOsProgressDataInfoContainer> progressDataList)
    {
        this(progressDataList, null, false, false, null);
    }

    public MRMImport3DToICOsJob(Vector<MRMImport3DToICOsProgressDataInfoContainer> progressDataList, ICSSearchResult[] searchResult,
            boolean isMapProductsToMRLClasses, boolean isImportGTCPackage, MRMImportGTCPackageSummaryData summaryData)
    {
        super(Messages.MRMImport3DToICOsJob_Status_TEXT);
        m_progressDataList = progressDataList;
        m_searchResult = searchResult;
        m_isMapProductsToMRLClasses = isMapProductsToMRLClasses;
        m_isImportGTCPackage = isImportGTCPackage;
        m_summaryData = summaryData;
        // The session is fetched once and serves both the service lookup and the status bar.
        m_session = (TCSession) AIFUtility.getDefaultSession();
    }

    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        // No total is given, so the monitor only shows activity; progress per ICO is shown in the
        // dialog.
        monitor.beginTask(Messages.MRMImport3DToICOsJob_Status_TEXT, IProgressMonitor.UNKNOWN);
        // With a null or empty list the job returns OK before the dialog opens or any status text
        // is set.
        if (m_progressDataList == null || m_progressDataList.isEmpty())
        {
            return Status.OK_STATUS;
        }
        showProgressDialog();
        m_session.setStatus(Messages.MRMImport3DToICOsJob_Status_TEXT);
        ResourceManagementService rmService = ResourceManagementService.getService(m_session);
        String lineSeparator = System.getProperty("line.separator");
        for (MRMImport3DToICOsProgressDataInfoContainer progressData : m_progressDataList)
        {
            // Read only between ICOs, so an import already under way runs to its end. Only the
            // entry reached here is marked CANCELLED; the entries after it keep their state.
            if (m_isJobCancelled)
            {
                progressData.updateStatus(Import3DToICOStatus.CANCELLED, "");
                m_session.setReadyStatus();
                return Status.CANCEL_STATUS;
            }
            progressData.updateStatus(Import3DToICOStatus.STARTED, "");
            try
            {
                // Each call carries exactly one ICO id, so the response's partial errors concern
                // this entry only.
                ServiceData serviceData = rmService.importStep3DModels(new String[] { progressData.getICOID() });
                if (serviceData.sizeOfPartialErrors() > 0)
                {
                    StringBuilder message = new StringBuilder();
                    for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++)
                    {
                        ErrorStack errors = serviceData.getPartialError(i);
                        for (String text : errors.getMessages())
                        {
                            // A separator is added only once text exists, giving one line per
                            // message: stacks with "p" and then "q" produce two lines.
                            if (message.length() > 0)
                            {
                                message.append(lineSeparator);
                            }
                            message.append(text);
                        }
                    }
                    progressData.updateStatus(Import3DToICOStatus.ERROR, message.toString());
                }
                else
                {
                    progressData.updateStatus(Import3DToICOStatus.COMPLETED, "");
                }
            }
            catch (Exception e)
            {
                // An exception marks only this entry as ERROR; the loop then carries on with the
                // next ICO.
                progressData.updateStatus(Import3DToICOStatus.ERROR, e.getLocalizedMessage());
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
                // Runs on the UI thread once it gets there, by which time run() may already have
                // updated some entries; the dialog reads them from the shared list.
                MRMImport3DToICOProgressDialog dialog = new MRMImport3DToICOProgressDialog(shell, MRMImport3DToICOsJob.this,
                        m_progressDataList, m_isMapProductsToMRLClasses, m_isImportGTCPackage, m_summaryData);
                // Called after construction and before open(), so the dialog has the result before
                // it is shown.
                dialog.setSearchResult(m_searchResult);
                dialog.open();
            }
        });
    }

    @Override
    protected void canceling()
    {
        // Only raises the flag; the loop stops before the next ICO.
        m_isJobCancelled = true;
        // This text remains until run() sets the ready status when it returns.
        m_session.setStatus(Messages.MRMG4MImport3DCancelled_TEXT);
    }
}
