/*
 * Uploads a local offline package file to the server as a transient file, then asks the server to
 * import it, either as a Global Services request or directly. The constructor stores the options
 * and records the UID of the selected folder. executeOperation gets an upload ticket from
 * uploadFile, builds the export and session option arrays, and passes them to callSoaForImport,
 * which branches on m_withoutGS. On the direct path, partial errors are collected, the importer
 * log is downloaded through the FMS cache, and a dialog offers to show that log. Each service call
 * overwrites m_serviceData, and failures set m_isErrorOnImport, which callers read through the
 * getters.
 */
package com.teamcenter.rac.commands.importoffline;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tcgsactions.common.TcGSWebServiceClient;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringViewerDialog;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.FileManagementService;
import com.teamcenter.services.rac.core._2007_01.FileManagement;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;
import com.teamcenter.services.rac.globalmultisite._2007_06.ImportExport;
import com.teamcenter.soa.client.model.ErrorValue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ImportFromOfflinePackageOperation extends AbstractAIFOperation
{
    /**
     * Local path of the package; the upload reads it, and the direct path derives the importer log
     * name from it.
     */
    protected String m_offlinePackageFileName;
    protected TCComponentTransferOptionSet m_optionSet;
    /**
     * Parallel to m_optionValues: executeOperation indexes the values by each name's position, so
     * the values array must be at least as long as the names array.
     */
    private String[] m_optionNames;
    private String[] m_optionValues;
    /**
     * Filled from the siteNames and sessionValues constructor arguments; like the export options,
     * the two arrays are read pairwise by index.
     */
    private String[] m_sessionOptionNames;
    private String[] m_sessionOptionValues;
    /**
     * Selects callSoaForWithoutGS over the Global Services request, and is also sent to the server
     * as the isNonGSBriefcase session option.
     */
    private boolean m_withoutGS;
    private boolean m_immediate;
    private boolean m_email;
    /**
     * Read only on the Global Services path, to start browser monitoring of the returned message
     * id.
     */
    private boolean m_showProgress;
    /**
     * Holds the service data of the latest call: first the upload-ticket response, then the import
     * response if the import runs, so getServiceData returns whichever was set last.
     */
    protected ServiceData m_serviceData = null;
    /**
     * Stays "-" unless exactly one selected target is a Folder; sent as the folderuid session
     * option.
     */
    private String m_selFolderUID = "-";
    /**
     * Set to true on failures; this class never clears it except through the public setter.
     */
    private boolean m_isErrorOnImport;

    private static final Logger logger = Logger.getLogger(ImportFromOfflinePackageOperation.class);

    private static final String NONGSBRIEFCASE = "isNonGSBriefcase";

    private static final String IMMEDIATE = "immediate";

    private static final String EMAIL = "email";

    private static final String FOLDERUID = "folderuid";

    private static final String SITECHECKIN = "sitecheckin";

    /**
     * Sent as the sitecheckin session option.
     */
    boolean m_siteCheckin = false;

    public ImportFromOfflinePackageOperation(TCSession session, String offlinePackageFileName,
            TCComponentTransferOptionSet optionSet,
            String[] optionNames,
            String[] optionValues,
            String[] siteNames, String[] sessionValues,
            boolean immediate, boolean email,
            boolean showProgress, boolean withoutGS, boolean siteCheckin)
    {
        m_offlinePackageFileName = offlinePackageFileName;
        m_optionSet = optionSet;
        m_optionNames = optionNames;
        m_optionValues = optionValues;
        m_sessionOptionNames = siteNames;
        m_sessionOptionValues = sessionValues;
        m_withoutGS = withoutGS;
        m_immediate = immediate;
        m_email = email;
        m_showProgress = showProgress;
        // Reads the application's current selection here, so the folder is fixed when the
        // operation is created, not when it runs.
        getSelectedFolder();
        m_siteCheckin = siteCheckin;

    }
    @Override
    public void executeOperation() throws TCException
    {
        Registry registry = Registry.getRegistry(this);

        getSession().setStatus(registry.getString("importingMsg"));
        try
        {

               // Null when the FMS cache is disabled, because uploadFile has already posted a
               // message. The import block is then skipped without setting the error flag.
               String inputCtxtTicket = uploadFile();

            if (inputCtxtTicket != null && inputCtxtTicket.length() != 0)
            {
                // Fill in the tag objects with the contents of export options input
                // parameter.
                ImportExport.NamesAndValue[] exportOptions = new ImportExport.NamesAndValue[m_optionNames.length];
                // Builds one NamesAndValue per option name; a shorter values array throws here,
                // and executeOperation's catch reports it.
                for (int idx = 0; idx < exportOptions.length; idx++)
                {
                    ImportExport.NamesAndValue nameAndValue = new ImportExport.NamesAndValue();
                    nameAndValue.name = m_optionNames[idx];
                    nameAndValue.value = m_optionValues[idx];

                    exportOptions[idx] = nameAndValue;
                }

                // Session options, followed by the immediate, email, isNonGSBriefcase,
                // folderuid and sitecheckin entries.
                ImportExport.NamesAndValue[] sessionOptions = new ImportExport.NamesAndValue[m_sessionOptionNames.length + 5];
                // i is declared outside the loop so that afterwards it equals the session option
                // count and points at the first fixed entry. For example, with 2 session options
                // the array has 7 slots, filled at 0–1 from the inputs and at 2–6 with the fixed
                // entries.
                int i = 0;
                for (i = 0; i < m_sessionOptionNames.length; i++)
                {
                    ImportExport.NamesAndValue nameAndValue = new ImportExport.NamesAndValue();
                    nameAndValue.name = m_sessionOptionNames[i];
                    nameAndValue.value = m_sessionOptionValues[i];

                    sessionOptions[i] = nameAndValue;
                }

                sessionOptions[i] = new ImportExport.NamesAndValue();
                sessionOptions[i].name = IMMEDIATE;
                sessionOptions[i++].value = String.valueOf(m_immediate);

                sessionOptions[i] = new ImportExport.NamesAndValue();
                sessionOptions[i].name = EMAIL;
                sessionOptions[i++].value = String.valueOf(m_email);

                sessionOptions[i] = new ImportExport.NamesAndValue();
                sessionOptions[i].name = NONGSBRIEFCASE;
                sessionOptions[i++].value = String.valueOf(m_withoutGS);

                sessionOptions[i] = new ImportExport.NamesAndValue();
                sessionOptions[i].name = FOLDERUID;
                sessionOptions[i++].value = m_selFolderUID;

                sessionOptions[i] = new ImportExport.NamesAndValue();
                sessionOptions[i].name = SITECHECKIN;
                // No increment here, because this entry fills the last slot, index length - 1.
                sessionOptions[i].value = Boolean.toString(m_siteCheckin);

                // Call the operation through the ImportExportService.
                callSoaForImport(registry, inputCtxtTicket, exportOptions,
                        sessionOptions);
            }
        }
        catch (Exception e)
        {
            // Any failure, including mismatched option arrays, service exceptions, or the
            // missing-FCC exception from the direct path, is shown to the user and flags the
            // import as failed.
            MessageBox.post(e);
            setIsErrorOnImportFlag(true);
        }
        // Runs after both success and a caught failure, so the status bar never stays on the
        // importing message.
        getSession().setReadyStatus();
    }

    protected void callSoaForImport(Registry registry, String inputCtxtTicket,
            ImportExport.NamesAndValue[] exportOptions, ImportExport.NamesAndValue[] sessionOptions) throws TCException, ServiceException
    {
        // Call the operation through the ImportExportService and get the returned
        // message.

        ImportExportService exportImportService = ImportExportService.getService((TCSession)getSession());
        // The direct path reports its outcome through dialogs; the Global Services path only
        // submits the request and optionally monitors it.
        if (m_withoutGS)
        {
            callSoaForWithoutGS(registry, inputCtxtTicket, exportOptions, sessionOptions);
        }
        else
        {
             ImportExport.RequestImportFromOfflinePackageResponse response =
            		 exportImportService.requestImportFromOfflinePackage(inputCtxtTicket, m_optionSet, exportOptions, sessionOptions);

            m_serviceData = response.serviceData;       
            // Partial errors of the request are handed to SoaUtil before the message id is used.
            SoaUtil.checkPartialErrors(m_serviceData);
            String returnedMessage = response.msgId;
            if (m_showProgress)
            {
                // Monitoring failures are swallowed, so they neither fail the import nor set the
                // error flag.
                try
                {
                    TcGSWebServiceClient.getInstance().invokeBrowserMonitoring(returnedMessage);
                }
                catch (Exception e)
                {
                }
            }

        }
    }

    /**
     * Imports the package directly, without Global Services, and reports the
     * result together with the importer log file.
     */
    protected void callSoaForWithoutGS(Registry registry, String inputCtxtTicket,
            ImportExport.NamesAndValue[] exportOptions, ImportExport.NamesAndValue[] sessionOptions) throws TCException
    {
        // The direct import returns both service data and an FMS ticket for the importer log.
        com.teamcenter.services.rac.globalmultisite._2008_06.ImportExport.ImportObjectsFromOfflinePackageResponse response =
                ImportExportService.getService((TCSession) getSession())
                .importObjectsFromOfflinePackage(inputCtxtTicket, m_optionSet, exportOptions,
                        sessionOptions);
        m_serviceData = response.serviceData;
        int partialErrorsSize = m_serviceData.sizeOfPartialErrors();
        String errorMessages = null;
        // Process any partial errors that may have been raised during the operation and
        // collect them.
        if (partialErrorsSize > 0)
        {
            // Each error value is logged with its code, level and message, but only the messages
            // are gathered into errorMessages, one per line. errorMessages stays null if no
            // partial error carries values.
            for (int i = 0; i < partialErrorsSize; i++)
            {
                ErrorValue[] errorValues = m_serviceData.getPartialError(i).getErrorValues();
                if (errorValues != null)
                {
                    for (int j = 0; j < errorValues.length; j++)
                    {
                        String exceptionStr =
                                " Error code: " + errorValues[j].getCode() + "\n" +
                                        " Error level: " + errorValues[j].getLevel() + "\n" +
                                        " Error message: " + errorValues[j].getMessage();
                        logger.error(exceptionStr);

                        if (errorMessages == null)
                        {
                            errorMessages = errorValues[j].getMessage() + "\n";
                        }
                        else
                        {
                            errorMessages =
                                    errorMessages + errorValues[j].getMessage() + "\n";
                        }
                    }
                }
            }
        }

        File logFileShown = null;
        // The log is fetched only when the server returned a non-blank ticket; otherwise the
        // no-log branch below reports the outcome.
        if (response.logFileFMSTicket != null && !response.logFileFMSTicket.trim().isEmpty())
        {
            // The last dot and everything after it are dropped before the suffix is added. For
            // example, "pkg/data.zip" becomes "pkg/data_importer.log", and a name without a dot is
            // kept whole.
            int extensionIndex = m_offlinePackageFileName.lastIndexOf(".");
            String baseName = extensionIndex >= 0
                    ? m_offlinePackageFileName.substring(0, extensionIndex)
                    : m_offlinePackageFileName;
            String logFileName = baseName + "_importer.log";
            if (FmsFileCacheProxy.isFccEnabled())
            {
                File output = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null,
                        FmsFileCacheProxy.RegisterTicket(response.logFileFMSTicket),
                        logFileName);
                logFileShown = output;
            }
            else
            {
                // This throws before any dialog is shown; executeOperation's catch then posts it
                // and sets the error flag.
                throw new TCException(registry.getString("noFCC"));
            }
        }

        // Default title, used unchanged in the success case and in the no-log success message.
        String dialogTitle = registry.getString("importCompleted.TILE");
        if (logFileShown != null)
        {
            String messageToShow = null;
            // Success or failure is decided by the partial error count alone, not by what the log
            // contains.
            if (partialErrorsSize == 0)
            {
                messageToShow = registry.getString("importCompletedSuccess.MSG");
                dialogTitle = registry.getString("importCompleted.TILE");
            }
            else
            {
                messageToShow = registry.getString("importFailed.MSG");
                dialogTitle = registry.getString("importFailed.TILE");
                setIsErrorOnImportFlag(true);
            }
            
            // A final copy is needed because the anonymous Runnable below captures it.
            final File logFileToShow = logFileShown;
            // The log viewer is opened only when the dialog returns 2, and it is shown later on
            // the Swing event thread.
            if (ConfirmationDialog.post(getCurrentDesktop().getFrame(), dialogTitle, messageToShow, errorMessages, null) == 2)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        StringViewerDialog logFileViewer;
                        boolean isUnicodeSupported = false;
                        final TCSession session = (TCSession) getSession();
                        // Reads the log as UTF-8 only when a session exists and the server uses
                        // UTF-8 encoding; otherwise the viewer's default constructor is used.
                        if (session != null)
                            isUnicodeSupported = session.isServerInUTF8Encoding();
                        if (isUnicodeSupported)
                        {
                            logFileViewer = new StringViewerDialog(logFileToShow, "UTF-8");
                        }
                        else
                        {
                            logFileViewer = new StringViewerDialog(logFileToShow);
                        }

                        UIUtilities.enableSwingDialogForSWTModality(logFileViewer);

                        logFileViewer.setVisible(true);
                    }
                });
            }
        }
        else
        {
            // A missing log counts as a failure even when there were no partial errors.
            setIsErrorOnImportFlag(true);
            if (partialErrorsSize == 0)
            {
                String message = registry.getString("importCompletedNoLog.MSG");
                MessageBox.post(getCurrentDesktop().getFrame(), message, dialogTitle,
                        2);
            }
            else
            {
                dialogTitle = registry.getString("importFailed.TILE");
                String message = registry.getString("importFailedNoLog.MSG");
                // Any collected error messages are appended below the generic failure text.
                MessageBox.post(getCurrentDesktop().getFrame(),
                        errorMessages == null ? message : message + "\n" + errorMessages, dialogTitle,
                        1);
            }
        }
    }
    private void getSelectedFolder()
    {
        InterfaceAIFComponent[] targets;
        targets = AIFUtility.getCurrentApplication().getTargetComponents();
        // Only a selection of exactly one target is considered; a zero or multiple selection
        // leaves the UID at "-".
        if (targets != null && targets.length == 1)
        {
            TCComponent folderObj = (TCComponent) targets[0];
            if (folderObj != null)
            {
                try
                {
                    // If the type check throws, the exception is ignored and the UID stays "-".
                    if (folderObj.isTypeOf("Folder"))
                    {
                        m_selFolderUID = folderObj.getUid();
                    }
                }
                catch (TCException e)
                {
                }
            }
        }
    }
    private String uploadFile() throws TCException
    {
        String fscTicket = null;
        // Only the bare file name, without directories, is sent in the ticket request, while the
        // upload itself reads the absolute path.
        File fileInput = new File(m_offlinePackageFileName);
        // Construct the "getTransientFileTicketsForUpload" service
        // operation input, create the first TransientFileInfo object.
        FileManagement.TransientFileInfo fileInfos = new FileManagement.TransientFileInfo();
        fileInfos.fileName = fileInput.getName();
        fileInfos.isBinary = true;
        fileInfos.deleteFlag = true;

        // Construct the "getTransientFileTicketsForUpload" service
        // operation input, create the TransientFileInfo array.
        FileManagement.TransientFileInfo[] infos = new FileManagement.TransientFileInfo[1];
        infos[0] = fileInfos;

        // Get the file tickets to perform write operation.
        FileManagement.GetTransientFileTicketsResponse response =
        		FileManagementService.getService((TCSession)getSession()).getTransientFileTicketsForUpload(infos);


        m_serviceData = response.serviceData;

        SoaUtil.checkPartialErrors(response.serviceData);
        
        // Index 0, because exactly one TransientFileInfo was requested.
        int idx = 0;
        if (FmsFileCacheProxy.isFccEnabled())
        {

            String ticket = null;
            // Upload the package file through the FMS cache.
            ticket = response.transientFileTicketInfos[idx].ticket;
            FmsFileCacheProxy.uploadFileToPlm(FmsFileCacheProxy.RegisterTicket(ticket), null, null,
                    fileInput.getAbsolutePath());
            fscTicket = ticket;
        }
        else
        {
            // With the FMS cache disabled, a message is posted and null is returned, so
            // executeOperation skips the import.
            Registry registry = Registry.getRegistry(this);
            MessageBox.post(registry.getString("Fms.NotEnabled"),
                    registry.getString("Fms.Error"), 1);
        }
        
        return fscTicket;
    }
    public ServiceData getServiceData()
    {
        return m_serviceData;
    }
    /**
     * Public, so callers can also set or reset the flag between runs.
     */
    public void setIsErrorOnImportFlag(boolean bVal)
    {
        m_isErrorOnImport = bVal;
    }
    public boolean getIsErrorOnImportFlag()
    {
        return m_isErrorOnImport;
       
    }
}
