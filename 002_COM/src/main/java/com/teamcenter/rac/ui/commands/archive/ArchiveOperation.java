/*
 * Runs one archive request against the server's multisite archive-restore service and records the
 * outcome for the caller. The constructor captures the targets, the exclusions and the option
 * name/value pairs, and derives the report and background flags from options looked up by enum
 * ordinal. executeOperation obtains the service and calls soaCallForArchiveOperation, which sends
 * the request and passes the reply to handleReponse. Any exception along the way is shown to the
 * user and sets the error flag instead of propagating. The getters expose the error flag, progress
 * record uid, report name and downloaded report file, and are meaningful only after
 * executeOperation has run.
 */
package com.teamcenter.rac.ui.commands.archive;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.multisite.ArchiveRestoreService;
import com.teamcenter.services.internal.rac.multisite._2017_11.ArchiveRestore;
import com.teamcenter.soa.client.model.ErrorValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * The Class ArchiveOperation.
 */
public class ArchiveOperation extends AbstractAIFOperation {
    
    private TCSession session = null;
    private Registry registry = null;
    private final static Logger logger = Logger.getLogger(ArchiveOperation.class);
    private TCComponent[] componnets = null;
    /**
     * May be null; it is replaced by an empty array just before the service call.
     */
    private TCComponent[] excludedComponents = null;
    protected static final String RPT_EXT = ".archive_report"; 

    /**
     * Positions in this array must follow the ArchiveSetOptionsDialogSWT.options enum order,
     * because the constructor indexes it by ordinal.
     */
    private ArchiveRestore.NamesAndValues[] sessionOptionNamesAndValues = null;
    
    /**
     * Starts false and is set only by the catch paths or when the service reports partial errors.
     */
    private boolean  m_isErrorOnArchival = false;
    
    /**
     * Filled only from a response without partial errors; it stays null otherwise.
     */
    private String progRecUid = null;
    
    private String reportFileName = null;
    
    private boolean generateReport = false;

    private boolean backgroundMode = false;

    /**
     * Set only when a report was requested in foreground mode, FCC is enabled and the response
     * carried a non-blank ticket.
     */
    private File reportFile = null;
    
    private ArchiveRestoreService internalArchiveRestoreService = null;
    /**
     * Instantiates a new archive operation.
     * @param components the components
     * @param excludedComponent the excluded components
     * @param sessionOptionNamesAndValues the session option names and values
     */
    public ArchiveOperation(TCComponent[] components, TCComponent[] excludedComponent, ArchiveRestore.NamesAndValues[] sessionOptionNamesAndValues) {

        this.componnets = components;
        this.excludedComponents = excludedComponent;
        this.sessionOptionNamesAndValues = sessionOptionNamesAndValues;
        this.registry = Registry.getRegistry(this);
        // Takes the session from the first target, so an empty array throws
        // ArrayIndexOutOfBoundsException here.
        this.session = components[0].getSession();
        // Boolean.parseBoolean yields true only for the text true, in any letter case; for
        // example, null or yes gives false.
        generateReport = Boolean.parseBoolean(this.sessionOptionNamesAndValues[ArchiveSetOptionsDialogSWT.options.GENERATE_REPORT.ordinal()].valueStr);
        backgroundMode = Boolean.parseBoolean(this.sessionOptionNamesAndValues[ArchiveSetOptionsDialogSWT.options.USE_BACKGROUND.ordinal()].valueStr);
    }

    @Override
    public void executeOperation() throws TCException {
        
        try
        {
        	// The status message is posted before the request is sent.
        	session.setStatus(this.registry.getString("archiveOfflineStatusMsg"));
            
        	// Invoke Archive Operation.
        	internalArchiveRestoreService = ArchiveRestoreService.getService(session);
	        
            soaCallForArchiveOperation();
        }
        catch(Exception excp)
        {
            // Any failure, including one from the service call, is reported here rather than
            // thrown, so callers must check getErrorFlagOnArchiveOperation.
            MessageBox.post(excp);
            setErrorFlagOnArchiveOperation(true);   
        }
    }

