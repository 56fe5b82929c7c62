/*
 * Runs a template import behind a progress window. executeOperation creates a RunImport dialog,
 * starts that dialog's run method on a new thread and then shows the dialog. run waits until the
 * window is showing, gets an upload ticket and uploads the local file through the file cache. It
 * then calls importFromApplication with the template type, checks the partial errors, sets the
 * description on the created item and closes the window. Finally it pastes the item into the paste
 * targets. The progress bar moves through 20, 40, 80 and 100; a failure while getting the ticket
 * or uploading shows a message box and ends the import early.
 */
package com.teamcenter.rac.commands.importtemplate;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.FileManagementService;
import com.teamcenter.services.rac.core._2007_01.FileManagement;
import com.teamcenter.services.rac.importexport.FileImportExportService;
import com.teamcenter.services.rac.importexport._2008_06.FileImportExport;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ErrorValue;

import java.awt.Container;

import javax.swing.JProgressBar;

public class ImportTemplateOperation extends AbstractAIFOperation
{
    /**
     * Local path of the template; run uploads it and uses the part after the last path separator
     * as the transient file name.
     */
    private String templateFile;
    private String templateDesc;
    private String templateType;

    /**
     * Set only when the import returns an object; a non-null value is what makes run paste it.
     */
    private TCComponentItem templateItem = null;

    RunImport theFrame = null;
    Registry reg = Registry.getRegistry(this);
    /**
     * Compared with ErrorValue levels in handleServiceData; only messages at level 3 are reported.
     */
    static final int ERROR_severity_information = 1;
    static final int ERROR_severity_warning = 2;
    static final int ERROR_severity_error = 3;
    public InterfaceAIFComponent[] pasteTargets;


    /**
     * targets are where the imported item is pasted after a successful import.
     */
    public ImportTemplateOperation(ImportTemplateDialog thedlg, TCSession session, String importFile, String templateDesc, String templateType, InterfaceAIFComponent[] targets)
    {
        this.templateFile = importFile;
        this.templateDesc = templateDesc;
        this.templateType = templateType;
        this.pasteTargets = targets;
    }

    /**
     * The worker thread starts before the window is shown, and run polls isShowing before doing
     * any work. Showing the window with setVisible returns once run disposes it.
     */
    public void executeOperation() throws TCException
    {
        JProgressBar prg = new JProgressBar(0, 100);
        prg.setStringPainted(true);
        theFrame = new RunImport(prg);
        theFrame.setTitle(reg.getString("importTemplate.TITLE"));
        theFrame.setLayout(new VerticalLayout());
        Thread thread = new Thread(theFrame);
        thread.start();
        Container panel = theFrame.getContentPane();
        panel.add("top.bind", new Separator());
        panel.add("center", prg);
        panel.add("top.bind", new Separator());
        // 0 is the Swing value for doing nothing on close, so the user cannot close the window
        // while the import runs.
        theFrame.setDefaultCloseOperation(0);
        theFrame.pack();
        theFrame.setSize(300, 80);
        theFrame.setVisible(true);
    }

