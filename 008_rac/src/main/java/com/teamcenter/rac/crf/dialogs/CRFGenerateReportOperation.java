/*
 * Generates a report chosen in a report dialog and opens the result on the client. Report
 * definitions whose source is tcra become a web URL from the cube reports service, which is opened
 * as a link. Every other source becomes one generate-reports criteria object filled from the
 * dialog's formatter, context objects, criteria, dataset name and locale. That object is sent to
 * the CRF reports service, and the first transient file in the reply is downloaded through the
 * file client cache wrapper. The file is then opened as a live spreadsheet, through a launch
 * definition for a live document, or by a shell with a MIME type picked from its extension.
 * executeOperation sets the fields theSession and generatedReport, and openLiveExcelReport and
 * shellCompleted read them, so those two depend on it having run first.
 */
package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.applauncher.util.AppLauncherError;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.exporttoword.ExportToWordOperation;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.crf.common.ItemReportCriteriaPanel;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.officeliveservices.ClientEventHandler;
import com.teamcenter.rac.officeliveservices.SocketService;
import com.teamcenter.rac.officeliveservices.app.ApplicationManager;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.InterfaceShellListener;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.reports.CrfReportsService;
import com.teamcenter.services.rac.reports.CubeReportsService;
import com.teamcenter.services.rac.reports._2007_06.CubeReports;
import com.teamcenter.services.rac.reports._2010_04.CrfReports;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ErrorValue;
import com.teamcenter.soa.internal.client.FCCWrapper;

import java.awt.Frame;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

/**
 * Runs as an AIF operation; as a shell listener, its shellCompleted callback deletes the
 * downloaded report file.
 */
public class CRFGenerateReportOperation extends AbstractAIFOperation implements InterfaceShellListener
{
    /**
     * Owning frame, taken from the constructor or from the dialog's parent.
     */
    private Frame parent;
    /**
     * Source of every report setting; executeOperation dereferences it without a null check, so it
     * must be non-null by the time the operation runs.
     */
    private CRFGenerateReportDialog dialog;
    /**
     * Created anew for each download attempt and terminated after its ticket is unregistered.
     */
    private FCCWrapper fccWrapper;
    /**
     * Local copy of the generated report; stays null until a download succeeds.
     */
    File generatedReport = null;
    /**
     * Key/value pairs for the launch definition in the live document case; each key carries a
     * trailing equals sign.
     */
    private Map<String, String> launchDefnMap;
    /**
     * Set from the operation's own session at the start of executeOperation, not from the
     * constructor parameter.
     */
    TCSession theSession = null;
    
    /**
     * Takes the frame from the dialog's parent, which must be a Frame or the cast throws
     * ClassCastException; a null dialog gives a null frame.
     */
    public CRFGenerateReportOperation( CRFGenerateReportDialog dialog, TCSession _session )
    {
        this.dialog = dialog;
        parent = dialog == null ? null : (Frame) dialog.getParent(); 
    }

    /**
     * An explicit frame wins; only when it is null does the dialog's parent, cast to Frame, fill
     * in.
     */
    public CRFGenerateReportOperation( Frame parent, CRFGenerateReportDialog dlg, TCSession _session )
    {
        super();
        this.parent = parent;
        if ( null == this.parent )
        {
            this.parent = dlg == null ? null : (Frame) dlg.getParent();
        }
        this.dialog = dlg;
    }
    
