/*
 * Runs the vendor catalog hierarchy import as a background Eclipse job and reports the result to
 * the user. The job passes the catalog root directory chosen in the import dialog to the resource
 * management service, and shows a busy status text on the session while the call blocks. It then
 * either hands partial errors to the standard error handler or, on the SWT display thread, shows
 * one of four result messages, chosen by whether errors occurred and whether the server returned a
 * log file. If the user answers Yes to viewing the log, the log is downloaded to the temp
 * directory, shown in a Swing text viewer, and then deleted.
 */
package com.teamcenter.rac.cme.mrm.jobs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImportVendorCatalogDialog;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.StringViewerDialog;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.manufacturing.ResourceManagementService;
import com.teamcenter.services.rac.manufacturing._2013_12.ResourceManagement;

import java.io.File;

import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This class will handle the importVendorCatalogHierarchy SOA and perform
 * successfully import Vendor Catalog Hierarchy.
 */
public class MRMImportVendorCatalogJob extends Job
{
    /**
     * Index of the button pressed in the result message. It is written inside the syncExec
     * runnable on the display thread and read afterwards on the job thread; syncExec returns only
     * after the runnable finishes, so the value is already set when it is read. It starts at -1,
     * so the log is never offered unless a dialog actually returned 0.
     */
    private int m_logFileMessageRes = -1;
    /**
     * Source of the catalog root directory, and owner of the progress bar that is hidden just
     * before the result message opens.
     */
    private MRMImportVendorCatalogDialog m_mrmImportVendorCatalogDialog = null;

    public MRMImportVendorCatalogJob(MRMImportVendorCatalogDialog mrmImportVendorCatalogDialog)
    {
        super(Messages.MRMImportVendorCatalogJob_STATUS_TEXT);
        m_mrmImportVendorCatalogDialog = mrmImportVendorCatalogDialog;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        // run executes on a job worker thread, not the UI thread, which is why all dialog work
        // below is pushed to the SWT or Swing threads.
        TCSession tcSession = ((TCSession) AIFUtility.getDefaultSession());

        tcSession.setStatus(Messages.MRMImportVendorCatalogJob_STATUS_TEXT);

        ResourceManagementService rmService = ResourceManagementService.getService(tcSession);
        // The call blocks until the server has finished the whole import; the monitor is never
        // checked, so cancelling the job has no effect once this call has started.
        ResourceManagement.ImportVendorCatalogHierarchyResponse responses = rmService.importVendorCatalogHierarchy(m_mrmImportVendorCatalogDialog.getSelVendorCatalogData()
                .getVendorCatalogRootDir(), 0);

        // The ready status is restored before any dialog opens, so the status line is cleared even
        // while the user is still reading the result.
        tcSession.setReadyStatus();

        handleImportVendorCatalogHierarchySOARes(responses);

        // OK is returned even when the import reported partial errors, because those errors are
        // reported to the user through dialogs rather than through the job status.
        return org.eclipse.core.runtime.Status.OK_STATUS;
    }

