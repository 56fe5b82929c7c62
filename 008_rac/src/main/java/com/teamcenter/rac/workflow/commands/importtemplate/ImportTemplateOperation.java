/*
 * Imports objects from a PLMXML file into the server and shows the outcome to the user.
 * executeOperation loads the message registry and then runs importObjectsFromPLMXML, which works
 * in a fixed order: upload the file to FMS through a transient upload ticket, call the global
 * multisite import service with the chosen transfer mode and user option, collect partial errors,
 * download the log file, then post a result dialog. Any TCException raised on the way ends the
 * import and is shown in a modal message box. Such failures include a missing file, a disabled
 * file client cache, or a failed upload, service call or download.
 */
package com.teamcenter.rac.workflow.commands.importtemplate;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.exportobjects.PIEConfirmationDialog;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringViewerDialog;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.FileManagementService;
import com.teamcenter.services.rac.core._2007_01.FileManagement;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;
import com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport;
import com.teamcenter.soa.client.model.ErrorValue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ImportTemplateOperation extends AbstractAIFOperation
{
    private static final Logger logger = Logger.getLogger(ImportTemplateOperation.class);

    private Registry registry;

    public static final String ABORT_REG_KEY = "abort";

    /**
     * Path of the PLMXML file to import; it must name an existing, readable regular file or the
     * import stops at once.
     */
    private String importFileName;

    /**
     * Name of the transfer mode looked up through PLMXMLAdminService for the import call.
     */
    private String importContext;

    /**
     * Sent to the import service as the value of the single userSelectedOption name-value pair.
     */
    private String userOption;

    public ImportTemplateOperation(TCSession session, AIFDesktop desktop, String commandId, TCComponentTaskTemplate tARG_task)
    {
        registry = Registry.getRegistry(this);
    }

    public ImportTemplateOperation(TCSession session, AIFDesktop desktop)
    {
        registry = Registry.getRegistry(this);

    }

    /**
     * Stores the values the import reads; the registry is not set here but is loaded in
     * executeOperation before anything uses it.
     */
    public ImportTemplateOperation(TCSession session, String importFileName, int importRelatives, String importContext, boolean replaceModifiedObjects,
            String transFileTicket, String userOption)
    {
        super(transFileTicket);

        this.importFileName = importFileName;
        this.importContext = importContext;
        this.userOption = userOption;
    }

    @Override
    public void executeOperation() throws Exception, TCException
    {
        TCSession session = (TCSession) getSession();

        try
        {
            // Loaded here as well, so the registry messages are available whichever constructor
            // built the operation.
            registry = Registry.getRegistry(this);
            importObjectsFromPLMXML();
        }
        catch (TCException tcexception)
        {
            // Errors are shown to the user here instead of being rethrown to the caller.
            MessageBox messagebox = new MessageBox(tcexception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }

    /**
     * Imports objects from the .xml file into Teamcenter.
     * 
     * @return The log file.
     * @throws TCException
     */

    private File importObjectsFromPLMXML() throws TCException
    {
        // A directory, a missing path or an unreadable file fails before any server work, with the
        // importFileNotFound message.
        File importFile = new File(importFileName);
        if (!importFile.exists() || !importFile.isFile() || !importFile.canRead()) { throw new TCException(registry
                .getString("importFileNotFound")); }
        String importDir = importFile.getParent();
        // Checked up front so the log can later be written next to the source file, or to the
        // export directory when that folder is not writable.
        boolean writeInSourceDir = (new File(importDir)).canWrite();
        File logFile = null;
        // 1. get a ticket upload the xml file to FMS server
        String existingFiles[] = null;
        String newFiles[] =
        { importFile.getAbsolutePath() };
        // A single transient file entry, named after the file and marked binary with deleteFlag
        // set, requests exactly one upload ticket.
        FileManagement.TransientFileInfo fileTicketVector[] = new FileManagement.TransientFileInfo[1];
        fileTicketVector[0] = new FileManagement.TransientFileInfo();
        fileTicketVector[0].fileName = importFile.getName();
        fileTicketVector[0].isBinary = true;
        fileTicketVector[0].deleteFlag = true;
        String[] ticketVector = null;
        TCSession tcSession = (TCSession) getSession();
        // Uploading needs the file client cache; without it the import stops with the noFCC
        // message before any upload.
        if (FmsFileCacheProxy.isFccEnabled())
        {
            FileManagement.GetTransientFileTicketsResponse fileTicketsResponse = FileManagementService.getService(tcSession).getTransientFileTicketsForUpload(
                    fileTicketVector);
            // Tickets are copied in response order, so ticketVector[0] belongs to the one file
            // requested.
            ticketVector = new String[fileTicketsResponse.transientFileTicketInfos.length];
            for (int i = 0; i < ticketVector.length; i++)
            {
                ticketVector[i] = fileTicketsResponse.transientFileTicketInfos[i].ticket;
            }
        }
        else
        {
            throw new TCException(registry.getString("noFCC"));
        }
        try
        {
            // Registers the tickets with the cache and sends the local file; a failure is rethrown
            // with the upload message prefixed to the cause.
            FmsFileCacheProxy.uploadFilesToPlm(FmsFileCacheProxy.RegisterTickets(ticketVector), null, null, newFiles);
        }
        catch (TCException tcexception)
        {
            throw new TCException(registry.getString("uploadImportFilesException") + tcexception.getMessage());
        }

        // 2. call SOA operation importObjectsFromPLMXML().
        String xmlFileTicketRef = ticketVector[0];
        String parentObjectTicketRef = null;

        String objectList[] = new String[0];
        // The import context is a transfer mode name, resolved here to its component for the
        // service call.
        TCComponentTransferMode transferMode = PLMXMLAdminService.getInstance(tcSession).getTransferModeByName(importContext);
        ImportExportService importexportservice = ImportExportService.getService(tcSession);
        ImportExport.NamesAndValues numsAndvals[] = null;
        // The user option travels as the only name-value pair, under the name userSelectedOption.
        ImportExport.NamesAndValues numAndval = new ImportExport.NamesAndValues();
        numAndval.name = "userSelectedOption";
        numAndval.value = userOption;
        numsAndvals = new ImportExport.NamesAndValues[1];
        numsAndvals[0] = numAndval;

        com.teamcenter.services.rac.globalmultisite._2010_04.ImportExport.ImportObjectsFromPLMXMLResponse ioser = null;
        try
        {
            ioser = importexportservice.importObjectsFromPLMXML(xmlFileTicketRef, objectList, transferMode, parentObjectTicketRef,  numsAndvals);
        }
        catch (ServiceException se)
        {
            // Every error is logged, but only the message of the last one becomes the thrown
            // TCException.
            com.teamcenter.schemas.soa._2006_03.exceptions.Error errors[] = se.getErrors();
            for (int i = 0; i < errors.length; i++)
            {
                logger.error(errors[i].message);
            }
            throw new TCException(errors[errors.length - 1].message);
        }

        // Partial errors do not stop the import. Each error value is logged with its code, level
        // and message, and the messages are joined one per line for the dialog. For example, two
        // partial errors with one value each give a two-line text.
        int partialErrorCount = ioser.serviceData.sizeOfPartialErrors();
        String partialError = "";
        if (partialErrorCount > 0)
        {
            for (int i = 0; i < partialErrorCount; i++)
            {
                ErrorValue[] nsError = ioser.serviceData.getPartialError(i).getErrorValues();
                if (nsError != null)
                    for (int errNum = 0; errNum < nsError.length; errNum++)
                    {
                        String errMsg = " Error code: " + nsError[errNum].getCode() + "\n" + " Error level: " + nsError[errNum].getLevel() + "\n"
                                + " Error message: " + nsError[errNum].getMessage();
                        logger.error(errMsg);
                        partialError += nsError[errNum].getMessage() + "\n";
                    }
            }
        }

        // 3. download the log file to the source directory, or to the export directory if that is not writable.
        final String outputDir;
        // writeInSourceDir was computed before the import, so the choice reflects the folder's
        // state at that time.
        if (writeInSourceDir)
        {
            outputDir = importFile.getParent();
        }
        else
        {
            outputDir = FileUtility.getExportDir();
        }
        final File logFileShown;
        try
        {
            // The log is fetched with the ticket and file name returned by the service and written
            // as outputDir, then the separator, then that name.
            logFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, FmsFileCacheProxy.RegisterTicket(ioser.logFileTicket.ticket), outputDir
                    + File.separator + ioser.logFileTicket.fileName);
        }
        catch (TCException tcexception)
        {
            throw new TCException(registry.getString("downloadLogFileException") + tcexception.getMessage());
        }

        // 4. Pop up the log file
        logFileShown = logFile;
        String title = registry.getString("importCompleted.TILE");
        String message;
        // The dialog reports success only when no partial error was reported; the log is
        // downloaded in either case.
        if (partialErrorCount == 0)
        {
            message = registry.getString("importCompletedSuccess.MSG");
        }
        else
        {
            message = registry.getString("importCompletedError.MSG");
        }

        // partialError, empty when there were none, is passed to the dialog along with the title
        // and message.
        int answer = PIEConfirmationDialog.post(this.getCurrentDesktop().getFrame(), title, message, partialError, null);
        // Only the answer 2 opens the log. The viewer is created later on the Swing event thread,
        // which is why the log is held in the final logFileShown for the inner class.
        if (answer == 2)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    StringViewerDialog stringviewerdialog = new StringViewerDialog(logFileShown);
                    stringviewerdialog.setVisible(true);
                }
            });
        }
        // Returns the local log file, located in outputDir.
        return logFile;
    }
}