    /**
     * Reads every choice from the dialog, generates the report and opens it, showing problems in
     * message boxes. Exceptions inside the main block are shown rather than thrown. Paths that
     * reach the end refresh the new stuff folder when a dataset name was set, then mark the
     * session ready.
     */
    public void executeOperation() throws Exception
    {
        theSession = (TCSession)getSession();
        try
        {
            TCComponentReportDefinition rd = dialog.getSelectedDesign();
            // The report source picks the path: "tcra" in any letter case takes the web branch,
            // while "Office Template" is compared case-sensitively further down.
            String rdType = rd.getReportSource();
            
            //check where report definition is TCRA type or not
            if ( rdType.toLowerCase().equals("tcra") )
            {
                // The cube service is asked for a "retrieveDefinition" URL; only item reports add
                // the dialog's context objects to that request.
                String messageName = "retrieveDefinition";
                String rdMessageName = null;
                
                //fetch context objects as needed from dialog
                TCComponent contextObjects[] = null;
                CubeReports.TcRAReportsCriteria cubeReportCriteria = new CubeReports.TcRAReportsCriteria();
                cubeReportCriteria.messageName = messageName;
                cubeReportCriteria.reportDefinition = rd;
                if ( dialog.getReportType().equals( TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT ) )
                {
                    contextObjects = dialog.getContextObjects();
                    cubeReportCriteria.contextObjects = contextObjects;
                }
                CubeReportsService cubeReportsService = CubeReportsService.getService(theSession);
                // Only the url field of the reply is used; it is opened as a web link labelled
                // with the report definition name.
                String reportUrl = cubeReportsService.constructReportURL( cubeReportCriteria ).url;
                OpenCommand.openWebLink( rd.getReportDefinitionName(), reportUrl );
            }
            else
            {
                //fetch formatter or template from dialog
                TCComponent formatter = dialog.getSelectedFormatter();
                
                // When no formatter is selected for an Office Template definition, the template
                // name picked in the dialog is resolved to a secondary object of the definition
                // with that object_name; if nothing matches, formatter stays null.
                if ( formatter == null && rdType.equals( "Office Template"  ) )
                {
                    String selectedTemplate = dialog.getSelectedTemplate();
                    if ( selectedTemplate != null )
                    {
                        formatter = getAssociatedComponent( rd, selectedTemplate );
                    }
                }
                
                //fetch context objects as needed from dialog
                TCComponent contextObjects[] = null;
                
                //fetch criteria values as needed from dialog
                String criteriaNames[] = null;
                String criteriaValues[] = null;
                
                // Null when the dialog holds no dataset name; every branch below sets datasetName
                // only when it is non-null.
                String datasetName = dialog.getDatasetName();
                
                //fetch report locale as needed from dialog
                String reportLocaleString = dialog.getSelectedReportDisplayLocale();
                boolean isOfficeLive = dialog.isOfficeLive();
                // The service takes an array, so a single criteria object is wrapped and every
                // later setting goes into element 0.
                CrfReports.GenerateReportsCriteria2 critObjs = new CrfReports.GenerateReportsCriteria2();
                CrfReports.GenerateReportsCriteria2[] critObjsArr = {critObjs};
                // Options are sent only when a locale was chosen, so the OfficeLive flag travels
                // with it; e.g. locale "de" in live mode gives names report_locale, OfficeLive and
                // values "de", "true".
                if ( reportLocaleString != null )
                {
                    critObjsArr[0].reportOptionsNames = new String[]{"report_locale", "OfficeLive"};
                    critObjsArr[0].reportOptionsValues = new String[]{reportLocaleString, Boolean.toString(isOfficeLive)};
                }
                
                // The same two vectors are handed to both criteria panels below.
                Vector localCriteriaNames = new Vector();
                Vector localCriteriaValues = new Vector();
                
                SearchCriteriaPanel scPane = dialog.getCriteriaPanel();
                if( scPane != null && scPane != null )
                {
                    // Without a search criteria panel, criteriaNames and criteriaValues stay null
                    // at this point.
                    scPane.getEntryValues( localCriteriaNames, localCriteriaValues );
                    criteriaNames = (String[]) localCriteriaNames.toArray(new String[ localCriteriaNames.size()]);
                    criteriaValues = (String[]) localCriteriaValues.toArray( new String[ localCriteriaValues.size()]);
                }
                
                ItemReportCriteriaPanel  pane = dialog.getItemReportCriteriaPanel();
                if( pane != null &&  pane != null )
                {
                    pane.getCriteriaValues( localCriteriaNames, localCriteriaValues );
                    // The item report panel's result replaces the arrays only when the names
                    // vector is non-empty after its call; otherwise the earlier arrays, or null,
                    // are kept.
                    if( localCriteriaNames.size() > 0 )
                    {
                        criteriaNames = (String[]) localCriteriaNames.toArray(new String[ localCriteriaNames.size()]);
                        criteriaValues = (String[]) localCriteriaValues.toArray( new String[ localCriteriaValues.size()]);
                    } 
                }

                if ( dialog.getReportType().equals( TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT ) )
                {
                    // Item report: definition, formatter and context objects are always set;
                    // criteria only when both arrays exist.
                    critObjsArr[0].rdTag = rd;
                    
                    critObjsArr[0].stylesheetTag = formatter;
                    
                    TCComponent contextObj = dialog.getDatasetContextObject();
                    contextObjects = dialog.getContextObjects();
                    critObjsArr[0].contextObjects = contextObjects;
                    
                    if( criteriaNames != null && criteriaValues != null )
                    {
                        critObjsArr[0].criteriaNames = criteriaNames;
                        critObjsArr[0].criteriaValues = criteriaValues;
                    }
                    
                    if ( datasetName != null )
                    {
                        critObjsArr[0].datasetName = datasetName;
                    }
                    
                    if ( contextObj != null )
                    {
                        // A folder is never sent as the dataset context object; any other non-null
                        // context object is.
                        if ( !( contextObj instanceof TCComponentFolder ) )
                            critObjsArr[0].datasetCtxObj = contextObj;
                    }
                }
                else if ( dialog.getReportType().equals( TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT ) )
                {
                    // Summary report: unlike the item case, the criteria arrays are assigned even
                    // when they are null.
                    critObjsArr[0].rdTag = rd;
                    
                    critObjsArr[0].stylesheetTag = formatter;
                    
                    critObjsArr[0].criteriaNames = criteriaNames;
                    critObjsArr[0].criteriaValues = criteriaValues;

                    if ( datasetName != null )
                    {
                        critObjsArr[0].datasetName = datasetName;
                    }
                }
                else if ( dialog.getReportType().equals( TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT ) )
                {
                    String contextPuid = null;
                    String contextType = null;
                    
                    contextObjects = dialog.getContextObjects();
                    // Context objects are set first here; the visual branch below overwrites them
                    // with the dialog's contextObjects field.
                    if ( contextObjects != null )
                    {
                        critObjsArr[0].contextObjects = contextObjects;
                    }
                    
                    if ( dialog.isVisualReport() )
                    {
                        critObjsArr[0].rdTag = rd;
                        critObjsArr[0].contextObjects = dialog.contextObjects;

                        //set the stylesheet
                        critObjsArr[0].stylesheetTag = formatter;

                        //set dataset name
                        if ( datasetName != null )
                        {
                            critObjsArr[0].datasetName = datasetName;
                        }
                        
                        //set the report params as criteria, preceded by the process and output entries
                        String [][] criteriaArr = dialog.getReportParams();
                        // Two leading slots hold process and output; e.g. three report params give
                        // arrays of length five with the params at indexes 2 to 4.
                        String[] veryNames = new String [ criteriaArr.length + 2 ];
                        String [] veryValues = new String [ criteriaArr.length + 2 ];
                        
                        // Visual reports use the same fixed method name for both the process and
                        // the output value.
                        veryNames[0] = new String( "process");
                        veryValues[0] = new String( "Method::ReportDefinition" );
                        
                        veryNames[1] = new String( "output" );
                        veryValues[1] = new String( "Method::ReportDefinition" );
                        // Each row's first element is the name and its second the value, so every
                        // row must have at least two elements.
                        for( int ii = 0; ii < criteriaArr.length; ii++ )
                        {
                            veryNames[ii+2] = criteriaArr[ii][0];
                            veryValues[ii+2] = criteriaArr[ii][1];
                        }

                        critObjsArr[0].criteriaNames = veryNames;
                        critObjsArr[0].criteriaValues = veryValues;
                        
                    }
                    else
                    {
                        // Non-visual custom reports take process and output from the dialog
                        // instead of the fixed method name.
                        String reportProc = dialog.getReportProcess();
                        String reportOut = dialog.getReportOutput();
                        String [][] criteriaArr = dialog.getReportParams();
                        // The params array is read for its length here, so getReportParams must
                        // not return null on this path.
                        String[] veryNames = new String [ 2 + criteriaArr.length ];
                        String [] veryValues = new String [ 2 + criteriaArr.length ];
                        
                        veryNames[0] = "process";
                        veryValues[0] = reportProc;
                        
                        veryNames[1] = "output";
                        veryValues[1] = reportOut;

                        if ( criteriaArr != null && criteriaArr.length != 0 )
                        {
                            for ( int ii = 0; ii < criteriaArr.length; ii++ )
                            {
                                // Rows of length zero are skipped, leaving that name and value
                                // slot null; e.g. params [[], [a, b]] give names process, output,
                                // null, a.
                                int jj = 0;
                                if ( jj < criteriaArr[ii].length  )
                                {
                                    veryNames[ii+2] = criteriaArr[ii][jj];
                                    veryValues[ii+2] = criteriaArr[ii][jj+1];
                                }
                            }
                        }
                        
                        critObjsArr[0].rdTag = rd;
                        critObjsArr[0].stylesheetTag = formatter;
                        critObjsArr[0].criteriaNames = veryNames;
                        critObjsArr[0].criteriaValues = veryValues;
                        
                        if ( datasetName != null )
                        {
                            critObjsArr[0].datasetName = datasetName;
                        }
                    }
                }
                   
                CrfReportsService service = CrfReportsService.getService(theSession);
                
                // Sends the single criteria object; the reply carries transient file tickets and
                // service data holding any partial errors.
                com.teamcenter.services.rac.reports._2008_12.CrfReports.GenerateReportsResponse response = service.generateReports( critObjsArr );
                
                com.teamcenter.services.rac.reports._2008_12.CrfReports.TransientFileTicketInfo[] transFileInfo = response.transientFileTicketInfos;
                
                Registry reg = Registry.getRegistry(this);
                if ( response.serviceData.sizeOfPartialErrors()>0 )
                {
                    String total = new String();
                    
                    // For sources other than Office Template, all partial error messages are
                    // joined without separators, and a message already contained in the running
                    // text is not added again; e.g. two messages "X" and "X" yield "X".
                    if ( !rdType.equals( "Office Template" ) )
                    {
                        for ( int ii=0; ii<response.serviceData.sizeOfPartialErrors(); ii++ )
                        {
                            String messages[] = response.serviceData.getPartialError(ii).getMessages();
                            for ( String s:messages )
                            {
                                if ( total.contains(s) == false )
                                {
                                    total += s;
                                }
                            }
                        }
                        
                        //if stop on error message then do not proceed
                        if( stopOnError( rdType, transFileInfo ) )
                        {
                            // Posting the merged text and returning leaves executeOperation before
                            // the new stuff refresh and setReadyStatus at its end.
                            MessageBox.post(total, reg.getString("generateReportError.TITLE"), 1);
                            return;
                        }
                        else
                        {
                            if ( total.length() > 0 )
                            {
                                MessageBox msgBox = new MessageBox(AIFUtility.getActiveDesktop(),
                                        total, 
                                        reg.getString("generateReportError.TITLE"),
                                        1);
                                msgBox.setModal(true);
                                msgBox.setVisible(true);
                            }
                        }
                    }
                    else
                    {
                        // Office Template errors are shown one box per partial error, and
                        // generation goes on to the download.
                        displayPartialErrors( response.serviceData );
                    }
                }
                // No ticket means nothing to download; this return also skips the final refresh
                // and ready status.
                if ( transFileInfo ==  null || transFileInfo.length <= 0 )
                {
                    MessageBox.post( reg.getString("generateReportUnknownError"),  reg.getString("generateReportError.TITLE"), 1);
                    return;
                }
                else
                {
                    // Only the first ticket is used; its file name is cut to the last path
                    // element, so "a/b/r.pdf" becomes "r.pdf", and a null name stays null.
                    String transFileName = transFileInfo[0].transientFileInfo.fileName;
                    String fileName = null;
                    
                    if( transFileName != null )
                    {
                        File f = new File( transFileName );
                        fileName = f.getName();
                    }
    
                    // The report is downloaded into the client export directory.
                    String cacheDir = FileUtility.getExportDir();
                    String ticket = null;
                    
                    try
                    {
                        // The ticket must be registered before the download; afterwards it is
                        // unregistered and the wrapper terminated, in that order.
                        fccWrapper = new FCCWrapper();
                        ticket = fccWrapper.RegisterTicket( transFileInfo[0].ticket );
                        
                        generatedReport  = fccWrapper.DownLoadTransientFile( "IMD", null, null, ticket, cacheDir, fileName );
                        fccWrapper.UnRegisterTicket( ticket );
                        fccWrapper.Term();
                    }
                    catch ( FMSException e )
                    { 
                        try
                        {
                            // On an FMS failure the same cleanup is tried and a second
                            // FMSException is ignored, so the user sees only the FMS error message
                            // below.
                            fccWrapper.UnRegisterTicket( ticket );
                            fccWrapper.Term();
                        }
                        catch ( FMSException ee )
                        {
                            //do nothing
                        }   
                        MessageBox.post( reg.getString("generateReportFMSError"),  reg.getString("generateReportFMSError.TITLE"), 1);
                    }
    
                    // Null here means the download produced no file, and nothing is opened.
                    if( generatedReport != null )
                    {
                        // The file is removed when the JVM terminates normally, even if
                        // shellCompleted never deletes it.
                        generatedReport.deleteOnExit();
                        
                        // Live opening applies only to Office Template output with the live flag;
                        // .xlsm files take the spreadsheet path, .docm files the launch definition
                        // path, and any other extension opens nothing.
                        if ( rdType.equals( "Office Template" ) && isOfficeLive )
                        {                            
                            if ( generatedReport.getName().endsWith(".xlsm") )
                            {
                                // The spreadsheet is opened later on the SWT UI thread; asyncExec
                                // returns at once, so the operation carries on without waiting.
                                Display.getDefault().asyncExec( new Runnable()
                                {
                                    public void run()
                                    {
                                        openLiveExcelReport();
                                    }
                                } );
                            }
                            else if( generatedReport.getName().endsWith( ".docm") )
                            {
                                // contextObjects is null here for summary reports, since only the
                                // item and custom branches assign it.
                                launchDefnMap = new HashMap<String, String>(0);
                                String liveSuffix = null;
                                
                                launchDefnMap.put("ExportMode=", "Live");
                                launchDefnMap.put("FileLocation=", generatedReport.getAbsolutePath());
                                launchDefnMap.put("OpenReadOnly=", "false");
                                String launchDefinintionFileName = ExportToWordOperation.generateLaunchDefinitionFile( contextObjects, launchDefnMap, true, theSession);
                                
                                // A null or empty launch definition name, or a failed launcher
                                // start, is only printed to standard output.
                                if( launchDefinintionFileName != null && launchDefinintionFileName.length() > 0 )
                                {
                                    AppLauncherError error = new AppLauncherError();
                                    
                                    if( ExportToWordOperation.startAppLauncher( launchDefinintionFileName, error ) == false )
                                    {                                        
                                        System.out.println( "Applauncher failed to launch application. Error - " + error.errorMessage );
                                    }
                                }
                                else
                                {
                                    System.out.println("Cannot launch dataset due to incorrect launch definition.");
                                }
                            }
                        }
                        else
                        {
                            // MIME defaults to text/plain and is picked by exact suffix, so
                            // "r.html" gives text/html while "r.docx" or "r.xlsx" stay text/plain.
                            String mime = "text/plain";
                            if ( generatedReport.getName().endsWith(".xml") )
                                mime = "text/xml";
                            else if ( generatedReport.getName().endsWith(".html") )
                                mime = "text/html";
                            else if ( generatedReport.getName().endsWith(".txt") )
                                mime = "text/plain";
                            else if ( generatedReport.getName().endsWith(".doc") )
                                mime = "application/msword";
                            else if ( generatedReport.getName().endsWith(".xls") )
                                mime = "application/vnd.ms-excel";
                            else if ( generatedReport.getName().endsWith(".pdf") )
                                mime = "application/pdf";
                            
                            // The shell gets the file path as its only command element, along with
                            // the chosen MIME type.
                            String[] commandArray = {generatedReport.getPath()};
                            AIFShell shell = new AIFShell( "" );
                            shell.setCommand( commandArray );
                            shell.setMimeType( mime );
                            shell.start();
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Exceptions with a null message are dropped silently; others show a modal box, and
            // the method still goes on to the refresh below.
            if ( ex.getMessage() != null )
            {
                MessageBox msgBox = new MessageBox(ex);
                msgBox.setModal(true);
                msgBox.setVisible(true);
            }
        }
        
        // The refresh runs only when the dialog holds a dataset name; a refresh failure is shown
        // but does not stop setReadyStatus.
        if (dialog.getDatasetName() != null )
        {
            try
            {
                ((TCComponent) theSession.getUser().getNewStuffFolder()).refresh();
            }
            catch (Exception ex)
            {
                MessageBox msgBox = new MessageBox(ex);
                msgBox.setModal(true);
                msgBox.setVisible(true);
            }
        }
        theSession.setReadyStatus();
        return;
    }
    
    /**
     * Returns false only for an Office Template source whose first ticket has a non-empty file
     * name; every other case, including no tickets, returns true.
     */
    boolean stopOnError( String rdType, com.teamcenter.services.rac.reports._2008_12.CrfReports.TransientFileTicketInfo[]  transientFileTicketInfo )
    {
        boolean stop = true;

        if ( rdType.equals( "Office Template"  ) ) 
        {
            if ( transientFileTicketInfo != null && transientFileTicketInfo.length > 0 )
            {
                String fileName = transientFileTicketInfo[0].transientFileInfo.fileName;
                if ( fileName.length() > 0 )
                {
                    stop = false;
                }
            }
        }

        return stop;
    }
        
    /**
     * Get the associated component for the report definition
     * 
     * @return the last secondary component whose object_name matches, or null
     * @throws TCException
     */
    public TCComponent getAssociatedComponent( TCComponentReportDefinition rdFormatter, String selectedFormatterName ) throws TCException
    {
        TCComponent formatter =  null;
        // Each secondary context's component is cast to TCComponent and compared by its displayed
        // object_name, case-sensitively; the loop never breaks, which is why the last match is the
        // one returned.
        AIFComponentContext[] aifcomps = rdFormatter.getSecondary();
        if (aifcomps != null)
        {
            for (AIFComponentContext aifctx : aifcomps)
            {
                TCComponent r = (TCComponent) aifctx.getComponent();
                
                String propName = r.getTCProperty("object_name").getUIFValue();                            
                if( propName.equals( selectedFormatterName ) )
                {
                    formatter = r;
                }
            }
        }
        return formatter;
    }


	/**
	 * Ignores the return code and deletes the downloaded file if one exists; File.delete reports
	 * failure by returning false, not by throwing.
	 */
	public void shellCompleted(int ret) throws Exception 
	{
		 if( generatedReport != null )
		 {
			try
			{
				 generatedReport.delete();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		 }
	}
	
	/**
	 * Reads theSession and generatedReport, so executeOperation must have set both. A
	 * SocketService is created and session event handling registered before the document opens,
	 * and each call repeats that setup.
	 */
	public void openLiveExcelReport()
	{   
		 ApplicationManager appManager = ApplicationManager.getInstance();
	     //Initializing SocketService for the session
	     new SocketService(theSession);
	     //Adding AppManager's listener as TcEvent listener
	     ClientEventHandler.addTcSessionEventHandler(theSession);
		 
		 appManager.openDocument("Microsoft_Office_Excel", generatedReport, "", "", true, true,null);
		 
	}
	
    /**
     * Shows one message box per partial error, with its client id followed by each message on its
     * own line.
     */
    private void displayPartialErrors( ServiceData sd )
    {
        Registry reg = Registry.getRegistry(this);
        for ( int ii=0; ii<sd.sizeOfPartialErrors(); ii++ )
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append( sd.getPartialError( ii ).getClientId());
            ErrorStack errorStack = sd.getPartialError( ii );
            String[] messages = errorStack.getMessages();
            for( int jj = 0; messages != null && jj < messages.length; jj++ )
            {
                buffer.append( messages[jj] ).append( "\n" );
            }
            ErrorValue[] errors = errorStack.getErrorValues();
            // Code and level come from the first error value only, so each error stack must hold
            // at least one; the code forms the message key, e.g. code 214 gives
            // "GenerateReport214".
            int error_code = errors[0].getCode();
            int level = errors[0].getLevel();
            String key = "GenerateReport" + Integer.toString( error_code );
            if ( buffer.length() > 0 )
            {
                // The first error value's level is passed as the box's severity, together with the
                // key built above.
                MessageBox.post( "", buffer.toString(), reg.getString("generateReportError.TITLE"), level, true, key );
            }
        }
    }
}
