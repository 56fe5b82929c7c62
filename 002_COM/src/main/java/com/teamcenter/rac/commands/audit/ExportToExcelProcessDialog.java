/*
 * Shows a small dialog that holds only a progress bar while it exports the given objects and
 * properties to an Excel workbook through the import/export service, optionally with a template
 * id, and then opens the workbook. createDialogArea builds the bar, centres the shell over the
 * parent and calls performExportToExcel, so the export begins as soon as the dialog area is
 * created. A background Job stores the service response in m_ticketResponse. A UIJob scheduled
 * when that job ends downloads the transient file through the FMS cache into a temp .xlsm path,
 * reports download failures in message boxes, closes the dialog and, when a file arrived, marks it
 * for deletion on exit and opens it. Bar values 20 to 100 track these stages.
 */
package com.teamcenter.rac.commands.audit;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.actions.LicenseAction;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.officeliveservices.SocketService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.importexport.FileImportExportService;
import com.teamcenter.services.rac.importexport._2007_06.FileImportExport;
import com.teamcenter.services.rac.importexport._2008_06.FileImportExport.ExportToApplicationInputData1;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.progress.UIJob;

public class ExportToExcelProcessDialog extends Dialog {
	
	/**
	 * getTicketResponse logs through this logger; the other handlers log through m_logger.
	 */
	private final static Logger logger = Logger.getLogger(ExportAuditLogDialog.class);
	/**
	 * Parent shell from the constructor. createDialogArea centres on it; the completion job
	 * closes the dialog itself, not this shell.
	 */
	private Shell shell;
	protected Button okButton = null;
	private InterfaceAIFComponent[] m_theTarget;
	private String[] m_strActualProperties;
	private TCSession m_theSession;
	private ProgressBar progressBar;
	private File downloadedFile = null;
	private String uniqueFileName = "";
	/**
	 * Written on the worker thread by getTicketResponse and read by the UIJob after the job's done
	 * event; null after a ServiceException.
	 */
	private FileImportExport.ExportToApplicationResponse m_ticketResponse ;
	private static Logger m_logger = Logger.getLogger(LicenseAction.class);
	private Registry appReg;
	/**
	 * Set only by the five-argument constructor; with the four-argument one it stays null and no
	 * template id is sent.
	 */
	private String m_templateId;
    /**
     * Application format of the request; templateType is always the literal "ExcelTemplate".
     */
    private String MS_EXCEL = "MSExcel";


	public ExportToExcelProcessDialog(TCSession session, Shell parent,
			InterfaceAIFComponent[] exportObjects, String[] strActualProperties) {
		super(parent);
		
		this.shell = parent;
		m_strActualProperties = strActualProperties;
		m_theTarget = exportObjects;
		m_theSession = session;
		appReg = Registry.getRegistry(this);

	}

	
	/**
	 * Same as the other constructor but also records the template id placed in the request.
	 */
	public ExportToExcelProcessDialog(TCSession session, Shell parent,String templateId,
			InterfaceAIFComponent[] exportObjects, String[] strActualProperties) {
		super(parent);
		
		this.shell = parent;
		m_strActualProperties = strActualProperties;
		m_templateId = templateId;
		m_theTarget = exportObjects;
		m_theSession = session;
		appReg = Registry.getRegistry(this);

	}