    private void handleReponse( ArchiveRestore.ArchiveRestoreResponse archiveResponse)
    {
    	try
    	{
    	    // Errors returned by the soa operation.
            if(archiveResponse.serviceData.sizeOfPartialErrors() > 0)
            {
                // Each partial error may carry several values; every value is logged with its code
                // and level, and its message is added as one line of the dialog text.
                int lengthOfPartialErrors = archiveResponse.serviceData.sizeOfPartialErrors();
                String errorMessage = null;
                for (int indxError = 0; indxError < lengthOfPartialErrors; indxError++) 
                {   
                    ErrorValue[] errValues = archiveResponse.serviceData.getPartialError(indxError).getErrorValues();
                    if(errValues != null)
                    {    
                        for (ErrorValue errValue: errValues) 
                        {
                            String  errMsg = new String(" Error code: " + errValue.getCode() + "\n" + " Error level: "+ errValue.getLevel() + "\n" + " Error message: "+ errValue.getMessage());                                   
                            logger.error(errMsg);
                            
                            // The first message starts the text and later ones are appended, each
                            // ended by a newline; for example, values A and B give A\nB\n.
                            if(errorMessage == null)
                            {
                                errorMessage = new String(errValue.getMessage()+"\n");
                            }
                            else
                            {
                                errorMessage = new String(errorMessage + errValue.getMessage()+"\n");
                            }
                        }
                    }
                }
                
                setErrorFlagOnArchiveOperation(true);
                // Open the error dialog
                String pageTitle = this.registry.getString("archiveFailed.TILE"); 
                MessageBox.post(this.getCurrentDesktop().getFrame(), errorMessage, pageTitle, 1);
            }
            else
            {
                // A response without partial errors counts as success even if no report is
                // produced.
                progRecUid = archiveResponse.progRecUid;
                reportFileName = archiveResponse.reportFileName;
                
                // The report is fetched only in the foreground; in background mode only the record
                // uid and the report name are kept.
                if (!backgroundMode && generateReport)
                {
                    if (FmsFileCacheProxy.isFccEnabled())
                    {
                        // Download the report file into the export directory.
                        if(archiveResponse.reportFileTicket != null && !archiveResponse.reportFileTicket.trim().isEmpty())
                        {
                            // The server ticket is first registered with the local file cache, and
                            // the token it returns is what the download uses.
                            String newtToken = FmsFileCacheProxy.RegisterTicket(archiveResponse.reportFileTicket);
                            String reportDirectory = FileUtility.getExportDir();
                            // The file name is the current epoch milliseconds plus RPT_EXT; for
                            // example, 1000 gives 1000.archive_report in the export directory, so
                            // runs at different milliseconds get distinct files.
                            String timeStampedFileName = System.currentTimeMillis() + ArchiveOperation.RPT_EXT;
                            reportFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, newtToken, reportDirectory + File.separator + timeStampedFileName);
                        }
                    }
                    else
                    {
                        // Without FCC the report cannot be fetched; this exception is caught
                        // below, posted, and marks the archive as failed even though the server
                        // call succeeded.
                        throw new TCException(this.registry.getString("noFCC"));
                    }
                }
            }
              
    	}
    	catch(Exception exp)
    	{
            MessageBox.post(exp);
            setErrorFlagOnArchiveOperation(true);
    	}
    }
    /**
     * Soa call for archive operation.
     */
    protected void soaCallForArchiveOperation() {

        ArchiveRestore.ArchiveRestoreResponse archiveResponse = null;
        
        // A null exclusion list is replaced by an empty array before it is passed to the service.
        if(excludedComponents == null)
            excludedComponents = new TCComponent[0];
        

        archiveResponse = internalArchiveRestoreService.archiveObjects(componnets,
                                                                       excludedComponents, 
                                                                       this.sessionOptionNamesAndValues);
        
        handleReponse(archiveResponse);
    }

    /**
     * Sets the error flag on Archive operation
     */    
    protected void setErrorFlagOnArchiveOperation(boolean isErrorOnArchival)
    {
        m_isErrorOnArchival = isErrorOnArchival;
    }

    /**
     * Returns the error flag on Archive operation
     */   
    protected boolean getErrorFlagOnArchiveOperation()
    {
        return m_isErrorOnArchival;
    }

    protected String getProgRecUid()
    {
    	return progRecUid;
    }

    protected String getReportFileName()
    {
    	return reportFileName;
    }

    protected boolean isGenerateReport()
    {
    	return generateReport;
    }

    protected File getReportFile()
    {
    	return reportFile;
    }

    /**
     * Read the specified file and return its content as a String.
     *
     * @param file The file

     * @param decoding The specified characters set for encoding.
     *                   with characters set as: UTF-8, GBK, iso8859-1, etc.
     *                   if it's null, then the platform's default one will be used.

     * @return The content of the file. If human unreadable content shown, then the encoding is likely wrong.
     */
    protected static String getStringFromFile(File file, String decoding)
    {
        // Returns null when opening or reading fails, after the error has been posted to the user.
        String text = null;
        BufferedReader reader = null;
        try
        {
            // With no decoding given, FileReader uses the platform default charset.
            if(decoding != null)
            {
               reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), decoding));
            }
            else
            {
                reader = new BufferedReader(new FileReader(file));
            }
            String line = null;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
                // Every line, including the last, gets the platform separator, so a file without a
                // trailing newline still ends with one.
                sb.append(System.getProperty("line.separator"));
            }
            text = sb.toString();
        }
        catch (IOException exp)
        {
            MessageBox.post(exp);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    // A failure to close is only logged; the text already read is still returned.
                    reader.close();
                }
                catch (IOException e)
                {
                    Logger.getLogger(ArchiveOperation.class).error(e.getLocalizedMessage(), e);
                }
            }
        }

        return text;

    }   
}
