/*
 * Exports PLM components to an Excel workbook through the FileImportExport service, downloads the
 * resulting transient file through the FMS file cache and opens it, either as a live document or
 * through the desktop shell. executeOperation builds a modal progress dialog, RunExport, and
 * starts it on its own thread once the window opens. RunExport.run maps the export option to a
 * format string, builds the service options, runs either the component export or the packing
 * export, downloads the first returned ticket into a temp file, closes the dialog and opens the
 * file. The worker writes the fields downloadedFile, isLive and theSession, and openLiveExcel and
 * shellCompleted read them later.
 */
package com.teamcenter.rac.commands.exporttoexcel;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.officeliveservices.ClientEventHandler;
import com.teamcenter.rac.officeliveservices.PackingInfo;
import com.teamcenter.rac.officeliveservices.SocketService;
import com.teamcenter.rac.officeliveservices.app.ApplicationManager;
import com.teamcenter.rac.util.InterfaceShellListener;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.importexport.FileImportExportService;
import com.teamcenter.services.rac.importexport._2011_06.FileImportExport;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ErrorValue;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

public class ExportToExcelOperation extends AbstractAIFOperation implements InterfaceShellListener
{
    /**
     * Components to export. The packing constructor sets this to null, and run looks at it only
     * when the packing branch is not taken.
     */
    private final InterfaceAIFComponent[]   target;

    /**
     * Set only by the packing constructor; run uses it only when it is non-empty and
     * strExportedProp is also non-empty.
     */
    private PackingInfo[]                   packingObjectsTarget;

    /**
     * Registry for this class, supplying the dialog title and the message texts.
     */
    private final Registry                  r;

    /**
     * Read in run: 1, 2, 3 and 4 select a format string, and any other value leaves the format as
     * an empty string.
     */
    private short                           exportOption                    = 0;

    /**
     * Set to true by run for options 2 and 4; it chooses between openLiveExcel and the shell open,
     * and is also passed on to openDocument.
     */
    private boolean                         isLive                          = false;

    /**
     * Attribute names to export. The component path swaps null for an empty array, while the
     * packing path needs a non-empty array.
     */
    private final String[]                  strExportedProp;

    /**
     * Set only by the first constructor; when null, the service input gets no template ID.
     */
    private String                          excelTemplateID                 = null;

    private static final Logger             logger                          = Logger.getLogger(ExportToExcelOperation.class);

    /**
     * Created in executeOperation and disposed from the worker thread in run on every exit path
     * that returns or finishes.
     */
    RunExport                               theFrame                        = null;

    /**
     * Written by the worker after a successful download, then read by openLiveExcel and deleted by
     * shellCompleted.
     */
    File                                    downloadedFile                  = null;

    /**
     * When true, run adds a "CheckOutObjects" export option with value "true".
     */
    private boolean                         isCheckout                      = false;

    /**
     * When true, run adds a "ByPassDataIntegrity" export option with value "true".
     */
    private boolean                         m_BypassDataIntegrity           = false;

    /**
     * Creates an export of the given components using an Excel template.
     * 
     * @param targetReportDefinition
     * @param exportOption
     * @param strExportedProp
     * @param excelTemplateID
     * @param name
     * @param iIsCheckout
     * @param isBypassDataIntegrity
     */
    @SuppressWarnings("squid:S1854")
    public ExportToExcelOperation(InterfaceAIFComponent[] targetReportDefinition, short exportOption, String[] strExportedProp, String excelTemplateID, String name,
            boolean iIsCheckout, boolean isBypassDataIntegrity)
    {
        // Only this constructor stores a template ID, so only exports built here send one to the
        // service.
        super(name);
        this.target = targetReportDefinition;
        this.exportOption = exportOption;
        this.r = Registry.getRegistry(this);
        this.excelTemplateID = excelTemplateID;
        this.strExportedProp = strExportedProp;
        this.isCheckout = iIsCheckout;
        this.m_BypassDataIntegrity = isBypassDataIntegrity;
    }

    /**
     * Creates an export of the given components.
     * 
     * @param targetReportDefinition
     * @param exportOption
     * @param strExportedProp
     * @param name
     * @param iIsCheckout
     * @param isBypassDataIntegrity
     */
    @SuppressWarnings("squid:S1854")
    public ExportToExcelOperation(InterfaceAIFComponent[] targetReportDefinition, short exportOption, String[] strExportedProp, String name, boolean iIsCheckout,
            boolean isBypassDataIntegrity)
    {
        super(name);
        this.target = targetReportDefinition;
        this.exportOption = exportOption;
        this.r = Registry.getRegistry(this);
        this.strExportedProp = strExportedProp;
        this.isCheckout = iIsCheckout;
        this.m_BypassDataIntegrity = isBypassDataIntegrity;

    }