	/**
	 * Left empty so the dialog has no buttons; it is closed by the completion UIJob or
	 * disposeDialog.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite paramComposite) {
		
	}

	@Override
	
	protected Control createDialogArea(Composite parentComp) {
	
		Composite comp = (Composite)super.createDialogArea(parentComp);
		// The bar goes on the shell itself, which is also the control returned.
		Shell shell = comp.getShell();
        shell.setLayout(new RowLayout());
		shell.setText(appReg.getString("ExportToExcelProcessDialog.Header"));
		createProgressBar(shell);
        shell.pack();

        // Center the dialog over the parent shell
        final Rectangle r1 = this.shell.getBounds();
        // Example: parent bounds x=100, y=50, 800x600 and packed size 200x40 give location (400,
        // 330); the fixed 330x60 size is applied after centring.
        final Point p = shell.getSize();
        final int x = (r1.width - p.x) / 2;
        final int y = (r1.height - p.y) / 2;
        shell.setLocation(r1.x + x, r1.y + y);
        shell.setSize(330, 60);
        shell.setVisible(true);
	    // Only schedules the export job and returns, so the dialog appears while the service runs.
	    performExportToExcel();
		return shell;
	}
	
	private void createProgressBar(Composite parent) {
	       

		// Overrides the RowLayout set by the caller with a one-column grid so the bar fills the
		// width.
		parent.setLayout(new GridLayout(1, true));
	    GridData gdProgressBar = new GridData();
	    gdProgressBar.horizontalAlignment = SWT.FILL;
	    gdProgressBar.grabExcessHorizontalSpace = true;
	    progressBar = new ProgressBar(parent, SWT.SMOOTH);
	    progressBar.setLayoutData(gdProgressBar);
	}
	
	
	
	public void createPartControl(ITaskPaneSection taskSection)
    {
   
    }

	public void performExportToExcel() {
		 progressBar.setSelection(20);
		 int iCount = m_theTarget.length;
		 // Same length as the targets; indices holding non-TCComponent objects stay null.
		 TCComponent[] tcComp = new TCComponent[iCount];
		 for (int i=0; i<m_theTarget.length; i++)
		   {
			   if(m_theTarget[i] instanceof TCComponent)
			   {
				   tcComp[i] = (TCComponent)m_theTarget[i];
			   }
		   }
		 progressBar.setSelection(40);
		 final ExportToApplicationInputData1[] exp = new ExportToApplicationInputData1[1];
		 exp[0] = new ExportToApplicationInputData1();
		 exp[0].applicationFormat = MS_EXCEL;
		 if(m_templateId != "" && m_templateId!= null){
			 exp[0].templateId = m_templateId;
		}
		 exp[0].objectsToExport = tcComp;
		  exp[0].attributesToExport = m_strActualProperties;
		  // A null property list becomes an empty array so the request always carries an
		  // attributes array.
		  if (exp[0].attributesToExport == null){
		    exp[0].attributesToExport = new String[0];
		  }
		  exp[0].templateType = "ExcelTemplate";
		  
					Job job = new Job(appReg.getString("ExportToExcelProcessDialog.ExportToExcelJob")){
					// Always returns OK_STATUS after logging any failure, so the UI step runs even
					// when the export failed.
					protected IStatus run(IProgressMonitor monitor) {
						monitor.beginTask("Get Ticket Response...", -1);
						 try {
							 m_ticketResponse = getTicketResponse(exp);
							
						}
						catch(Exception e) {
							m_logger.error(e.getClass(),e);
						}
						finally {
							   monitor.done();
							  }
						return Status.OK_STATUS;	
					}
					};
					
					job.addJobChangeListener(new JobChangeAdapter() {
					    public void done(IJobChangeEvent event) {
					        // The done event is not on the UI thread, so widget updates, the
					        // download and close() run in a UIJob.
					        new UIJob(appReg.getString("ExportToExcelProcessDialog.ExportToExcelUIJob")) {
					            public IStatus runInUIThread(IProgressMonitor monitor) {
					            	try {
					            		progressBar.setSelection(60);
					            	    String fileName = getUniqueFileName();
								
					            	    if (m_ticketResponse != null && m_ticketResponse.transientFileReadTickets != null)
					            	    {
					            	    try {
					            	      // Only the first read ticket is used; it is registered
					            	      // with the FMS cache and the returned ticket downloads
					            	      // the file to fileName.
					            	      String fmsTicket = FmsFileCacheProxy.RegisterTicket(m_ticketResponse.transientFileReadTickets[0]);
					            	      downloadedFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, fmsTicket, fileName);
					            	    }
					            	    catch (Exception exception)
					            	    {
					            	      // A message of "0" is replaced by the registry
					            	      // download-error text, and one containing the
					            	      // NullPointerException class name by the FMS details
					            	      // text; a null or empty message shows nothing here.
					            	      // Execution then continues below, where downloadedFile
					            	      // is still null.
					            	      String strMessage = exception.getMessage();
					            	      if (strMessage != null && strMessage.length() > 0)
					            	      {
					            	        if (strMessage.equals("0")) {
					            	          strMessage = appReg.getString("fileDownloadError.ERRORMSG");
					            	        }
					            	        if (strMessage.contains("java.lang.NullPointerException")) {
					            	          strMessage = appReg.getString("fmsErrorDetails.ERRORMSG");
					            	        }
					            	        MessageBox msgBox = new MessageBox(appReg.getString("fileDownloadError.ERRORMSG"), strMessage, appReg.getString("fmserror.ERROR"), MessageBox.ERROR);
					            	        msgBox.setModal(true);  
					                    	msgBox.setVisible(true); 
					                    	 progressBar.setSelection(100);
						            		 ExportToExcelProcessDialog.this.close();
					            	        }
					            	    }
					            	  }
										progressBar.setSelection(80);
									
									// No file: the dialog closes and an error box with the
									// FileNotDownloaded text is shown, so a download exception
									// with a message yields two boxes.
									if(downloadedFile == null){
										
										progressBar.setSelection(100);
										ExportToExcelProcessDialog.this.close();
										MessageBox msgBox = new MessageBox(AIFUtility.getActiveDesktop(), appReg.getString("FileNotDownloaded"),appReg.getString("ExportAuditLogDialog.Title"), MessageBox.ERROR);
										msgBox.setModal(true);
										msgBox.setVisible(true);
											
									}
									else{
										 progressBar.setSelection(100);
										 ExportToExcelProcessDialog.this.close();
										 // A SocketService is created with the session before the
										 // workbook is opened.
										 new SocketService(m_theSession);
										 // The temp file stays on disk while Excel has it open and
										 // is removed when the client JVM exits.
										 downloadedFile.deleteOnExit();
										 if (downloadedFile != null)
										 {
											 // Opens the workbook path through AIFShell with the
											 // Excel MIME type and a visible shell window.
											 AIFShell shell = new AIFShell("");
											 shell.setCommand(new String[] {
											 downloadedFile.getAbsolutePath() });
											 shell.setAction("O");
											 shell.setMimeType("application/msexcel");
											 shell.setShellWindowVisible(true);
											 shell.start();

										 }
											
										
										}
											
										
									} catch (Exception e) {
										// Any failure in the UI step is only logged; the UIJob
										// still returns OK.
										m_logger.error(e.getClass(),e);
									}
					                return Status.OK_STATUS;
					            }

								
					        }.schedule();
					    }
					});

					job.setPriority(Job.SHORT);
					job.schedule();
					
				}
			
			
				
				/**
				 * Example: a temp directory "/tmp" and clock value 12345 give
				 * "/tmp/tc_12345.xlsm", which is also stored in uniqueFileName.
				 */
				private String getUniqueFileName() {
					String tempDir = System.getProperty("java.io.tmpdir");
					String fileName = (new StringBuilder("tc_")).append(System.currentTimeMillis()).toString();
					fileName = (new StringBuilder(String.valueOf(fileName))).append(".xlsm").toString();
					uniqueFileName = (new StringBuilder(String.valueOf(tempDir))).append(File.separator).append(fileName).toString();
					return uniqueFileName;
				}

				
				public FileImportExport.ExportToApplicationResponse getTicketResponse(ExportToApplicationInputData1[] exp) 
				{
				      FileImportExportService  fileService = FileImportExportService.getService(m_theSession);
					   // Reset so a ServiceException returns null, which the UIJob treats as no
					   // ticket and reports as not downloaded.
					   m_ticketResponse = null;
						try {
						     m_ticketResponse = fileService.exportToApplication(exp);
							
							// Partial errors are shown, but the response is still returned and any
							// ticket it carries is downloaded.
							if (m_ticketResponse.serviceData.sizeOfPartialErrors() > 0){
								ServiceData auditServiceData = m_ticketResponse.serviceData;
								 if(m_ticketResponse.serviceData.sizeOfPartialErrors() > 0){
									 displayPartialErrors(auditServiceData);
								 }
							}
							
						} catch (ServiceException e) {
							logger.error(e.getClass().getName(), e);
						}
						return m_ticketResponse;
				}


				
				/**
				 * Shows one modal error box per partial error, with the client id as text, or the
				 * messages joined with "\n" when the id is empty; for example, messages "A" and
				 * "B" give "A\nB\n". Errors whose text stays empty are skipped.
				 */
				private void displayPartialErrors(ServiceData paramServiceData) {
					   for (int i = 0; i < paramServiceData.sizeOfPartialErrors(); i++){
					     String s = "";
					     String errorText = paramServiceData.getPartialError(i).getClientId();
					     // Without a client id, show the error messages instead
					     if ("".equals(errorText)){
					       String[] m_errors = paramServiceData.getPartialError(i).getMessages();
					       StringBuffer stringbuffer = new StringBuffer();
					       for (int k = 0; (m_errors != null) && (k < m_errors.length); k++){
					         stringbuffer.append(m_errors[k] + "\n");
					       }
					       errorText = stringbuffer.toString();
					     }
					     if (errorText.length() <= 0){
					       continue;
					     }
					     MessageBox messagebox = new MessageBox(AIFUtility.getActiveDesktop(), errorText, appReg.getString("ExportToExcelProcessDialog.exportToExcel"), MessageBox.ERROR);
					     messagebox.setModal(true);
					     messagebox.setVisible(true);
					   }
					   return;
					 }
					
    public String getHeaderMessage()
    {
        // Both getters only return registry text.
        return appReg.getString("ExportToExcelProcessDialog.Header");
    }

    public String getTitle()
    {
        return appReg.getString("ExportToExcelProcessDialog.Title");
    }
	
   
  

	/**
	 * No-op, as are pasteAction, removeAction and renameAction.
	 */
	public void moveAction(int i) {
		
	}

	public void pasteAction(InterfaceAIFComponent[] pasteComps) {
		
	}

	/**
	 * Lets a caller close the dialog from outside, the same close() the UIJob uses.
	 */
	public void disposeDialog() {
		  close();
		
	}

	public void removeAction() {
		
	}

	public void renameAction() {
	
}
}