    private void handleImportVendorCatalogHierarchySOARes(ResourceManagement.ImportVendorCatalogHierarchyResponse response)
    {
        final int soaErrorCount = response.serviceData.sizeOfPartialErrors();
        // A log counts as present only when a ticket object exists and its file name is non-empty.
        // This flag decides between Yes/No and OK buttons, and whether the log may be shown at
        // all.
        final boolean logFileExists = response.logFileTicket != null && !"".equals(response.logFileTicket.fileName);

        AIFDesktop desktop = AIFUtility.getActiveDesktop();

        // The raw partial errors are shown only when errors exist and there is no downloadable
        // log, meaning no ticket object or an empty ticket string. Every other case, including a
        // clean import with no log, goes to the message dialog branch.
        if (soaErrorCount > 0 && (response.logFileTicket == null || response.logFileTicket.ticket.isEmpty()))
        {
            SoaUtil.handlePartialErrors(response.serviceData, desktop);
        }
        else
        {
            final Shell shell = desktop.getShell();
            // JFace dialogs must be created and opened on the display thread. syncExec keeps this
            // job thread waiting until the user has answered.
            shell.getDisplay().syncExec(new Runnable()
            {
                public void run()
                {
                    // With a log, the user is asked whether to view it (Yes/No); without one, only
                    // an OK button is offered.
                    String[] buttonLabs = logFileExists ? new String[] { IDialogConstants.YES_LABEL,
                            IDialogConstants.NO_LABEL } : new String[] { IDialogConstants.OK_LABEL };

                    MessageDialog dialog = null;
                    // Example: 3 partial errors with a log file give an ERROR icon, the error
                    // text, and Yes as the default button at index 0. With no errors and no log,
                    // the user sees a plain information message.
                    if (soaErrorCount == 0)
                    {
                        if (!logFileExists)
                        {
                            dialog = new MessageDialog(shell, Messages.MRMImportVendorCatalogDialog_Import_Hierarchy_TITLE, null,
                                    Messages.MRMImportVendorCatalogSuccessDialogWithoutLog_TEXT, MessageDialog.INFORMATION, buttonLabs, 1);
                        }
                        else
                        {
                            dialog = new MessageDialog(shell, Messages.MRMImportVendorCatalogDialog_Import_Hierarchy_TITLE, null,
                                    Messages.MRMImportVendorCatalogSuccessDialog_TEXT, MessageDialog.QUESTION, buttonLabs, 0);
                        }

                    }
                    else
                    {
                        if (!logFileExists)
                        {
                            dialog = new MessageDialog(shell, Messages.MRMImportVendorCatalogDialog_Import_Hierarchy_TITLE, null,
                                    Messages.MRMImportVendorCatalogErrorDialogWithoutLog_TEXT, MessageDialog.INFORMATION, buttonLabs, 1);
                        }
                        else
                        {
                            dialog = new MessageDialog(shell, Messages.MRMImportVendorCatalogDialog_Import_Hierarchy_TITLE, null,
                                    Messages.MRMImportVendorCatalogErrorDialog_TEXT, MessageDialog.ERROR, buttonLabs, 0);
                        }
                    }

                    m_mrmImportVendorCatalogDialog.hideProgressBar();

                    // open blocks until the dialog closes and returns the index of the pressed
                    // button, so when a log exists, 0 means Yes.
                    m_logFileMessageRes = dialog.open();
                }

            });

            // Both checks are needed, because without a log the only button at index 0 is OK,
            // which must not trigger a download.
            if (m_logFileMessageRes == 0 && logFileExists)
            {
                showLogFile(response);
            }
        }
    }

    /**
     * Registers the server's log ticket with the file cache and downloads the log into the temp
     * directory, using the file name sent by the server. It then opens the log in a Swing viewer
     * on the event dispatch thread and deletes the local copy in the same runnable.
     */
    private void showLogFile(ResourceManagement.ImportVendorCatalogHierarchyResponse response)
    {
        try
        {
            String fileTicket = FmsFileCacheProxy.RegisterTicket(response.logFileTicket.ticket);
            final String downloadDir = FileUtility.getTempDir();

            final File logFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, fileTicket, downloadDir
                    + File.separator + response.logFileTicket.fileName);

            SwingUtilities.invokeLater(new Runnable()
            {

                @Override
                public void run()
                {
                    StringViewerDialog stringViewerDialog = new StringViewerDialog(logFile);
                    UIUtilities.enableSwingDialogForSWTModality(stringViewerDialog);
                    stringViewerDialog.setVisible(true);

                    if (!logFile.delete())
                    {
                        // A failed delete is only written to the debug log; the user is not told,
                        // and the file stays in the temp directory.
                        Debug.println("File deletion failed! " + logFile.getAbsolutePath() );
                    }
                }
            });
        }
        catch (TCException tce)
        {
            // If ticket registration or the download fails, the exception is posted to the user
            // and no viewer is opened.
            MessageBox.post(tce);
        }
    }
}