    /**
     * Builds a packing export with target null. If strExportedProp is null or empty, run sends no
     * request, downloadedFile stays null and the user sees the FileNotDownloaded message.
     */
    public ExportToExcelOperation(PackingInfo[] packingObjectsTarget2, short exportOption, String[] strExportedProp, String name, boolean iIsCheckout, boolean isBypassDataIntegrity)
    {
        super(name);
        this.target = null;
        this.packingObjectsTarget = packingObjectsTarget2;
        this.exportOption = exportOption;
        this.r = Registry.getRegistry(this);
        this.strExportedProp = strExportedProp;
        this.isCheckout = iIsCheckout;
        this.m_BypassDataIntegrity = isBypassDataIntegrity;

    }

    /**
     * Builds and shows the progress dialog. Because the dialog is modal, this call returns only
     * after the worker thread disposes it.
     */
    @Override
    public void executeOperation() throws TCException
    {
        JProgressBar progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);

        theFrame = new RunExport(progressBar, this);

        theFrame.setTitle(r.getString("exportToExcel"));

        theFrame.setLayout(new VerticalLayout());

        // The dialog is modal, so setVisible(true) blocks until run() disposes it; the worker thread
        // starts once the dialog is open, so that it cannot dispose it before it is shown.
        theFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) { new Thread(theFrame).start(); }
        });

        Container contentPane = theFrame.getContentPane();

        contentPane.add("top.bind", new Separator());
        contentPane.add("center", progressBar);
        contentPane.add("top.bind", new Separator());

        // The user cannot close the dialog; only the disposeDialog calls in run close it.
        theFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        theFrame.pack();

        // Fixed size, set after pack so that it overrides the packed size.
        theFrame.setSize(300, 80);

        theFrame.setVisible(true);
    }

    /**
     * Modal progress dialog whose run method does the whole export on the thread started from
     * windowOpened.
     */
    class RunExport extends AbstractAIFDialog
    {

        /**
         * Handed to openLiveExcel, which fetches the ApplicationManager instance and registers
         * session events when this is null.
         */
        ApplicationManager          oAppManager                     = null;

        /**
         * Taken from the first target, or from the first packing primary object, and used to look
         * up the service and to open the live document.
         */
        TCSession                   theSession                      = null;

        File                        folder                          = null;

        /**
         * Set by getUniqueFileName to the temp path the download is written to.
         */
        String                      uniqueFileName                  = "";

        String                      fileNameWithExt                 = "";

        HashMap<String, Object>     imageMap                        = null;

        JProgressBar                progressBar                     = null;

        /**
         * Registered as the shell listener so that shellCompleted deletes the opened file.
         */
        ExportToExcelOperation parentOp = null;

        /**
         * The dialog is centered before it is packed and sized; executeOperation sets the final
         * size.
         */
        public RunExport(JProgressBar progressBar, ExportToExcelOperation op)
        {
            super(true); // this is modal, so waits until the dialog is disposed
            this.progressBar = progressBar;
            centerToScreen();
            parentOp = op;

        }

        RunExport()
        {
            super(true);
        }

        /**
         * Worker body. The progress bar moves from 20 to 40, 60, 80 and 100 as the options, the
         * export request, the download and the open step complete.
         */
        @Override
        public void run()
        {
            this.progressBar.setValue(20);

            String applicationFormat = "";
            // For example, option 2 gives "MSExcelLive" and sets isLive, while option 3 gives
            // "MSExcelReimport" and leaves isLive unchanged.
            if (exportOption == 1)
            {
                applicationFormat = "MSExcel";
            }
            else if (exportOption == 2)
            {
                applicationFormat = "MSExcelLive";
                isLive = true;
            }
            else if (exportOption == 3)
            {
                applicationFormat = "MSExcelReimport";
            }
            else if (exportOption == 4)
            {
                applicationFormat = "MSExcelLiveBulkMode";
                isLive = true;
            }

            TCComponent components[] = null;

            List<String> optionList = new ArrayList<String>();

            if (isCheckout)
            {
                optionList.add("CheckOutObjects");
            }
            if (m_BypassDataIntegrity)
            {
                optionList.add("ByPassDataIntegrity");
            }

            // With both flags set this builds two entries, CheckOutObjects and
            // ByPassDataIntegrity, each with value "true"; with neither set it builds an empty
            // array.
            FileImportExport.ImportExportOptions options[] = new FileImportExport.ImportExportOptions[optionList.size()];
            for (int i = 0; i < optionList.size(); i++)
            {
                options[i] = new FileImportExport.ImportExportOptions();
                options[i].option = optionList.get(i);
                options[i].value = "true";
            }

            String[] nFileTicket = null;
            // The packing export wins when it has both objects and properties; otherwise a
            // non-empty target list is exported; if neither holds, nFileTicket stays null.
            if (packingObjectsTarget != null && packingObjectsTarget.length > 0 && strExportedProp != null && strExportedProp.length > 0)
            {
                nFileTicket = exportPackingObjects(packingObjectsTarget, strExportedProp, applicationFormat, options);
            }
            else if (target != null && target.length > 0)
            {

                // The session comes from the first target only, so all targets are expected to
                // share it.
                theSession = (TCSession) target[0].getSession();

                components = new TCComponent[target.length];

                try
                {
                    // Entries that are not TCComponent leave a null slot at the same index, so the
                    // array keeps target's length.
                    for (int i = 0; i < target.length; i++)
                    {
                        if (target[i] instanceof TCComponent)
                        {
                            components[i] = (TCComponent) target[i];
                        }
                    }
                }
                catch (Exception e)
                {

                    e.printStackTrace();
                }

                this.progressBar.setValue(40);

                int i = 0;

                // A single input element is sent, so i stays 0 throughout.
                FileImportExport.ExportToApplicationInputData2 nInput2[] = new FileImportExport.ExportToApplicationInputData2[1];
                nInput2[i] = new FileImportExport.ExportToApplicationInputData2();
                nInput2[i].applicationFormat = applicationFormat;
                nInput2[i].objectsToExport = components;
                nInput2[i].attributesToExport = strExportedProp;

                if (nInput2[i].attributesToExport == null)
                {
                    nInput2[i].attributesToExport = new String[0];
                }

                // The template type is always ExcelTemplate, even when no template ID is set.
                nInput2[i].templateType = "ExcelTemplate";
                if (excelTemplateID != null)
                {
                    nInput2[i].templateId = excelTemplateID;
                }

                if (options != null)
                {
                    nInput2[i].exportOptions = options;
                }

                // Invoke the export operation on the service using the input.
                FileImportExportService nSoaServiceStub = FileImportExportService.getService(theSession);
                FileImportExport.ExportToApplicationResponse1 nResult = null;

                try
                {
                    nResult = nSoaServiceStub.exportToApplication(nInput2);

                    // Only the first ticket is used by the download step below.
                    nFileTicket = nResult.transientFileReadTickets;

                    ServiceData serviceData = nResult.serviceData;

                    // Partial errors are shown to the user, but the export goes on with whatever
                    // tickets came back.
                    if (nResult.serviceData.sizeOfPartialErrors() > 0)
                    {
                        displayPartialErrors(serviceData);
                    }

                }
                catch (ServiceException e)
                {
                    // A service failure reports the error, closes the dialog and returns before
                    // any download is tried.
                    MessageBox.post(e);
                    logger.error(e.getClass().getName(), e);
                    this.progressBar.setValue(100);
                    theFrame.disposeDialog();
                    return;
                }

            }

            this.progressBar.setValue(60);

            // The download target is a fresh temp path, for example /tmp/tc_1700000000000.xlsm.
            String downLoadFileName = getUniqueFileName();

            Registry theRegistry = Registry.getRegistry(this);
            if (nFileTicket != null)
            {
                try
                {
                    // Without the file cache client, an exception is thrown with the FMS error
                    // text, so the catch below shows that text.
                    if (FmsFileCacheProxy.isFccEnabled())
                    {
                        // Registers the first ticket and downloads the transient file under the
                        // "IMD" kind into the temp path from getUniqueFileName.
                        String originatingPreference = FmsFileCacheProxy.RegisterTicket(nFileTicket[0]);
                        downloadedFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, originatingPreference, downLoadFileName);
                    }
                    else
                    {
                        throw new Exception(theRegistry.getString("fmsErrorDetails.ERRORMSG"));
                    }
                }
                catch (Exception exception)
                {
                    String errorMessage = exception.getMessage();
                    // A null or empty message skips the dialog. Execution then continues, and a null
                    // downloadedFile leads to the FileNotDownloaded message.
                    if (errorMessage != null && errorMessage.length() > 0)
                    {
                        // A message of exactly "0" is replaced by the generic download error text.
                        if (errorMessage.equals("0"))
                        {
                            errorMessage = theRegistry.getString("fileDownloadError.ERRORMSG");
                        }
                        // A message that mentions NullPointerException is replaced by the FMS
                        // error details text.
                        if (errorMessage.contains("java.lang.NullPointerException"))
                        {
                            errorMessage = theRegistry.getString("fmsErrorDetails.ERRORMSG");
                        }
                        MessageBox messagebox = new MessageBox(theRegistry.getString("fileDownloadError.ERRORMSG"), errorMessage, theRegistry.getString("fmserror.ERROR"), 1);
                        messagebox.setModal(true);
                        messagebox.setVisible(true);

                        this.progressBar.setValue(100);
                        theFrame.disposeDialog();

                        return;
                    }
                }
            }

            this.progressBar.setValue(80);

            // The dialog is disposed before the message box is shown, so the two modal windows
            // never stack.
            if (downloadedFile == null)
            {
                this.progressBar.setValue(100);
                theFrame.disposeDialog();
                MessageBox messagebox3 = new MessageBox(AIFUtility.getActiveDesktop(), r.getString("FileNotDownloaded"), r.getString("exportToExcel"), 1);
                messagebox3.setModal(true);
                messagebox3.setVisible(true);
            }
            else
            {
                this.progressBar.setValue(100);
                theFrame.disposeDialog();
                // Deletion at JVM exit covers both open paths; the shell path also deletes the
                // file earlier, in shellCompleted.
                downloadedFile.deleteOnExit();
                if (isLive)
                {
                    /*
                     * Open the live document on the UI thread.
                     */
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Runs later on the SWT thread, reading theSession and oAppManager at
                            // that time rather than when the task is queued.
                            openLiveExcel(theSession, oAppManager);
                        }
                    });
                }
                else
                {
                    if (downloadedFile != null)
                    {
                        // Opens the file with the "O" action and the Excel MIME type; the listener
                        // registered below is called back when the shell completes.
                        AIFShell aifshell = new AIFShell("");
                        String[] avPath = (new String[] { downloadedFile.getAbsolutePath() });
                        aifshell.setCommand(avPath);
                        aifshell.setAction("O");
                        aifshell.setMimeType("application/msexcel");

                        aifshell.registerListener(parentOp);

                        aifshell.start();
                    }
                }
            }
        }

        /**
         * Exports the packing objects with their secondary objects.
         * 
         * @param packingObjects
         * @param exportedProp
         * @param applicationFormat
         * @param options
         * @return the transient file read tickets
         */
        private String[] exportPackingObjects(PackingInfo[] packingObjects, String[] exportedProp, String applicationFormat,
                FileImportExport.ImportExportOptions[] options)
        {
            // Packing variant of the export: one request carrying one ExportPackingInfo per
            // packing group, with its primary object and any secondary objects, plus the column
            // attributes and options. It returns the transient file read tickets and shows any
            // partial errors.
            com.teamcenter.services.rac.importexport._2017_11.FileImportExport.ExportPackingInfo[] exportPackingInfos;

            String nFileTicket[] = null;

            /* Invoke the export to application operation on the service . */
            com.teamcenter.services.rac.importexport._2017_11.FileImportExport.ExportToApplicationInputData3 nInput[] = new com.teamcenter.services.rac.importexport._2017_11.FileImportExport.ExportToApplicationInputData3[1];
            // The session comes from the first group's primary object; if that object is null,
            // theSession keeps whatever value it had before.
            TCComponent primaryObjWSOTest = packingObjects[0].getPrimaryObject();
            if (primaryObjWSOTest != null)
            {
                theSession = primaryObjWSOTest.getSession();
            }
            nInput[0] = new com.teamcenter.services.rac.importexport._2017_11.FileImportExport.ExportToApplicationInputData3();
            nInput[0].applicationFormat = applicationFormat;

            /* Prepare the data for the primary and secondary objects in server compatible structure */
            exportPackingInfos = new com.teamcenter.services.rac.importexport._2017_11.FileImportExport.ExportPackingInfo[packingObjects.length];
            for (int i = 0; i < packingObjects.length; i++)
            {
                PackingInfo packingInfo = packingObjects[i];
                TCComponent primObj = packingInfo.getPrimaryObject();
                List<?> secondaryObjVector = packingInfo.getSecondaryObjects();

                // A group whose primary object is null leaves a null entry at its index in
                // exportPackingInfos.
                if (primObj != null)
                {
                    exportPackingInfos[i] = new com.teamcenter.services.rac.importexport._2017_11.FileImportExport.ExportPackingInfo();
                    exportPackingInfos[i].primaryObj = primObj;

                    // Each secondary object must be a TCComponent, or the cast below throws
                    // ClassCastException; an empty or null list leaves secondaryObjs unset.
                    if (secondaryObjVector != null && secondaryObjVector.size() > 0)
                    {
                        TCComponent secondaryObjs[] = new TCComponent[secondaryObjVector.size()];
                        for (int j = 0; j < secondaryObjVector.size(); j++)
                        {
                            secondaryObjs[j] = (TCComponent) secondaryObjVector.get(j);
                        }
                        exportPackingInfos[i].secondaryObjs = secondaryObjs;
                    }
                }
            }

            nInput[0].exportPackingInfos = exportPackingInfos;
            nInput[0].columnAttributes = exportedProp;

            if (options != null)
            {
                nInput[0].exportOptions = options;
            }

            // Invoke the export operation on the service using the input.
            FileImportExportService nSoaServiceStub = FileImportExportService.getService(theSession);

            com.teamcenter.services.rac.importexport._2007_06.FileImportExport.ExportToApplicationResponse nResult = nSoaServiceStub
                    .exportToApplication(nInput);
            nFileTicket = nResult.transientFileReadTickets;

            ServiceData serviceData = nResult.serviceData;
            if (nResult.serviceData.sizeOfPartialErrors() > 0)
            {
                displayPartialErrors(serviceData);
            }

            return nFileTicket;
        }

        /**
         * Display any partial error thrown by the PLM.
         */

        private void displayPartialErrors(ServiceData serviceData)
        {

            // Posts one message box per partial error. The text is the client ID followed by each
            // message on its own line. The severity and the message ID come from the first error
            // value, so code 1234 gives the ID "ExportToExcel1234".
            for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++)
            {
                StringBuilder finalMsg = new StringBuilder();
                finalMsg.append(serviceData.getPartialError(i).getClientId());
                ErrorStack stack = serviceData.getPartialError(i);
                String[] messages = stack.getMessages();
                for (int msgcnt = 0; messages != null && msgcnt < messages.length; msgcnt++)
                {
                    finalMsg.append(messages[msgcnt]);
                    finalMsg.append("\n");
                }
                ErrorValue[] errors = stack.getErrorValues();

                int errorcode = errors[0].getCode();
                int sevLevel = errors[0].getLevel();
                String messID = "ExportToExcel" + Integer.toString(errorcode);
                if (finalMsg.length() > 0)
                {
                    MessageBox.post("", finalMsg.toString(), ExportToExcelOperation.this.r.getString("exportToExcel"), sevLevel, true, messID);
                }
            }
        }

        /**
         * @return a unique file path in the temporary directory
         */
        @SuppressWarnings("squid:S1854")
        private String getUniqueFileName()
        {
            // A temp dir of "/tmp" and a time of 1700000000000 give "/tmp/tc_1700000000000.xlsm".
            // Uniqueness rests on the millisecond clock, and the extension is always .xlsm
            // whatever the format.
            String nTempTmpDir = System.getProperty("java.io.tmpdir");
            String uTime = "tc_" + String.valueOf(System.currentTimeMillis());
            String fTime = uTime + ".xlsm";

            // Also stores the path in uniqueFileName before returning it.
            uniqueFileName = new java.io.File(nTempTmpDir, fTime).getPath();
            return uniqueFileName;
        }
    }

    /**
     * Creates a socket service for the session, fetches the application manager and registers
     * session events when no manager is given, then opens downloadedFile in Excel with the live
     * flag.
     */
    public void openLiveExcel(TCSession theSession, ApplicationManager oAppManager)
    {

        new SocketService(theSession);
        if (oAppManager == null)
        {
            oAppManager = ApplicationManager.getInstance();
            ClientEventHandler.addTcSessionEventHandler(theSession);
        }
        oAppManager.openDocument("Microsoft_Office_Excel", downloadedFile, "", "", true, isLive, null);

    }

    /**
     * Shell listener callback registered in run; it deletes the downloaded file and ignores the
     * argument.
     */
    @Override
    public void shellCompleted(int i) throws Exception
    {
        downloadedFile.delete();
    }

}
