/*
 * Imports an offline package file into the server. The work runs in a fixed order: the constructor
 * records the options and the selected folder, uploadFile sends the file through the file cache
 * and returns a transfer ticket, and executeOperation builds the option lists and hands them to
 * callSoaForImport. callSoaForImport either requests a queued import (optionally monitored in a
 * browser) or, for a package without GS, calls callSoaForWithoutGS. That method imports the
 * package directly, downloads the importer log and reports the result. Each service call
 * overwrites m_serviceData, and any failure that is caught or detected sets m_isErrorOnImport for
 * callers to query afterwards.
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
import com.teamcenter.services.rac.core.FileManagementService;
import com.teamcenter.services.rac.core._2007_01.FileManagement;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;
import com.teamcenter.services.rac.globalmultisite._2007_06.ImportExport;
import com.teamcenter.soa.client.model.ErrorValue;

import javax.swing.SwingUtilities;

public class ImportFromOfflinePackageOperation extends AbstractAIFOperation
{
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(com.teamcenter.rac.commands.importoffline.ImportFromOfflinePackageOperation.class);
    /**
     * Full local path of the package; uploadFile uploads it and callSoaForWithoutGS uses it to
     * derive the log file name.
     */
    protected String m_offlinePackageFileName;
    protected TCComponentTransferOptionSet m_optionSet;
    /**
     * Parallel to m_optionValues: entry i of each forms one import option pair.
     */
    private String m_optionNames[];
    private String m_optionValues[];
    /**
     * Parallel to m_sessionOptionValues; the five fixed flags are appended after these when the
     * request is built.
     */
    private String m_sessionOptionNames[];
    private String m_sessionOptionValues[];
    private boolean m_withoutGS;
    private boolean m_immediate;
    private boolean m_email;
    private boolean m_showProgress;
    private static final String NONGSBRIEFCASE = "isNonGSBriefcase";
    private static final String IMMEDIATE = "immediate";
    private static final String EMAIL = "email";
    private static final String FOLDERUID = "folderuid";
    private static final String SITECHECKIN = "sitecheckin";
    /**
     * Holds the response of the most recent service call, first the upload and then the import, so
     * after a run it reflects the last call that returned.
     */
    protected ServiceData m_serviceData = null;
    /**
     * Sent as the "folderuid" session option; stays "-" unless exactly one Folder was the target
     * when the operation was constructed.
     */
    private String m_selFolderUID = "-";
    boolean m_siteCheckin = false;
    private boolean m_isErrorOnImport;

    /**
     *
     * @param session TCSession
     * @param offlinePackageFileName String
     * @param optionSet TCComponentTransferOptionSet
     * @param optionNames String[]
     * @param optionValues String[]
     */
    public ImportFromOfflinePackageOperation(TCSession session, String offlinePackageFileName,
            TCComponentTransferOptionSet optionSet,  String[] optionNames, String[] optionValues,
            String[] sessionOptionNames, String[] sessionOptionValues,
            boolean immediatefromCmd, boolean emailfromChkBox, boolean showProgressfromChkBox, boolean withoutGS,
            boolean siteCheckin)
    {
        m_offlinePackageFileName = offlinePackageFileName;
        m_optionSet = optionSet;
        m_optionNames = optionNames;
        m_optionValues = optionValues;
        m_sessionOptionNames = sessionOptionNames;
        m_sessionOptionValues = sessionOptionValues;
        m_withoutGS = withoutGS;
        m_immediate = immediatefromCmd;
        m_email = emailfromChkBox;
        m_showProgress = showProgressfromChkBox;
        // Reads the application's current selection at construction time, not at execution, so a
        // later change of selection does not change the target folder.
        getSelectedFolder();
        m_siteCheckin = siteCheckin;
    }

    public void executeOperation() throws TCException
    {
        Registry registry = Registry.getRegistry(this);
        // Shows a busy status for the whole run; it is reset by setReadyStatus at the end whether
        // or not an exception was caught.
        getSession().setStatus(registry.getString("importingMsg"));
        try
        {
            // A null or empty ticket means the upload did not happen, for example when the file
            // cache is disabled, and then no import is requested.
            String ticket = uploadFile();
            if(ticket != null && ticket.length() != 0)
            {
                // Sized by the names array, so m_optionValues must hold at least as many entries
                // as m_optionNames.
                ImportExport.NamesAndValue optionsProps[] = new ImportExport.NamesAndValue[m_optionNames.length];
                for(int i = 0; i < optionsProps.length; i++)
                {
                    ImportExport.NamesAndValue nameValuePair = new ImportExport.NamesAndValue();
                    nameValuePair.name = m_optionNames[i];
                    nameValuePair.value = m_optionValues[i];
                    optionsProps[i] = nameValuePair;
                }

                // five fixed options are appended after the session options
                ImportExport.NamesAndValue sessionOptions[] = new ImportExport.NamesAndValue[m_sessionOptionNames.length + 5];
                // j is declared outside the loop because it carries on as the write position for
                // the fixed options. With 2 session options, for example, slots 0-1 are copied and
                // the fixed options fill slots 2 to 6 of a 7-slot array.
                int j;
                for(j = 0; j < m_sessionOptionNames.length; j++)
                {
                    ImportExport.NamesAndValue nameValuePair = new ImportExport.NamesAndValue();
                    nameValuePair.name = m_sessionOptionNames[j];
                    nameValuePair.value = m_sessionOptionValues[j];
                    sessionOptions[j] = nameValuePair;
                }

                sessionOptions[j] = new ImportExport.NamesAndValue();
                sessionOptions[j].name = "immediate";
                sessionOptions[j++].value = Boolean.toString(m_immediate);

                sessionOptions[j] = new ImportExport.NamesAndValue();
                sessionOptions[j].name = "email";
                sessionOptions[j++].value = Boolean.toString(m_email);

                sessionOptions[j] = new ImportExport.NamesAndValue();
                sessionOptions[j].name = "isNonGSBriefcase";
                sessionOptions[j++].value = Boolean.toString(m_withoutGS);

                sessionOptions[j] = new ImportExport.NamesAndValue();
                sessionOptions[j].name = "folderuid";
                sessionOptions[j++].value = m_selFolderUID;

                sessionOptions[j] = new ImportExport.NamesAndValue();
                sessionOptions[j].name = "sitecheckin";
                // The last slot is written without incrementing j, because the array is already
                // full.
                sessionOptions[j].value = Boolean.toString(m_siteCheckin);

                callSoaForImport(registry, ticket, optionsProps, sessionOptions);
            }
        }
        catch(Exception ex)
        {
            // Any failure from upload, option building or the import call ends here. It is shown
            // to the user and recorded in the error flag rather than thrown to the caller.
            MessageBox.post(ex);
            setIsErrorOnImportFlag(true);
        }
        getSession().setReadyStatus();
    }

    /**
     *
     * @param registry Registry
     * @param ticket String
     * @param optionsProps NamesAndValue[]
     * @param sessionOptions NamesAndValue[]
     */
    protected void callSoaForImport(Registry registry, String ticket, ImportExport.NamesAndValue optionsProps[], ImportExport.NamesAndValue sessionOptions[]) throws TCException,
            com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException
    {
        // The service is fetched here even when the non-GS path fetches its own.
        ImportExportService service = ImportExportService.getService((TCSession)getSession());
        if(m_withoutGS)
            callSoaForWithoutGS(registry, ticket, optionsProps, sessionOptions);
        else
        {
            ImportExport.RequestImportFromOfflinePackageResponse res = service.requestImportFromOfflinePackage(ticket, m_optionSet, optionsProps, sessionOptions);
            // The response is stored before SoaUtil.checkPartialErrors runs, so getServiceData
            // returns it whatever that check does.
            m_serviceData = res.serviceData;
            SoaUtil.checkPartialErrors(res.serviceData);
            if(m_showProgress)
            {
                String msgId = res.msgId;
                // A failure to open browser monitoring is ignored, because the import request has
                // already been accepted by this point.
                try
                {
                    TcGSWebServiceClient.getInstance().invokeBrowserMonitoring(msgId);
                }
                catch(Exception ex)
                {
                }
            }
        }
    }

    /**
     *
     * @param registry Registry
     * @param ticket String
     * @param optionsProps NamesAndValue[]
     * @param sessionOptions NamesAndValue[]
     */
    protected void callSoaForWithoutGS(Registry registry, String ticket, ImportExport.NamesAndValue optionsProps[], ImportExport.NamesAndValue sessionOptions[]) throws TCException
    {
        ImportExportService service = ImportExportService.getService((TCSession)getSession());
        com.teamcenter.services.rac.globalmultisite._2008_06.ImportExport.ImportObjectsFromOfflinePackageResponse ioRes =
                service.importObjectsFromOfflinePackage(ticket, m_optionSet, optionsProps, sessionOptions);
        m_serviceData = ioRes.serviceData;
        String msg = null;
        // Every error value of every partial error is logged in full. Only the messages are joined
        // into msg, one per line (e.g. "m1\nm2\n"), for the dialog shown below.
        int partialErrorSize = ioRes.serviceData.sizeOfPartialErrors();
        if(partialErrorSize > 0)
        {
            for(int j = 0; j < partialErrorSize; j++)
            {
                ErrorValue errAry[] = ioRes.serviceData.getPartialError(j).getErrorValues();
                if(errAry != null)
                {
                    for(int h = 0; h < errAry.length; h++)
                    {
                        StringBuilder logMsg = (new StringBuilder(" Error code: ")).append(errAry[h].getCode()).append("\n");
                        logMsg.append(" Error level: ").append(errAry[h].getLevel()).append("\n");
                        logMsg.append(" Error message: ").append(errAry[h].getMessage());
                        logger.error(logMsg.toString());
                        if(msg == null)
                            msg = (new StringBuilder(String.valueOf(errAry[h].getMessage()))).append("\n").toString();
                        else
                            msg = (new StringBuilder(String.valueOf(msg))).append(errAry[h].getMessage()).append("\n").toString();
                    }

                }
            }

        }
        java.io.File logFileShown = null;
        // The log is fetched only when the server returned a non-blank log ticket.
        if(ioRes.logFileFMSTicket != null && !ioRes.logFileFMSTicket.trim().isEmpty())
        {
            // The log name keeps the package path up to its last '.'; for example,
            // "C:\pkg\data.zip" gives "C:\pkg\data_importer.log".
            String logFileName = (new StringBuilder(String.valueOf(m_offlinePackageFileName.substring(0,
                    m_offlinePackageFileName.lastIndexOf(".")))))
                    .append("_importer.log").toString();
            if(FmsFileCacheProxy.isFccEnabled())
                logFileShown = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, FmsFileCacheProxy.RegisterTicket(ioRes.logFileFMSTicket), logFileName);
            else
                throw new TCException(registry.getString("noFCC"));
        }
        String msgTitle = registry.getString("importCompleted.TILE");
        if(logFileShown != null)
        {
            String msgBody = null;
            // With a log file, success or failure is decided only by whether the response had
            // partial errors.
            if(partialErrorSize == 0)
                msgBody = registry.getString("importCompletedSuccess.MSG");
            else
            {
                msgTitle = registry.getString("importFailed.TILE");
                msgBody = registry.getString("importFailed.MSG");
                setIsErrorOnImportFlag(true);
            }
            // The log viewer is opened only when the dialog returns 2; any other result just
            // closes the dialog.
            if(ConfirmationDialog.post(getCurrentDesktop().getFrame(), msgTitle, msgBody, msg, null) == 2)
            {
                // A final copy is needed for use inside the anonymous Runnable.
                final java.io.File finalLogFile = logFileShown;
                Runnable displayLog = new Runnable() {
                    public void run() {
                        boolean useUTF8 = false;
                        TCSession session = (TCSession)getSession();
                        if(session != null) {
                            // The log is read as UTF-8 only when the server uses UTF-8 encoding;
                            // otherwise StringViewerDialog's default reading is used.
                            useUTF8 = session.isServerInUTF8Encoding();
                        }
                        StringViewerDialog stringViewer = useUTF8 ? new StringViewerDialog(finalLogFile, "UTF-8") : new StringViewerDialog(finalLogFile);
                        UIUtilities.enableSwingDialogForSWTModality(stringViewer);
                        stringViewer.setVisible(true); 
                    }
                };
                // The viewer is created and shown later on the Swing event thread, not on the
                // thread running this operation.
                SwingUtilities.invokeLater(displayLog);
            }
        } else
        {
            // Without a log file the error flag is set in both branches, even when the response
            // reported no partial errors.
            setIsErrorOnImportFlag(true);
            if(partialErrorSize == 0)
            {
                String msgBody = registry.getString("importCompletedNoLog.MSG");
                MessageBox.post(getCurrentDesktop().getFrame(), msgBody, msgTitle, 2);
            } else
            {
                msgTitle = registry.getString("importFailed.TILE");
                String msgBody = registry.getString("importFailedNoLog.MSG");
                // The joined partial-error messages are shown as the body here.
                MessageBox.post(getCurrentDesktop().getFrame(), msg, msgTitle, 1);
            }
        }
    }

    /**
     * Leaves m_selFolderUID unchanged unless exactly one target is selected, it is non-null, and
     * it is of type Folder. A TCException from the type check also leaves the default in place.
     */
    private void getSelectedFolder()
    {
        InterfaceAIFComponent selectedComp = null;
        InterfaceAIFComponent selected[] = AIFUtility.getCurrentApplication().getTargetComponents();
        if(selected != null && selected.length == 1) {
            selectedComp = selected[0];
            if(selectedComp != null)
            {
                try
                {
                    if(((TCComponent)selectedComp).isTypeOf("Folder"))
                        m_selFolderUID = ((TCComponent)selectedComp).getUid();
                }
                catch(TCException tce) { }
            }
        }
	}

    /**
     *
     * @return String
     */
    private String uploadFile() throws TCException
    {
        // Requests one upload ticket for the package's file name and, when the file cache is
        // enabled, uploads the file under that ticket. Returns null when the cache is disabled.
        String transferTicket = null;
        java.io.File packageFileName = new java.io.File(m_offlinePackageFileName);
        FileManagement.TransientFileInfo fileInfo = new FileManagement.TransientFileInfo();
        fileInfo.fileName = packageFileName.getName();
        fileInfo.isBinary = true;
        // deleteFlag and isBinary are set on the transient file request together with the bare
        // file name; the full path is used only for the actual upload.
        fileInfo.deleteFlag = true;
        FileManagement.TransientFileInfo fileInfos[] = new FileManagement.TransientFileInfo[1];
        fileInfos[0] = fileInfo;
        FileManagement.GetTransientFileTicketsResponse ticketsResp = null;
        FileManagementService fileManagementService = FileManagementService.getService((TCSession)getSession());
        ticketsResp = fileManagementService.getTransientFileTicketsForUpload(fileInfos);
        m_serviceData = ticketsResp.serviceData;
        SoaUtil.checkPartialErrors(ticketsResp.serviceData);
        int index = 0;
        if(FmsFileCacheProxy.isFccEnabled()) {
           // File Cache is enabled
            transferTicket = ticketsResp.transientFileTicketInfos[index].ticket;
            FmsFileCacheProxy.uploadFileToPlm(FmsFileCacheProxy.RegisterTicket(transferTicket), null, null, packageFileName.getAbsolutePath());
        }
        else {
            Registry localRegistry = Registry.getRegistry(this);
            String msg = localRegistry.getString("Fms.NotEnabled");
            String msgTitle = localRegistry.getString("Fms.Error");
            // When the cache is disabled the user is told here and null is returned, which makes
            // executeOperation skip the import without setting the error flag.
            MessageBox.post(msg, msgTitle, 1);
        }
        return transferTicket;
    }

    /**
     *
     * @return ServiceData
     */
    public ServiceData getServiceData()
    {
        // May be null if the operation has not yet run or failed before the first service call
        // returned.
        return m_serviceData;
    }


	/**
	 * Method to set the flag to identify import error
	 * @param isErrorInImport
	 */
	public void setIsErrorOnImportFlag(boolean isErrorInImport) { 
		// Set to true by the operation itself on any detected failure and never reset to false
		// within this class.
		m_isErrorOnImport = isErrorInImport; 
	}

	/**
	 * Method to get the flag
	 * @return
	 */
	public boolean getIsErrorOnImportFlag() {
		return m_isErrorOnImport; 
	}    
}
