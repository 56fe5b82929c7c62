package com.teamcenter.rac.cme.mrm.jobs;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImportGTCPackageDialog;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.rac.manufacturing.ResourceManagementService;
import com.teamcenter.services.internal.rac.manufacturing._2016_09.ResourceManagement;
import com.teamcenter.services.rac.core.FileManagementService;
import com.teamcenter.services.rac.core._2007_01.FileManagement;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Uploads a GTC package (a zip file on the client) to the server as a transient file and has the
 * server unzip it into its GTC package directory. The directory is handed to the import dialog,
 * which then lists the package's catalogs from there. The local zip file is deleted afterwards
 * when the dialog asks for it.
 */
public class MRMUploadAndUnZipGTCPackageJob extends Job
{
    private final MRMImportGTCPackageDialog m_importGTCPackageDialog;
    private final boolean m_deleteGTCPackage;
    private final String m_gtcPackageFilePath;

    public MRMUploadAndUnZipGTCPackageJob(MRMImportGTCPackageDialog importGTCPackageDialog, boolean deleteGTCPackage, String gtcPackageFilePath)
    {
        super(Messages.MRMImportGTCPackageDialog_UploadGTCPackage_Status);
        m_importGTCPackageDialog = importGTCPackageDialog;
        m_deleteGTCPackage = deleteGTCPackage;
        m_gtcPackageFilePath = gtcPackageFilePath;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        TCSession tcSession = (TCSession) AIFUtility.getDefaultSession();
        File packageFile = new File(m_gtcPackageFilePath);
        monitor.beginTask(Messages.MRMImportGTCPackageDialog_UploadGTCPackage_Status, 2);
        try
        {
            tcSession.setStatus(Messages.MRMImportGTCPackageDialog_UploadGTCPackage_Status);
            String ticket = uploadGTCPackage(tcSession, packageFile);
            monitor.worked(1);

            monitor.subTask(Messages.MRMImportGTCPackageDialog_UnzipGTCPackage_Status);
            tcSession.setStatus(Messages.MRMImportGTCPackageDialog_UnzipGTCPackage_Status);
            ResourceManagement.UnzipGTCPackageResponse response = ResourceManagementService.getService(tcSession).unzipGTCPackage(ticket);
            monitor.worked(1);
            if (response.serviceData != null && response.serviceData.sizeOfPartialErrors() > 0)
            {
                SoaUtil.handlePartialErrors(response.serviceData, AIFUtility.getActiveDesktop());
                return Status.CANCEL_STATUS;
            }
            if (response.gtcPackageServerDir == null || response.gtcPackageServerDir.isEmpty())
            {
                MessageBox.post(Messages.No_Valid_GTCPackages_Server_Dir_Exists, Messages.MRMImportGTCPackageDialog_TITLE, 1);
                return Status.CANCEL_STATUS;
            }
            // The dialog reads the directory when the job reports OK, to select the package's
            // catalogs among those on the server.
            m_importGTCPackageDialog.setGTCPackageServerDirectory(response.gtcPackageServerDir);

            // The server holds the package now, so the local copy may go.
            if (m_deleteGTCPackage && !packageFile.delete())
            {
                Debug.println("File deletion failed! " + packageFile.getAbsolutePath());
            }
            return Status.OK_STATUS;
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return Status.CANCEL_STATUS;
        }
        finally
        {
            tcSession.setReadyStatus();
            monitor.done();
        }
    }

    /**
     * Sends the zip file to the server's transient volume through the file client cache.
     *
     * @return the ticket that names the uploaded file on the server
     */
    private String uploadGTCPackage(TCSession tcSession, File packageFile) throws TCException
    {
        FileManagement.TransientFileInfo fileInfo = new FileManagement.TransientFileInfo();
        fileInfo.fileName = packageFile.getName();
        fileInfo.isBinary = true;
        fileInfo.deleteFlag = true;
        FileManagement.GetTransientFileTicketsResponse ticketsResponse = FileManagementService.getService(tcSession).getTransientFileTicketsForUpload(
                new FileManagement.TransientFileInfo[] { fileInfo });
        SoaUtil.checkPartialErrors(ticketsResponse.serviceData);
        // One file info was sent, so the single ticket is at index 0.
        String ticket = ticketsResponse.transientFileTicketInfos[0].ticket;
        FmsFileCacheProxy.uploadFileToPlm(FmsFileCacheProxy.RegisterTicket(ticket), null, null, packageFile.getAbsolutePath());
        return ticket;
    }
}
