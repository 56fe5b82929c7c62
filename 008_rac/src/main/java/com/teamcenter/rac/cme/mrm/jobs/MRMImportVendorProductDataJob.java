/*
 * Runs the import of vendor product data as a background Eclipse job and hands the resulting
 * classification objects back to the import dialog. The job sends the selected class ID and the
 * catalog root directory to the service, with a status text shown on the session during the
 * blocking call. It reports the outcome first: partial errors without a log go to the standard
 * error handler; otherwise a Yes/No message asks whether to view the log. That message is skipped
 * in GTC package mode, where the whole response is instead stored on the dialog. Last, every
 * product result is turned into a search result and given to the dialog.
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
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.StringViewerDialog;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.rac.manufacturing.ResourceManagementService;
import com.teamcenter.services.internal.rac.manufacturing._2015_03.ResourceManagement;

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
 * This class will handle the importStepP21Files3 SOA and perform
 * successfully import of selected step files.
 */
public class MRMImportVendorProductDataJob extends Job
{
    /**
     * Button index from the result message, written on the display thread inside syncExec and read
     * afterwards on the job thread. If the message is not opened (GTC package mode), it keeps
     * whatever value it had, which is -1 unless an earlier call on this job set it, so the log is
     * not shown.
     */
    private int m_logFileMessageRes = -1;
    /**
     * Shared with the caller: it supplies the selected class and root directory, and it receives
     * the stored response and the search results.
     */
    private MRMImportVendorCatalogDialog m_mrmImportVendorCatalogDialog = null;

    public MRMImportVendorProductDataJob(MRMImportVendorCatalogDialog mrmImportVendorCatalogDialog)
    {
        super(Messages.MRMImportVendorProductDataJob_STATUS_TEXT);
        m_mrmImportVendorCatalogDialog = mrmImportVendorCatalogDialog;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        TCSession tcSession = ((TCSession) AIFUtility.getDefaultSession());

        tcSession.setStatus(Messages.MRMImportVendorProductDataJob_STATUS_TEXT);

        ResourceManagementService rmService = ResourceManagementService.getService(tcSession);
        // Blocks until the server finishes; the monitor is never checked, so cancellation has no
        // effect during the call.
        ResourceManagement.ImportStepP21Files3Response response = rmService.importStepP21Files3(m_mrmImportVendorCatalogDialog.getSelClassID(),
        		m_mrmImportVendorCatalogDialog.getSelVendorCatalogData().getVendorCatalogRootDir(), 2);
        tcSession.setReadyStatus();

        // Result handling, which may include a modal message, completes before the search results
        // are built, so the dialog receives the results only after the user has answered.
        handleImportStep21FilesSOARes(response);
        
		// Each product result's icoId, classId, icoUid and wsoUid become one ICSSearchResult, in
		// the same order as returned. Zero results give an empty array, which is still passed to
		// the dialog.
		int itemCount = response.importStepP21ProductResults.length;
		ICSSearchResult [] searchResults = new ICSSearchResult [itemCount];

		for(int index = 0; index < searchResults.length; ++index) {
			searchResults[index] = new ICSSearchResult(response.importStepP21ProductResults[index].icoId, 
			response.importStepP21ProductResults[index].classId, response.importStepP21ProductResults[index].icoUid, response.importStepP21ProductResults[index].wsoUid);				
		}
		
		m_mrmImportVendorCatalogDialog.setSearchResult(searchResults);
		           
        return org.eclipse.core.runtime.Status.OK_STATUS;
    }

    private void handleImportStep21FilesSOARes(ResourceManagement.ImportStepP21Files3Response response)
    {
        final int soaErrorCount = response.serviceData.sizeOfPartialErrors();

        AIFDesktop desktop = AIFUtility.getActiveDesktop();
        
        // In GTC package mode the full response is stored on the dialog before any message is
        // handled, so the dialog gets it even on the error-handler path.
        if(m_mrmImportVendorCatalogDialog.isImportGTCPackage())
		{
			m_mrmImportVendorCatalogDialog.setImportStepP21Files3Response(response);
		}

        // The partial-error handler is used only when errors exist and no log ticket can be
        // downloaded; all other cases go to the Yes/No message branch.
        if (soaErrorCount > 0 && (response.logFileTicket == null || response.logFileTicket.ticket.isEmpty()))
        {
            SoaUtil.handlePartialErrors(response.serviceData, desktop);
        }
        else
        { 
            final Shell shell = desktop.getShell();
            shell.getDisplay().syncExec(new Runnable()
            {
                public void run()
                {
                    // Yes and No are always offered, with Yes (index 0) as the default, even when
                    // the response carries no log ticket.
                    String[] buttonLabs = new String[] { IDialogConstants.YES_LABEL,
                            IDialogConstants.NO_LABEL };

                    MessageDialog dialog = null;
                    if (soaErrorCount == 0)
                    {
                            dialog = new MessageDialog(shell, Messages.MRMImportVendorProductDataDialog_TITLE, null,
                                    Messages.MRMImportVendorProductDataSuccessDialog_TEXT, MessageDialog.QUESTION, buttonLabs, 0);
                    }
                    else
                    {
                            dialog = new MessageDialog(shell, Messages.MRMImportVendorProductDataDialog_TITLE, null,
                                    Messages.MRMImportVendorProductDataErrorDialog_TEXT, MessageDialog.ERROR, buttonLabs, 0);
                    }

                    m_mrmImportVendorCatalogDialog.hideProgressBar();
                    
                    // In GTC package mode the message is built but not opened; only the progress
                    // bar is hidden.
                    if(!m_mrmImportVendorCatalogDialog.isImportGTCPackage())
                    {
                    	m_logFileMessageRes = dialog.open();
                    }
                    
                }
            });

            // The log is downloaded only after a Yes answer and only when a non-empty ticket
            // exists, so a Yes answer without a ticket does nothing.
            if (m_logFileMessageRes == 0 && response.logFileTicket != null && !response.logFileTicket.ticket.isEmpty())
            {
                showLogFile(response);
            }
        }
    }

    /**
     * Registers the log ticket with the file cache, downloads the log into the temp directory
     * under the server's file name, and opens it in a Swing viewer on the event dispatch thread.
     * After that, the local copy is deleted.
     */
    private void showLogFile(ResourceManagement.ImportStepP21Files3Response response)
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
                        // A failed delete is recorded only in the debug output; the file is left
                        // in the temp directory.
                        Debug.println("File deletion failed! " + logFile.getAbsolutePath() );
                    }
                }
            });
        }
        catch (TCException tce)
        {
            // Registration or download failures are posted to the user, and no viewer is opened.
            MessageBox.post(tce);
        }       
    }
}
