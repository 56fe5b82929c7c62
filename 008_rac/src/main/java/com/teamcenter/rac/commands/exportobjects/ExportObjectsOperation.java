/*
 * Exports the given objects as a background operation, taking one of several paths by the numeric
 * export format. The paths are a site export, a STEP export with an optional log viewer, a PLM XML
 * export, a JT export whose log is scanned for warnings and errors, or a hand-off to an
 * application interface. The PLM XML export either runs in this session through the import/export
 * service or is queued as a dispatcher request. Each constructor fills only the fields its path
 * reads, so the format passed must match the constructor used. executeOperation sets the registry
 * that the helpers and openNewAI read, so it must run first. A TCException is shown, recorded in
 * the error flag and rethrown; after a successful run the application interface can be opened.
 */
package com.teamcenter.rac.commands.exportobjects;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppInterface;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCCObject;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCImportExportService;
import com.teamcenter.rac.kernel.TCPIEService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringViewerDialog;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DispatcherManagementService;
import com.teamcenter.services.rac.core._2008_06.DispatcherManagement;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;
import com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport;
import com.teamcenter.soa.client.model.ErrorValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ExportObjectsOperation extends AbstractAIFOperation
{
    /**
     * Codes compared against exportFormat to pick a branch in executeOperation. A value matching
     * none of them runs no export; only the status message and the optional open step happen. The
     * two STEP codes (1 and 2) are forwarded to stepExport unchanged.
     */
    protected static final int Tc_FORMAT = 0;
    protected static final int AP203_FORMAT = 1;
    protected static final int AP214_FORMAT = 2;
    protected static final int PLM_XML_FORMAT = 3;
    protected static final int APP_INTERFACE_FORMAT = 4;
    protected static final int JT_EXPORT = 5;
    /**
     * Passed as the last argument of the confirmation dialog shown before a PLM XML export, but
     * only when confirmFromUser(true) was called.
     */
    public static final String cookieExportToPLMXMLTDPMode = "exportToPLMXMLToolDesignPatternMode";
    /**
     * Objects to export; executeOperation casts every element to TCComponent, so each element must
     * be one.
     */
    private InterfaceAIFComponent[] target = null;
    /**
     * BOM lines marked as editable for JT export. Only the JT constructor sets this, and only the
     * JT branch reads it, iterating over every element.
     */
    private TCComponentBOMLine[] jtEditableTargets = null;
    private TCComponent[] sites = null;
    private String directory = null;
    private String fileName = null;
    private String comments = null;
    private String reason = null;
    /**
     * String handed to the component manager to fetch the revision rule component. buildXmlString
     * sets this field to null when more than one object is exported, and the change lasts for this
     * instance.
     */
    private String revisionRule = null;
    private int exportFormat = 0;
    private boolean viewLogFile = false;
    private boolean viewPLMXMLFile = false;
    /**
     * Becomes true only when executeOperation catches a TCException; callers read it through
     * getIsErrorOnExportFlag.
     */
    private boolean isErrorOnExport = false;
    /**
     * Locale names for PLM XML export. buildXmlString joins them with commas into the request, and
     * the in-session export passes them as an array.
     */
    String[] languages;
    /**
     * Transfer mode name, used three ways. The asynchronous request writes it as the transfermode
     * attribute. The in-session export resolves it to a transfer mode component. The JT export
     * passes it as the first argument of exportObjectsToJT.
     */
    private String context = null;
    private boolean incrementalUpdate;
    private boolean useSessionPrefs = false;
    private boolean backgroundMode = false;
    private TCComponentAppInterface appInterface = null;
    /**
     * Forwarded, together with incrementalUpdate, to appInterface.exportObjects.
     */
    private boolean partial = false;
    /**
     * When set, executeOperation opens appInterface after an export that threw no TCException.
     */
    private boolean openOnExport = false;
    /**
     * Assigned at the start of executeOperation, then read by the helpers it calls and by
     * openNewAI.
     */
    private Registry registry;
    /**
     * Set only by the six-argument constructor that has no operation name. It sends PLM XML
     * exports to the dispatcher instead of exporting in this session.
     */
    private boolean asyncExport = false;
    /**
     * Set through confirmFromUser; when true, the PLM XML branch asks first and exports only on
     * answer 2.
     */
    private boolean needConfirmationFromUser = false;
    private static final Logger logger = Logger.getLogger(ExportObjectsOperation.class);

    /**
     * Used for the site export format; sites, reason and the session-preference and background
     * flags reach tcExport unchanged.
     */
    public ExportObjectsOperation(InterfaceAIFComponent[] target, int exportFormat, String directory, String reason, TCComponent[] sites,
            String operationName, boolean useSessionPrefs, boolean backgroundMode)
    {
        super(operationName);
        this.target = target;
        this.exportFormat = exportFormat;
        this.sites = sites;
        this.directory = directory;
        this.reason = reason;
        this.useSessionPrefs = useSessionPrefs;
        this.backgroundMode = backgroundMode;
    }

    /**
     * Used for STEP export; viewLogFile true means the log viewer opens without asking the user.
     */
    public ExportObjectsOperation(InterfaceAIFComponent[] target, int exportFormat, String directory, String fileName, String comments,
            String operationName, boolean viewLogFile)
    {
        super(operationName);
        this.target = target;
        this.exportFormat = exportFormat;
        this.directory = directory;
        this.fileName = fileName;
        this.comments = comments;
        this.viewLogFile = viewLogFile;
    }

    /**
     * The only constructor that sets jtEditableTargets, which the JT branch iterates.
     */
    public ExportObjectsOperation(InterfaceAIFComponent[] target, TCComponentBOMLine[] jtEditableTargets, int exportFormat, String directory,
            String fileName, String operationName, String context, String revisionRule, boolean viewLogFile)
    {
        super(operationName);
        this.target = target;
        this.jtEditableTargets = jtEditableTargets;
        this.exportFormat = exportFormat;
        this.directory = directory;
        this.fileName = fileName;
        this.context = context;
        this.revisionRule = revisionRule;
        this.viewLogFile = viewLogFile;
    }

    /**
     * Leaves viewLogFile false; the nine-argument overload below sets it as well.
     */
    public ExportObjectsOperation(InterfaceAIFComponent[] target, int exportFormat, String directory, String fileName, String comments,
            String operationName, String context, String revisionRule)
    {
        super(operationName);
        this.target = target;
        this.exportFormat = exportFormat;
        this.directory = directory;
        this.fileName = fileName;
        this.comments = comments;
        this.context = context;
        this.revisionRule = revisionRule;
    }

    public ExportObjectsOperation(InterfaceAIFComponent[] target, int exportFormat, String directory, String fileName, String comments,
            String operationName, String context, String revisionRule, boolean viewLogFile)
    {
        super(operationName);
        this.target = target;
        this.exportFormat = exportFormat;
        this.directory = directory;
        this.fileName = fileName;
        this.comments = comments;
        this.context = context;
        this.revisionRule = revisionRule;
        this.viewLogFile = viewLogFile;
    }

    /**
     * Chains through the ten- and nine-argument constructors, then adds the locales that both PLM
     * XML paths read.
     */
    public ExportObjectsOperation(InterfaceAIFComponent[] target, int exportFormat, String directory, String fileName, String comments,
            String operationName, String context, String revisionRule, boolean viewLogFile, boolean viewPLMXMLFile, String[] languages)
    {
        this(target, exportFormat, directory, fileName, comments, operationName, context, revisionRule, viewLogFile, viewPLMXMLFile);
        this.languages = languages;
    }

    public ExportObjectsOperation(InterfaceAIFComponent[] target, int exportFormat, String directory, String fileName, String comments,
            String operationName, String context, String revisionRule, boolean viewLogFile, boolean viewPLMXMLFile)
    {
        this(target, exportFormat, directory, fileName, comments, operationName, context, revisionRule, viewLogFile);
        this.viewPLMXMLFile = viewPLMXMLFile;
    }

    /**
     * Same as the nine-argument form, with the revision rule left null.
     */
    public ExportObjectsOperation(InterfaceAIFComponent[] target, int exportFormat, String directory, String fileName, String comments,
            String operationName, String context, boolean viewLogFile)
    {
        this(target, exportFormat, directory, fileName, comments, operationName, context, null, viewLogFile);
    }

    /**
     * For the application interface path; openOnExport and incrementalUpdate stay false.
     */
    public ExportObjectsOperation(InterfaceAIFComponent[] target, int exportFormat, TCComponentAppInterface appInterface,
            String operationName, boolean partial)
    {
        super(operationName);
        this.target = target;
        this.appInterface = appInterface;
        this.exportFormat = exportFormat;
        this.partial = partial;
    }

    /**
     * Delegates with incrementalUpdate set to false.
     */
    public ExportObjectsOperation(InterfaceAIFComponent[] target, int exportFormat, TCComponentAppInterface appInterface, boolean openOnExport,
            String operationName, boolean partial)
    {
        this(target, exportFormat, appInterface, openOnExport, operationName, partial, false);
    }

    public ExportObjectsOperation(InterfaceAIFComponent[] target, int exportFormat, TCComponentAppInterface appInterface, boolean openOnExport,
            String operationName, boolean partial, boolean incrementalUpdate)
    {
        super(operationName);
        this.target = target;
        this.appInterface = appInterface;
        this.exportFormat = exportFormat;
        this.partial = partial;
        this.openOnExport = openOnExport;
        this.incrementalUpdate = incrementalUpdate;
    }

    /**
     * Queues an asynchronous PLM XML export. Directory, comments and operation name are null, and
     * asyncExport is set, so executeOperation builds a dispatcher request instead of exporting
     * directly. fileName must be non-null, because it is cleaned up into the request name.
     */
    public ExportObjectsOperation(InterfaceAIFComponent[] target, int exportFormat, String fileName, String context, String revisionRule,
            String[] languages)
    {
        this(target, exportFormat, null, fileName, null, (String)null, context, revisionRule);
        this.languages = languages;
        asyncExport = true;
    }

    /**
     * Picks a branch by exportFormat after fetching both services. A TCException from any branch
     * is shown, sets the error flag and is rethrown, which also skips the open step. Other
     * failures inside the asynchronous branch are caught there and never reach the caller.
     */
    public void executeOperation() throws TCException
    {
        // Must come first: every registry lookup below, and in the helpers called from here, reads
        // this field.
        registry = Registry.getRegistry(this);
        TCSession session = (TCSession) getSession();
        if (asyncExport)
        {
            session.setStatus(registry.getString("asyncExportMsg"));
        }
        else
        {
            session.setStatus(registry.getString("exportStatusMsg"));
        }
        TCImportExportService service = null;
        TCPIEService Tcservice = null;
        try
        {
            // Both services are fetched up front; the PLM XML and JT branches also test the PIE
            // service before using it.
            service = session.getImportExportService();
            Tcservice = session.getTCPIEService();
            // The same array is later handed to the dispatcher as both primary and secondary
            // objects. Any element that buildXmlString replaces is therefore what the request
            // carries.
            TCComponent[] components = new TCComponent[target.length];
            for (int i = 0; i < target.length; i++)
            {
                components[i] = (TCComponent) target[i];
                components[i].toString();
            }
            // Without the import/export service no branch runs, not even one that does not use
            // that service, and the operation ends without an error.
            if (service != null)
            {
                if (exportFormat == Tc_FORMAT)
                {
                    // Site export forwards all stored arguments; no log or result is handled here.
                    service.tcExport(components, directory, reason, sites, useSessionPrefs, backgroundMode);
                }
                else if (exportFormat == AP203_FORMAT || exportFormat == AP214_FORMAT)
                {
                    // Tc_FORMAT is passed alongside the chosen STEP code. The returned log file
                    // may be null, in which case no viewer opens.
                    File logFile = service.stepExport(components, directory, fileName, exportFormat, Tc_FORMAT, comments, viewLogFile);                    
                    // With viewLogFile set, the user is not asked and the answer is forced to 2,
                    // the value every dialog check in this class treats as acceptance.
                    int answer = viewLogFile ? 2 : ConfirmationDialog.post(getCurrentDesktop().getFrame(),
                            registry.getString("viewLogFile.TITLE"), registry.getString("viewLogFile.MSG"));
                    if (answer == 2 && logFile != null)
                    {
                        final String encodingName = session.getServerEncodingName();
                        final File file = logFile;
                        // The viewer is created and shown on the Swing event thread through
                        // invokeLater, so this operation does not wait for it. The server encoding
                        // name is captured beforehand so the log is decoded with it.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                StringViewerDialog viewer = new StringViewerDialog(file, encodingName);
                                UIUtilities.enableSwingDialogForSWTModality(viewer);
                                viewer.setVisible(true);
                            }
                        });
                    }
                }
                else if (exportFormat == PLM_XML_FORMAT)
                {
                    // Defaults to 2, so the export proceeds without a prompt unless confirmation
                    // was requested.
                    int answer = 2;
                    if (needConfirmationFromUser)
                    {
                        answer = ConfirmationDialog.post(getCurrentDesktop().getFrame(),
                                Messages.ExportToPLMXMLDialogSWT_TITLE, Messages.ExportToPLMXMLDialogSWT_ExportToPLMXMLWithDIPA,
                                cookieExportToPLMXMLTDPMode);
                    }
                    if (answer == 2)
                    {
                        if (asyncExport)
                        {
                            // Twelve-digit timestamp made of a two-digit year, then month, day,
                            // hour, minute and second. It is appended so that request names differ
                            // from second to second.
                            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
                            String timeStamp = format.format(Calendar.getInstance().getTime());
                            String xmlRequestName = null;
                            // Spaces, commas, semicolons, tabs and equals signs become
                            // underscores; for example "my part,v1.xml" becomes "my_part_v1.xml".
                            String xmlName = fileName.replaceAll("[ ,;\\t=]", "_");

                            // Names longer than 24 characters keep their first 19; shorter ones
                            // drop their last four characters, such as a ".xml" suffix. For
                            // example, "my_part_v1.xml" (14 characters) keeps "my_part_v1" and
                            // gains the 12-character timestamp, 22 characters in all. A
                            // 30-character name gives 19 + 12 = 31.
                            if (xmlName.length() > 24)
                            {
                                xmlRequestName = xmlName.substring(0, 19) + timeStamp;
                            }
                            else
                            {
                                xmlRequestName = xmlName.substring(0, xmlName.length() - 4) + timeStamp;
                            }
                            String inputString = null;
                            DispatcherManagement.CreateDispatcherRequestArgs[] dispatcherRequestArgs = new DispatcherManagement.CreateDispatcherRequestArgs[1];
                            dispatcherRequestArgs[0] = new DispatcherManagement.CreateDispatcherRequestArgs();
                            // Built before primaryObjects is set. buildXmlString may replace a BOM
                            // line in components with its line object, and it may clear
                            // revisionRule.
                            inputString = buildXmlString(components, xmlRequestName);
                            // The cleaned-up file name, still with its suffix, becomes the output
                            // file argument. The shorter request name becomes output_ds inside the
                            // XML.
                            DispatcherManagement.KeyValueArguments[] keyValueArgs = buildTransArgs(inputString, xmlName);
                            dispatcherRequestArgs[0].primaryObjects = components;
                            dispatcherRequestArgs[0].secondaryObjects = components;
                            // Both object lists take the same array, the priority is 2, and the
                            // provider and service names identify the dispatcher service to run.
                            dispatcherRequestArgs[0].priority = 2;
                            dispatcherRequestArgs[0].providerName = "SIEMENS";
                            dispatcherRequestArgs[0].serviceName = "plmxml_import_export";
                            dispatcherRequestArgs[0].keyValueArgs = keyValueArgs;
                            try
                            {
                                DispatcherManagementService dispatcherManagementService = DispatcherManagementService.getService(session);
                                DispatcherManagement.CreateDispatcherRequestResponse dispatcherResponse = dispatcherManagementService
                                        .createDispatcherRequest(dispatcherRequestArgs);
                                // A created first request counts as success, and an information
                                // box names the request. Otherwise the first message of the first
                                // partial error, or else a generic registry message, is thrown to
                                // the catch below. If that first partial error has no messages,
                                // nothing is shown at all.
                                if (dispatcherResponse.requestsCreated.length != 0 && dispatcherResponse.requestsCreated[0] != null)
                                {
                                    String message = MessageFormat.format(registry.getString("asyncExpReq.MSG1"), xmlRequestName);
                                    MessageBox.post(getCurrentDesktop().getFrame(), message, registry.getString("asyncExpReq.TITLE"),
                                            2);
                                }
                                else if (dispatcherResponse.svcData.sizeOfPartialErrors() > 0)
                                {
                                    String errorMessage[] = dispatcherResponse.svcData.getPartialError(0).getMessages();
                                    if (errorMessage.length > 0)
                                    {
                                        throw new Exception(errorMessage[0]);
                                    }
                                }
                                else
                                {
                                    throw new Exception(registry.getString("asyncExport.Exception"));
                                }
                            }
                            catch (Exception ex)
                            {
                                // Failures are shown and logged here and not rethrown, so the
                                // asynchronous path never sets the error flag.
                                MessageBox.post(getCurrentDesktop().getFrame(), ex.getMessage(), registry.getString("asyncExpReq.ERRTITLE"),
                                        1);
                                logger.error(ex.getClass().getName(), ex);
                            }
                        }
                        else if (Tcservice != null && appInterface == null)
                        {
                            // Runs only when the PIE service is present and there is no
                            // application interface; the log file it returns is not used here.
                            exportObjectsToPLMXML(components);

                            // Opening the result is offered only when viewPLMXMLFile was set by
                            // the ten- or eleven-argument constructors.
                            if (viewPLMXMLFile)
                            {
                                int choice = ConfirmationDialog.post(getCurrentDesktop().getFrame(),
                                        registry.getString("viewPlmxmlFile.TITLE"), registry.getString("viewPlmxmlFile.MSG"));
                                if (choice == 2)
                                {

                                    // The result is expected at directory plus fileName, the same
                                    // name given to the service for the export.
                                    String filename = directory + File.separator + fileName;
                                    AIFShell shell;
                                    String[] cmd = new String[1];
                                    FileInputStream fis = null;
                                    FileOutputStream fos = null;
                                    File fileToOpen = null;
                                    fileToOpen = new File(filename);
                                    // Files recognised as XML are opened in place. Anything else
                                    // is copied byte for byte into a temporary .html file, and
                                    // that copy is opened instead.
                                    if (isXMLFile(fileToOpen))
                                    {
                                        cmd[0] = fileToOpen.getPath();
                                    }
                                    else
                                    {
                                        try
                                        {
                                            File tempFile = File.createTempFile("plmxmlexport_result", ".html");
                                            fis = new FileInputStream(fileToOpen);
                                            fos = new FileOutputStream(tempFile);
                                            // Copies in 1 KB chunks, writing only the count each
                                            // read returns, so the last partial chunk is written
                                            // at its true length.
                                            byte[] buf = new byte[1024];
                                            int i = 0;
                                            while ((i = fis.read(buf)) != -1)
                                            {
                                                fos.write(buf, 0, i);
                                            }
                                            cmd[0] = tempFile.getPath();
                                        }
                                        catch (Exception e)
                                        {
                                            // A failed copy leaves cmd[0] null, so nothing is
                                            // opened below.
                                            Logger.getLogger(ExportObjectsOperation.class).error(e.getLocalizedMessage(), e);
                                        }
                                        finally
                                        {
                                            // Each stream is closed in its own try, so a failure
                                            // closing one still lets the other close.
                                            if (fis != null)
                                            {

                                                try
                                                {
                                                    fis.close();
                                                }
                                                catch (IOException ioe)
                                                {
                                                    Logger.getLogger(ExportObjectsOperation.class).error(ioe.getLocalizedMessage(), ioe);
                                                    fis = null;
                                                }
                                            }

                                            if (fos != null)
                                            {
                                                try
                                                {
                                                    fos.close();
                                                }
                                                catch (IOException ioe)
                                                {
                                                    Logger.getLogger(ExportObjectsOperation.class).error(ioe.getLocalizedMessage(), ioe);
                                                    fos = null;
                                                }
                                            }

                                        }

                                    }
                                    // cmd[0] is null only when the copy failed. In both other
                                    // cases the shell opens the path with the text/html MIME type.
                                    if (cmd[0] != null)
                                    {
                                        shell = new AIFShell("");
                                        shell.setCommand(cmd);
                                        shell.setMimeType("text/html");
                                        shell.start();
                                    }
                                }
                            }
                        }
                        else if (appInterface != null)
                        {
                            // With an application interface, the PLM XML export is handed to it
                            // along with the partial and incremental flags.
                            appInterface.exportObjects(components, partial, incrementalUpdate);
                        }
                    }
                }
                else if (exportFormat == JT_EXPORT)
                {
                    // JT export needs the PIE service and no application interface;
                    // jtEditableTargets must have been set by the JT constructor.
                    if (Tcservice != null && appInterface == null)
                    {
                        // Copies the BOM lines into a TCComponent array to match the service
                        // signature.
                        TCComponent[] jtEdiableComps = new TCComponent[jtEditableTargets.length];

                        for (int i = 0; i < jtEditableTargets.length; ++i)
                        {
                            jtEdiableComps[i] = jtEditableTargets[i];
                        }
                        final File logFile = Tcservice.exportObjectsToJT(context, directory, fileName, revisionRule, components, jtEdiableComps);
                        // Null when there is no log file, and empty when the log has no warning or
                        // error lines; only non-empty text raises the dialog.
                        final String errString = checkForMessageInLogFile(logFile);
                        if (errString != null && !errString.equals(""))
                        {
                            Runnable r = new Runnable()
                            {
                                public void run()
                                {
                                    MessageBox mb = new MessageBox(registry.getString("exportErrors.MSG"), errString, registry
                                            .getString("exportErrors.TITLE"), 2, false);
                                    mb.setModal(true);
                                    mb.setVisible(true);
                                }
                            };
                            try
                            {
                                // invokeAndWait blocks this operation until the modal message box
                                // is closed, so the log prompt below cannot appear before it.
                                // Interruption, or a failure inside the dialog, is only logged.
                                SwingUtilities.invokeAndWait(r);
                            }
                            catch (Exception exc)
                            {
                                Logger.getLogger(ExportObjectsOperation.class).error(exc.getLocalizedMessage(), exc);
                            }
                        }

                        // Unlike the STEP branch, here viewLogFile true means the user is asked,
                        // and false skips the log entirely.
                        if (viewLogFile)
                        {
                            if (logFile != null)
                            {

                                int choice = ConfirmationDialog.post(getCurrentDesktop().getFrame(), registry.getString("viewLogFile.TITLE"),
                                        registry.getString("viewLogFile.MSG"));
                                if (choice == 2)
                                {

                                    SwingUtilities.invokeLater(new Runnable()
                                    {
                                        public void run()
                                        {
                                            StringViewerDialog viewer = new StringViewerDialog(logFile);
                                            UIUtilities.enableSwingDialogForSWTModality(viewer);
                                            viewer.setVisible(true);
                                        }

                                    });

                                }
                            }
                        }

                    }
                }
                else if (exportFormat == APP_INTERFACE_FORMAT)
                {
                    // Calls appInterface without a null check, so it must come from one of the
                    // application interface constructors.
                    appInterface.exportObjects(components, partial, incrementalUpdate);
                }
            }
        }
        catch (TCException e)
        {
            // The error is shown and recorded in the flag before it propagates to the caller.
            MessageBox.post(e);
            this.setIsErrorOnExportFlag(true);
            throw e;
        }
        try
        {
            // Reached only when no TCException was thrown; a failure opening the interface is
            // logged and does not fail the export.
            if (this.openOnExport)
            {
                this.openNewAI();
            }
        }
        catch (Exception e)
        {
            Logger.getLogger(ExportObjectsOperation.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * sets the isErrorOnExport attribute to the boolean value passed to it.
     * @param : boolean value.
     */
    public void setIsErrorOnExportFlag(final boolean isErrorOnExport)
    {
        this.isErrorOnExport = isErrorOnExport;
    }

    /**
     * Returns the isErrorOnExport which signifies whether any error has occurred while executing the operation.
     * @return   : <code>true</code> if the error has occurred. Otherwise <code>false</code> is returned.
     */
    public boolean getIsErrorOnExportFlag()
    {

        return isErrorOnExport;

    }

    /**
     * Builds the XML request for the asynchronous export. It holds a SessionInfo element with the
     * transfer mode, the comma-joined locales and the output name. Each item, revision or BOM line
     * gets its own Object element keyed by its multi-field key. A single further Object element
     * lists the UIDs of folders, forms, datasets and the like. Any failure while reading
     * properties is logged and rethrown as a TCException.
     */
    private String buildXmlString(TCComponent[] objectsToExport, String outputFileRoot) throws TCException
    {
        String langStr = "";

        // Joins locales with commas, so {"en_US","de_DE"} gives "en_US,de_DE"; an empty array
        // leaves the attribute empty.
        for (int i = 0; i < languages.length; ++i)
        {
            if (i == 0)
            {
                langStr = languages[i];
            }
            else
            {
                langStr = langStr + "," + languages[i];
            }
        }
        TCSession session = (TCSession) getSession();
        String inputString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<PLMXMLInput><SessionInfo transfermode=\"" + context + "\"" + " locales=\"" + langStr + "\" output_ds=\""
                + outputFileRoot + "\"" + " />";
        String uids = null;
        boolean isUid = false;
        // With several objects the revision rule is dropped, so export_bom and rev_rule can appear
        // only for a single revision or item; the field itself is cleared.
        if (objectsToExport.length > 1)
        {
            revisionRule = null;
        }
        String delimiters = session.getPreferenceService().getStringValue("TC_KEY_STRING_DELIMITER_VALUES");
        int count = 0;
        int keyCount = 0;
        char delimiterA = ',';
        char delimiterB = '=';
        // The delimiters default to ',' between key pairs and '=' between a key and its value.
        // When the preference has more than two characters, its second and third characters
        // replace them; for example "x;:" gives ';' and ':'.
        if (delimiters != null && delimiters.length() > 2)
        {
             delimiterA = delimiters.charAt(1);
             delimiterB = delimiters.charAt(2);
        }
        ICoreConstantService consService = OSGIUtil.getService(TcappsPlugin.getDefault(), ICoreConstantService.class);
        for (int bl = 0; bl < objectsToExport.length; ++bl)
        {
            String input = null;
            try
            {
                if (objectsToExport[bl] instanceof TCComponentItemRevision)
                {
                    TCComponentItemRevision rev = (TCComponentItemRevision) objectsToExport[bl];
                    // The multi-field key constant of the owning item's type names the properties
                    // that identify the item.
                    String multiFieldKeyStr = consService.getTypeConstant(rev.getItem().getType(), "MultiFieldKey");
                    int braceStart = 0;
                    int braceEnd = 0;
                    String[] keys = { "" };
                    if (multiFieldKeyStr != null)
                    {
                        // Keys are read between the first '{' and the first '}'. Without '{',
                        // parsing starts at index 0; without '}', it runs to the end. For example
                        // "K{item_id,object_type}" gives the keys item_id and object_type. A null
                        // constant leaves a single empty key.
                        braceStart = multiFieldKeyStr.indexOf("{");
                        braceEnd = multiFieldKeyStr.indexOf("}");
                        if (braceEnd == -1)
                        {
                            braceEnd = multiFieldKeyStr.length();
                        }
                        keys = multiFieldKeyStr.substring(braceStart + 1, braceEnd).split(",");
                    }

                    StringBuffer item = new StringBuffer();
                    // Writes key, delimiterB and value for each key, with delimiterA between
                    // pairs. With the default delimiters and the keys above, this gives
                    // "item_id=<id>,object_type=<type>".
                    for (keyCount = 0; keyCount < keys.length; ++keyCount)
                    {
                        item.append(keys[keyCount]);
                        item.append(delimiterB);
                        item.append(rev.getItem().getProperty(keys[keyCount]));
                        if (keyCount != keys.length - 1)
                        {
                            item.append(delimiterA);
                        }
                    }
                    // With a revision rule the element also asks for the BOM. The rule is written
                    // by its object_name property, not by the string stored in revisionRule.
                    if (revisionRule != null && !revisionRule.equals(""))
                    {
                        TCComponentRevisionRule revRul = (TCComponentRevisionRule) (session.getComponentManager().getTCComponent(revisionRule));

                        input = "<Object item=\"" + item.toString() + "\" rev=\"" + (objectsToExport[bl].getProperty("item_revision_id"))
                                + "\" export_bom=\"yes\"" + " rev_rule=\"" + (revRul.getProperty("object_name")) + "\" />";
                    }
                    else
                    {
                        input = "<Object item=\"" + item.toString() + "\" rev=\"" + (objectsToExport[bl].getProperty("item_revision_id"))
                                + "\" />";
                    }

                }
                // Items use their own type's key; with a revision rule, the revision id comes from
                // the item's latest revision.
                if (objectsToExport[bl] instanceof TCComponentItem)
                {
                    String multiFieldKeyStr = consService.getTypeConstant(objectsToExport[bl].getType(), "MultiFieldKey");
                    int braceStart = 0;
                    int braceEnd = 0;
                    String[] keys = { "" };
                    if (multiFieldKeyStr != null)
                    {
                        braceStart = multiFieldKeyStr.indexOf("{");
                        braceEnd = multiFieldKeyStr.indexOf("}");
                        if (braceEnd == -1)
                        {
                            braceEnd = multiFieldKeyStr.length();
                        }
                        keys = multiFieldKeyStr.substring(braceStart + 1, braceEnd).split(",");
                    }
                    StringBuffer item_string = new StringBuffer();
                    for (keyCount = 0; keyCount < keys.length; ++keyCount)
                    {
                        item_string.append(keys[keyCount]);
                        item_string.append(delimiterB);
                        item_string.append(objectsToExport[bl].getProperty(keys[keyCount]));
                        if (keyCount != keys.length - 1)
                        {
                            item_string.append(delimiterA);
                        }
                    }

                    if (revisionRule != null && !revisionRule.equals(""))
                    {
                        TCComponentItem bomItem = (TCComponentItem) objectsToExport[bl];
                        String revisionId = (bomItem.getLatestItemRevision()).getProperty("item_revision_id");

                        TCComponentRevisionRule revRul = (TCComponentRevisionRule) (session.getComponentManager().getTCComponent(revisionRule));
                        input = "<Object item=\"" + item_string.toString() + "\" rev=\"" + revisionId + "\" export_bom=\"yes\"" + " rev_rule=\""
                                + (revRul.getProperty("object_name")) + "\" />";
                    }
                    else
                    {
                        input = "<Object item=\"" + item_string.toString() + "\" />";
                    }

                }
                if (objectsToExport[bl] instanceof TCComponentBOMLine)
                {
                    // For a BOM line, the key, revision, revision rule and variant rule all come
                    // from the window's top line, not from the selected line.
                    TCComponentBOMLine topLine = ((TCComponentBOMLine) (objectsToExport[bl])).window().getTopBOMLine();
                    String multiFieldKeyStr = consService.getTypeConstant(topLine.getItem().getType(), "MultiFieldKey");
                    int braceStart = 0;
                    int braceEnd = 0;
                    String[] keys = { "" };
                    if (multiFieldKeyStr != null)
                    {
                        braceStart = multiFieldKeyStr.indexOf("{");
                        braceEnd = multiFieldKeyStr.indexOf("}");
                        if (braceEnd == -1)
                        {
                            braceEnd = multiFieldKeyStr.length();
                        }
                        keys = multiFieldKeyStr.substring(braceStart + 1, braceEnd).split(",");
                    }
                    StringBuffer item = new StringBuffer();
                    for (keyCount = 0; keyCount < keys.length; ++keyCount)
                    {
                        item.append(keys[keyCount]);
                        item.append(delimiterB);
                        item.append(topLine.getItem().getProperty(keys[keyCount]));
                        if (keyCount != keys.length - 1)
                        {
                            item.append(delimiterA);
                        }
                    }
                    // A missing variant rule name is written as an empty svrule attribute.
                    String svrule = topLine.window().getCurrentSOSName();
                    if (svrule == null)
                    {
                        svrule = "";
                    }
                    
                    input = "<Object item=\"" + item.toString() + "\" rev=\""
                            + (topLine.getItemRevision().getProperty("item_revision_id")) + "\" export_bom=\"yes\"" + " rev_rule=\""
                            + (topLine.window().getRevisionRule().getProperty("object_name")) + "\"" + " svrule=\"" + svrule + "\" />";

                    // The element is appended here, and the array slot is replaced by the line's
                    // bl_line_object, which also changes the caller's components array. break then
                    // ends the loop, so objects after the first BOM line add nothing to the
                    // request.
                    inputString += (input);
                    objectsToExport[bl] = objectsToExport[bl].getRelatedComponent("bl_line_object");
                    break;
                }
                // These types are identified only by UID. Their UIDs are gathered into one
                // comma-separated list, written after the loop as a single element such as <Object
                // uid="u1,u2" />.
                if (objectsToExport[bl] instanceof TCComponentCCObject
                        || objectsToExport[bl] instanceof TCComponentFolder
                        || objectsToExport[bl] instanceof TCComponentForm
                        || objectsToExport[bl] instanceof TCComponentDataset
                        || objectsToExport[bl] instanceof TCComponentStructureContext
                        || objectsToExport[bl] instanceof TCComponentAppearanceGroup)
                {
                    if (isUid)
                    {
                        uids = uids + "," + objectsToExport[bl].getUid();
                    }
                    else
                    {
                        uids = objectsToExport[bl].getUid();
                        isUid = true;
                    }
                }

                // input stays null for types that match none of the branches above, so such
                // objects add nothing.
                if (input != null)
                {
                    inputString += (input);
                    input = null;
                }
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
                throw new TCException(e);
            }
        }
        // The uid element is appended after all per-object elements, and the root element is
        // closed last.
        if (isUid)
        {
            inputString += ("<Object uid=\"" + uids + "\" />");
        }
        inputString = inputString + "</PLMXMLInput>";
        return inputString;
    }

    /**
     * Five fixed key/value pairs for the dispatcher request: the XML request, export mode, the
     * output file name, and two constant flags.
     */
    private DispatcherManagement.KeyValueArguments[] buildTransArgs(String inputString, String outputFilename)
    {
        DispatcherManagement.KeyValueArguments[] keyValueArgs = new DispatcherManagement.KeyValueArguments[5];
        keyValueArgs[0] = new DispatcherManagement.KeyValueArguments();
        keyValueArgs[0].key = "inputString";
        keyValueArgs[0].value = inputString;
        keyValueArgs[1] = new DispatcherManagement.KeyValueArguments();
        keyValueArgs[1].key = "mode";
        keyValueArgs[1].value = "export";
        keyValueArgs[2] = new DispatcherManagement.KeyValueArguments();
        keyValueArgs[2].key = "file";
        keyValueArgs[2].value = outputFilename;
        keyValueArgs[3] = new DispatcherManagement.KeyValueArguments();
        keyValueArgs[3].key = "credentials";
        keyValueArgs[3].value = "true";
        keyValueArgs[4] = new DispatcherManagement.KeyValueArguments();
        keyValueArgs[4].key = "ETSTrigger";
        keyValueArgs[4].value = "ONDEMAND";
        return keyValueArgs;
    }
    
    /**
     * Scans lines until one contains "<?xml version=" (true) or "<html" (false), ignoring case,
     * and the first match decides. A file with neither, or one that cannot be read, counts as not
     * XML. FileReader reads with the platform default charset.
     */
    private boolean isXMLFile(File file)
    {
        boolean result = false;
        BufferedReader reader = null;
        try
        {
            FileReader fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            
            if(reader != null)
            {
                String lineString = null;
                
                while((lineString = reader.readLine()) != null)
                {
                    if(lineString.toLowerCase().indexOf("<?xml version=") != -1)
                    {
                        result = true;
                        break;
                    }
                    
                    if(lineString.toLowerCase().indexOf("<html") != -1)
                    {
                        result = false;
                        break;
                    }
                }
            }
            
        }
        catch (IOException e)
        {
            Logger.getLogger(ExportObjectsOperation.class).error(e.getLocalizedMessage(), e);
        }
        finally
        {
            if(reader != null)
            {
                try
                {
                    reader.close();
                }
                catch(IOException e)
                {
                    Logger.getLogger(ExportObjectsOperation.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        
        return result;
    }

    /**
     * Opens the application interface with an OpenCommand built from the registry's openCommand
     * entry, given the current desktop and the interface. It does nothing when there is no
     * interface, and it relies on the registry set by executeOperation.
     */
    public void openNewAI() throws Exception
    {
        if (appInterface != null)
        {
            OpenCommand openCmd = (OpenCommand) registry.newInstanceForEx("openCommand", new Object[] {
                    AIFUtility.getCurrentApplication().getDesktop(), appInterface });
            openCmd.executeModeless();
        }
    }

    /**
     * Returns a two-element list: index 0 holds the lines starting with "WARNING:", index 1 the
     * errors. A line that is exactly "ERROR:" consumes the line after it, stored as "Error: " plus
     * that line, or "Error: null" at end of file.
     */
    private ArrayList ReadLogFile(File file)
    {
        String str = null;
        BufferedReader ibf = null;
        ArrayList result = new ArrayList();
        ArrayList warnings = new ArrayList();
        ArrayList errs = new ArrayList();

        try
        {
            ibf = new BufferedReader(new FileReader(file));
            while ((str = ibf.readLine()) != null)
            {
                if (str.startsWith("WARNING:"))
                {
                    warnings.add(str);
                }
                if (str.equals("ERROR:"))
                {
                    errs.add("Error: " + ibf.readLine());
                }
            }

            result.add(warnings);
            result.add(errs);
        }
        catch (Exception e)
        {
            Logger.getLogger(ExportObjectsOperation.class).error(e.getLocalizedMessage(), e);
            // On a read failure the list is rebuilt from what was collected so far. This keeps the
            // two-element shape that checkForMessageInLogFile indexes.
            result.clear();
            result.add(warnings);
            result.add(errs);
        }
        finally
        {
            if(ibf != null)
            {
                try
                {
                    ibf.close();
                }
                catch(IOException e)
                {
                    Logger.getLogger(ExportObjectsOperation.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        return result;
    }

    /**
     * Returns null for a null or absent file. Otherwise it returns all warnings, then all errors,
     * each followed by a newline, so a log with neither gives an empty string. For example, one
     * warning and one error give two lines.
     */
    public String checkForMessageInLogFile(File file)
    {
        String errString = null;
        if (file != null && file.exists())
        {
            ArrayList logEntries = ReadLogFile(file);
            ArrayList warnings = (ArrayList) logEntries.get(0);
            ArrayList errors = (ArrayList) logEntries.get(1);
            StringBuffer msg = new StringBuffer();
            for (int i = 0; i < warnings.size(); i++)
            {
                msg = msg.append((String) warnings.get(i)).append("\n");
            }
            for (int i = 0; i < errors.size(); i++)
            {
                msg = msg.append((String) errors.get(i)).append("\n");
            }
            errString = msg.toString();
        }
        return errString;
    }
    
    /*
     * Exports the given objects to PLMXML through the import/export service, downloads the
     * exported file and the log file into the export directory and offers to show the log.
     */
    private File exportObjectsToPLMXML( TCComponent[] selectedObjects ) throws TCException
    {
        TCSession session = (TCSession) getSession();
        PLMXMLAdminService adminService = PLMXMLAdminService.getInstance(session);
        
        // context must name a transfer mode known to the admin service; the component looked up
        // goes straight into the request.
        TCComponentTransferMode transferMode =  adminService.getTransferModeByName(context);
        TCComponentRevisionRule revisionRuleCompo = null;
        
        try
        {
            // A TCException from this lookup is rethrown unchanged.
            revisionRuleCompo = (TCComponentRevisionRule) (session.getComponentManager().getTCComponent(revisionRule));
        }            
        catch (TCException e1)
        {
            throw e1;
        }
        
        ImportExportService importExportService = ImportExportService.getService(session);
        com.teamcenter.services.rac.globalmultisite._2010_04.ImportExport.ExportObjectsToPLMXMLResponse response = null;
        
        // Three name/value arguments: the two server IORs from the session, and packResult set to
        // true.
        ImportExport.NamesAndValues[] args = new ImportExport.NamesAndValues[3];
        
        args[0] = new ImportExport.NamesAndValues();
        args[0].name = "pdiIOR"; //  NON-NLS-1$
        args[0].value = session.getPDIServerIOR();
        
        args[1] = new ImportExport.NamesAndValues();
        args[1].name = "soaIOR"; //  NON-NLS-1$
        args[1].value = session.getTcServerIOR();
        
        args[2] = new ImportExport.NamesAndValues();
        args[2].name = "packResult"; //  NON-NLS-1$
        args[2].value = "true"; //  NON-NLS-1$
        
        try
        {               
            // fileName is the requested output name. The response carries tickets for the result
            // and for its log rather than the files themselves.
            response = importExportService.exportObjectsToPLMXML(selectedObjects, transferMode, revisionRuleCompo, languages, fileName, args);
        }
        catch (ServiceException e)
        {
            // Every service error is logged, and the last one's message becomes the TCException,
            // which executeOperation shows and rethrows.
            com.teamcenter.schemas.soa._2006_03.exceptions.Error[] errorValues = e.getErrors();
            
            for (int index = 0; index < errorValues.length; index++)
            {
                logger.error(errorValues[index].message);
                }
            throw new TCException(errorValues[errorValues.length - 1].message);
            }
            
        int numOfPartialErrors = response.serviceData.sizeOfPartialErrors();
        StringBuilder partialErrString = new StringBuilder();
        // Partial errors do not stop the export. Each error value is logged with its code, level
        // and message, and its message alone is collected, one per line, for the completion
        // dialog.
        if (numOfPartialErrors > 0)
        {
            for (int index = 0; index < numOfPartialErrors; index++)
            {
                ErrorValue[] errValues = response.serviceData.getPartialError(index).getErrorValues();
                
                if (errValues != null)
                {
                    for (int jdx = 0; jdx < errValues.length; jdx++)
                    {
                        StringBuilder errMessage = new StringBuilder();
                        int errorCode = errValues[jdx].getCode();
                        int errorLevel = errValues[jdx].getLevel();
                        String msg = errValues[jdx].getMessage();
                        
                        errMessage.append(" Error code: ").append(errorCode).append("\n");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
                        errMessage.append(" Error level: ").append(errorLevel).append("\n");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
                        errMessage.append(" Error message: ").append(msg);  //$NON-NLS-1$
                        
                        logger.error(errMessage.toString());
                        partialErrString.append(errValues[jdx].getMessage()).append("\n");
                        }
                    }
                }
            }
        
        // The client file cache must be enabled to download the results. This check follows the
        // server call, so the export has already run when it throws.
        if(!FmsFileCacheProxy.isFccEnabled())
            {
            throw new TCException (registry.getString("noFCC"));
        }           
        
        File logFileShown = null;

            
        try
        {
            String xmlTicket = FmsFileCacheProxy.RegisterTicket (response.xmlFileTicket.ticket);
            // A result ending in .zip is downloaded into the user export directory, unzipped into
            // directory and then deleted. Any other name is downloaded straight into directory.
            if (response.xmlFileTicket.fileName.endsWith(".zip"))
            {
                String absoluteFileName = FileUtility.getUserExportDir()+File.separator+response.xmlFileTicket.fileName;
                FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, xmlTicket, absoluteFileName);
                File ExportXMLZipFile = new File(absoluteFileName);
                File exportDir = new File(directory);
                FileUtility.unzipFile( ExportXMLZipFile, exportDir);
                ExportXMLZipFile.delete();
            }
            else
            {
                FmsFileCacheProxy.DownLoadTransientFile ("IMD", null,null, xmlTicket,directory+File.separator+response.xmlFileTicket.fileName);
            }                
            
            // The log is always downloaded into directory under the name the service gives. That
            // file is what the method returns and what the dialog offers.
            String logFileTicket = FmsFileCacheProxy.RegisterTicket(response.logFileTicket.ticket);
            logFileShown = FmsFileCacheProxy.DownLoadTransientFile("IMD", null,null,logFileTicket,
                    directory+File.separator+response.logFileTicket.fileName);
            }
        catch (Exception e)
        {
            // Any failure while registering tickets, downloading or unzipping becomes a
            // TCException: the registry message followed by the cause's message.
            throw new TCException(registry.getString("downloadExportedFilesException")+e.getMessage());
        }

        String title = registry.getString("exportCompleted.TILE"); //$NON-NLS-1$
        String msg = null;
        // The message depends only on whether partial errors occurred. Their collected text goes
        // to the dialog as details, empty when there were none.
        if(numOfPartialErrors == 0)
        {
            msg = registry.getString("exportCompletedSuccess.MSG"); //$NON-NLS-1$
        }
        else
        {
            msg = registry.getString("exportCompletedError.MSG"); //$NON-NLS-1$
        }
        Object errorDeatils = partialErrString.toString();
        int answer = PIEConfirmationDialog.post(this.getCurrentDesktop().getFrame(), title, msg, (String)errorDeatils, null);
        // On answer 2 the downloaded log is shown on the Swing event thread, decoded with the
        // server encoding.
        if (answer == 2)
        {
            final String encodingName = session.getServerEncodingName();
            final File file = logFileShown;
            SwingUtilities.invokeLater(
                new Runnable() 
                {  
                    public void run() 
                    {
                        StringViewerDialog viewer = new StringViewerDialog(file, encodingName);
                        UIUtilities.enableSwingDialogForSWTModality(viewer);
                        viewer.setVisible(true);
                    }  
                });
        }
        return logFileShown;
    }
    
    /**
     * Must be called before executeOperation to take effect; it governs only the PLM XML branch.
     */
    public void confirmFromUser(boolean needConfirmation)
    {
        needConfirmationFromUser = needConfirmation;
    }
}