    /**
     * Returns false and posts one message box only when at least one error-level message was
     * found; warnings and information alone return true. For example, two partial errors that
     * carry only level-2 values give an empty message, and the method returns true.
     */
    private boolean handleServiceData(ServiceData serviceData)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++)
        {
            ErrorStack errs = serviceData.getPartialError(i);
            ErrorValue[] eValues = errs.getErrorValues();
            int errorCount = 0;
            String[] messages = errs.getMessages();
            // Messages and error values are paired by position, so messages[j] is reported only
            // when eValues[j] has the error level.
            for (int j = 0; messages != null && j < messages.length; j++){
                if(eValues[j].getLevel() == ERROR_severity_error)
                    sb.append(messages[j] + "\n");
            }
        }
        String message = sb.toString();
        if (serviceData.sizeOfPartialErrors() > 0
                && message.length() > 0)
        {

            MessageBox.post(reg.getString("importingError.ERRORMSG") , message, reg.getString("importTemplateResponse.ERROR"), 1);
            return false;
        }
        return true;

    }

    /**
     * True shows the success message; false shows the message for an import that returned no
     * response.
     */
    private void showImportResultMessage(boolean isSuccess)
    {
        MessageBox showResultMsg = null;
        if (isSuccess)
        {
            showResultMsg = new MessageBox(reg.getString("importSuccessMsg"), reg.getString(""), reg.getString("importTemplate.TITLE"), 2);
        }
        else
        {
            //import was null
            showResultMsg = new MessageBox(reg.getString("importNullResponseMsg"), reg.getString("") , reg.getString("importTemplate.TITLE"), 4);
        }
        // The box is modal, so the calling thread waits here until it is dismissed.
        showResultMsg.setModal(true);
        showResultMsg.setVisible(true);
    }

    /**
     * Serves both as the progress window and as the Runnable that executeOperation starts on its
     * own thread; run holds the whole import.
     */
    class RunImport extends AbstractAIFDialog
    {
        JProgressBar progressBar;
        public RunImport(JProgressBar jprogressbar)
        {
            super(true);
            progressBar = jprogressbar;
            centerToScreen();
        }

        RunImport()
        {
            super(true);
        }

        public void run()
        {
            // The import closes its modal progress window when done; closed before it shows, the window
            // would show afterwards and hold the operation for ever, so the import waits for it.
            while (!isShowing())
            {
                try
                {
                    Thread.sleep(20);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
            progressBar.setValue(20);
            TCSession session = (TCSession) ImportTemplateOperation.this.getSession();
            FileImportExportService importService = FileImportExportService.getService(session);
            FileManagementService fms = FileManagementService.getService(session);
            // For example, "dir/a.xml" with "/" as separator gives "a.xml"; a path without a
            // separator gives lastIndexOf -1, so the whole string is kept.
            String strfileName = templateFile.substring(templateFile.lastIndexOf(System.getProperty("file.separator")) + 1);
            FileManagement.TransientFileInfo[] transientFile = new FileManagement.TransientFileInfo[1];
            transientFile[0] = new FileManagement.TransientFileInfo();
            transientFile[0].deleteFlag = true;
            transientFile[0].fileName = strfileName;
            transientFile[0].isBinary = false;
            FileManagement.GetTransientFileTicketsResponse fileTickets = null;
            String fileTicket = null;
            try{
                // Without the file cache no upload is possible, so the import stops with the file
                // management error message.
                if(!FmsFileCacheProxy.isFccEnabled()){
                    throw new Exception(reg.getString("fmsErrorDetails.ERRORMSG"));
                }
                fileTickets = fms.getTransientFileTicketsForUpload(transientFile);
                if(fileTickets == null)
                    throw new Exception("No file ticket was generated");
                // Only one file was requested, so the first ticket is the one used.
                fileTicket  = fileTickets.transientFileTicketInfos[0].ticket;
            }catch(Exception ex){
                String errorMessage = ex.getMessage();
                // A missing message, or one that only names a NullPointerException, is replaced
                // with the generic file management message.
                if(errorMessage == null || errorMessage.contains("java.lang.NullPointerException"))
                    errorMessage = reg.getString("fmsErrorDetails.ERRORMSG");
                MessageBox errorMessage2 = new MessageBox(reg.getString("fileTicketError.ERRORMSG"), errorMessage, reg.getString("fmserror.ERROR"), 1);
                errorMessage2.setModal(true);
                errorMessage2.setVisible(true);
                progressBar.setValue(100);
                // Each early exit sets the bar to 100 and disposes the window, which ends the
                // blocking setVisible in executeOperation.
                theFrame.disposeDialog();
                return;
            }
            progressBar.setValue(40);

            try{
                // The registered ticket ties the upload of the local file to the transient file
                // that the import reads.
                FmsFileCacheProxy.uploadFileToPlm(FmsFileCacheProxy.RegisterTicket(fileTicket) , null , null, templateFile);
            }catch(Exception ex){
                String errorMessage = ex.getMessage();
                if(errorMessage == null || errorMessage.contains("java.lang.NullPointerException"))
                    errorMessage = reg.getString("fmsErrorDetails.ERRORMSG");
                MessageBox errorMessage2 = new MessageBox(reg.getString("fileUploadError.ERRORMSG"), errorMessage, reg.getString("fmserror.ERROR"), 1);
                errorMessage2.setModal(true);
                errorMessage2.setVisible(true);
                progressBar.setValue(100);
                theFrame.disposeDialog();
                return;
            }
            FileImportExport.ImportFromApplicationInputData1[] importInput = new FileImportExport.ImportFromApplicationInputData1[1];
            importInput[0] = new FileImportExport.ImportFromApplicationInputData1();
            // The template type chosen by the caller is sent as the application format, and the
            // write ticket points the server at the uploaded file.
            importInput[0].applicationFormat = templateType;
            importInput[0].transientFileWriteTicket = fileTicket;

            com.teamcenter.services.rac.importexport._2007_06.FileImportExport.ImportFromApplicationResponse importResponse = null;
            try
            {
                // A ServiceException is only printed; the response stays null, so the failure
                // message below is shown.
                importResponse = importService.importFromApplication(importInput);
            }
            catch (ServiceException e1)
            {
                e1.printStackTrace();
            }
            boolean serviceSuccess = false;
            progressBar.setValue(80);
            if (importResponse != null)
            {

                ServiceData sData = importResponse.serviceData;
                // The created item is processed only when no error-level messages were found.
                boolean wasImportSuccessfull = handleServiceData(sData);
                try
                {
                    if (wasImportSuccessfull)
                    {
                        // The first result object is taken as the created template and cast to an
                        // item; a null entry leaves templateItem unset, and no paste happens.
                        TCComponent createdObject =  importResponse.resultObjects[0];
                        if(createdObject != null){

                            templateItem = ((TCComponentItem)createdObject);
                            // An empty or null description is not written. Otherwise the item is
                            // locked, set and saved, and the finally block unlocks it even if
                            // setting or saving throws.
                            if(templateDesc != null && templateDesc.length() > 0){
                                templateItem.lock();
                                try{
                                    templateItem.setStringProperty("object_desc", templateDesc);
                                    templateItem.save();
                                }finally{
                                    templateItem.unlock();
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // An exception here is only printed; if templateItem was already assigned, the
                    // paste below still runs.
                    e.printStackTrace();
                }
            }
            else
            {
                //import response is null
                showImportResultMessage(false);
            }
            progressBar.setValue(100);
            // The window is closed before the paste, so executeOperation stops waiting before the
            // paste command runs.
            theFrame.disposeDialog();
            if(templateItem != null){
                try{
                    InterfaceAIFComponent components[] = new TCComponent[1];
                    components[0] = templateItem;

                    // The paste command comes from the registry key "pasteCommand" and is given
                    // the imported item, the stored targets and the active desktop.
                    PasteCommand cmd = (PasteCommand)Registry.getRegistry(this).newInstanceForEx("pasteCommand", new Object[] {
                            components, pasteTargets, AIFDesktop.getActiveDesktop() });
                    cmd.setFailBackFlag(true);
                    cmd.executeModal();
                }catch(Exception ex){
                    ex.printStackTrace();
                    // A paste failure is printed and reported in a message box, but the imported
                    // item remains.
                    MessageBox.post(reg.getString("importingError.ERRORMSG"), ex.toString(), reg.getString("importTemplateResponse.ERROR"), 1);
                }
            }
        }
    }
}
