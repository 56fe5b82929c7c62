/*
 * Exports two sets of Teamcenter components to Word files and passes both files to the Office
 * export service for a comparison. It can also store a compare result file as an MSWordX dataset.
 * Callers set the start and end selections and then call GenerateDocuments, which shows a progress
 * dialog and runs both exports on an Eclipse job. The SWT thread then runs the comparison using
 * the files and components that the job left in instance fields. The selections, session, template
 * and flags are static, so every instance shares them. copyCompareResult stores a result: it skips
 * a released start object, refreshes an existing dataset with the expected name, or else creates a
 * dataset and pastes it where a later search would look.
 */
package com.teamcenter.rac.officeliveservices;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.exporttoword.ExportToWordDialog;
import com.teamcenter.rac.commands.exporttoword.ExportToWordOperation;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentFullText;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IExportToMSOficeService;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement.CreateDatasetsResponse;
import com.teamcenter.services.rac.core._2008_06.DataManagement.DatasetProperties2;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Display;

/*
 * This is a class to create /copy compare result 
 * it has 2 methods generateDocuments  --> to generate document for the selected revision
 *  copyCompareResult --> methode to copy compare result to new dataset
 */
public class WordContentCompare 
{
	
	
	/**
	 * Assigned in GenerateDocuments and reused by the background job, the NewStuff folder lookups
	 * and the queued dataset operation.
	 */
	private static TCSession   session=null;
	/**
	 * Static, so setStartComponent on any instance replaces the selection for all of them;
	 * executeServerOperation converts each entry to a TCComponent.
	 */
	private static InterfaceAIFComponent[]	startAifComp =null;	// hold  start component
	private static InterfaceAIFComponent[] endAifComp =null;		// hold end component
	/**
	 * Passed with isLive and templateOverridesMap to both exportSpec calls, so the start and end
	 * documents are built the same way.
	 */
	public static String specTemplate = null;	// hold template name 
	public static boolean isLive =false;		// hold whether or not is live
	/**
	 * Read by GenerateDocuments right after the export dialog closes; when true nothing is
	 * exported. Nothing in this class assigns or resets it.
	 */
	public static boolean isCancelButtonClicked= false;
	
	public static Map<String, String> templateOverridesMap = null;
		
	/**
	 * Supplies the progress dialog's label and title, so it must be assigned before
	 * GenerateDocuments runs; createWordDataset looks up its own registry instead.
	 */
	public Registry  reg;
	
	/**
	 * Set only when the matching exportSpec returns a result; executeUIOperation compares only
	 * when both files are non-null.
	 */
	private File m_sStartFile;		// start m word file
	private File m_sTargetFile; 	// end m word file
	/**
	 * Created on the Swing thread in GenerateDocuments and only ever hidden, never disposed.
	 */
	private JDialog m_progressDialog;
	/**
	 * Unwrapped start and end selections passed to the compare service; an entry that is neither
	 * an attachment line nor a TCComponent stays null.
	 */
	private TCComponent[] m_startComp = null;
	private TCComponent[] m_endComp = null;
	
	private static  WordContentCompare wordCompareObject=null;				// static instance of the class
	/**
	 * Dataset from the last successful createWordDataset operation, read by pasteCompareDataset
	 * after that operation ends.
	 */
	private TCComponentDataset m_newDataset = null; 	
	
    private static final Logger logger = Logger.getLogger(WordContentCompare.class);

    /**
     * Suffix added to an object label to name a compare result dataset, used both when creating
     * one and when searching for one.
     */
    private static final String COMPARE_RESULT_STRING_ID = "_compareResult";
    /**
     * Named reference type under which the result file is uploaded or replaced.
     */
    private static final String NAMED_REF_TYPE_ID = "Fnd0word";
    private static final String DATASET_TOOL_ID = "MSWord";
    private static final String DATASET_TYPE_ID = "MSWordX";
    private static final String DOCM_FILE_EXT = ".docm";
    /**
     * Chooses which object's label names the result and which object holds it; pasteCompareDataset
     * clears it after pasting in that mode.
     */
    private boolean isCompareWithPriorSelected = false;
     

	            
	  /**
	   * Writes the static field, so the setters affect every instance, not just this one.
	   */
	  public  void setStartComponent(InterfaceAIFComponent[] startAifComp)
	   {
		   WordContentCompare.startAifComp = startAifComp;
	   }
	  
	  public  void setEndComponent(InterfaceAIFComponent[] endAifComp)
	   {
		   WordContentCompare.endAifComp = endAifComp;
	   }
	  
	  public void setCompareWithPriorValue(boolean isCompareWithPriorSelected) {
        this.isCompareWithPriorSelected = isCompareWithPriorSelected;
    }
	  
	   


	/**
	 * Tests only the start selection; an empty array still counts as selected.
	 */
	public boolean isStartCompnentSelected()
	   {
		   if(startAifComp !=null)
		   {
			   				   
			   return true;
		   }
		   
		   return false;
		   
	   }
	   

	  /**
	   * Opens the export dialog in compare mode with an empty two-slot component array. Unless
	   * cancel was flagged, it shows an indeterminate progress dialog and starts the background
	   * export. The dialog is only queued on the Swing thread, so the job may start before it
	   * appears.
	   */
	  public void GenerateDocuments()
	  {

		  session=(TCSession)AIFUtility.getDefaultSession(); 
		  
        InterfaceAIFComponent[] components = new InterfaceAIFComponent[2];
        
        
        ExportToWordDialog dialog=new ExportToWordDialog(
                AIFDesktop.getActiveDesktop().getShell(), session,
                components);
        
        dialog.IsDialogForcompare = true;
        dialog.open();
        
        if ( isCancelButtonClicked )   // means selected cancel on view selection dailog
        {
        	
        }
        else
        {
        	
        		SwingUtilities.invokeLater(new Runnable() {
        			@Override
        			public  void run() {  

        				m_progressDialog = new JDialog();
        				JProgressBar progressBar = new JProgressBar();
        				progressBar.setIndeterminate(true);
        				m_progressDialog.add(BorderLayout.CENTER, progressBar);
        				m_progressDialog.add(BorderLayout.NORTH, new JLabel(reg.getString("comparecontent_ProgressBar.STATUS")));
        				// The user cannot close the dialog; only hideProgressDialog or
        				// executeUIOperation hides it.
        				m_progressDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        				m_progressDialog.setSize(300, 80);
        				m_progressDialog.setLocation(700, 500);
        				m_progressDialog.setTitle(reg.getString("comparecontent_ProgressBar.MSG"));
        				m_progressDialog.setVisible(true);
        			}
        		});
        		
        		executeSvrOpAndUpdateUI();                                                    // Will happen in a WorkSpace background job
        		
        		
        	 
        }
	  }
	  
	  
	  
	
	  	/**
	  	 * Runs both exports on an Eclipse job, then runs the comparison on the SWT thread. A
	  	 * CANCEL_STATUS result, returned when either export yields null, ends the chain without
	  	 * calling executeUIOperation.
	  	 */
	  	private void executeSvrOpAndUpdateUI() {
        
	      
	  		Job remoteExecuteJob = new Job("") {
	            @Override
	            protected IStatus run(IProgressMonitor pm) {
	                return executeServerOperation(pm);
	            }
	        };
	        
	        
	        remoteExecuteJob.addJobChangeListener(new JobChangeAdapter() {
	            @Override
	            public void done(IJobChangeEvent event) {
	                // An identity check is enough because executeServerOperation returns the
	                // shared Status.CANCEL_STATUS constant itself.
	                if (event.getResult() == Status.CANCEL_STATUS) {
	                    // Cancelled by user.
	                    return;
	                }
	                // done runs on a job thread, so the UI step is posted to the SWT display.
	                Display.getDefault().asyncExec(new Runnable(){
	                    @Override
	                    public void run() {
	                        executeUIOperation();
	                    }
	                });                
	            }
	        });
	        // The session's operation rule keeps this job from running alongside other jobs that
	        // hold the same rule.
	        remoteExecuteJob.setRule(session.getOperationJobRule());
	        remoteExecuteJob.schedule();
	    }

	    /**
	     * Builds the start and end TCComponent arrays and exports each to Word. It returns OK only
	     * when both exports produce a result.
	     */
	    private IStatus executeServerOperation(IProgressMonitor monitor) {

	    	ExportToWordOperation export = new ExportToWordOperation();
	    	
	    	   	InterfaceAIFComponent startComponent; 
				//start Component
	    	  m_startComp = new TCComponent[startAifComp.length];
	    	    
	    
	    	  // One try wraps the whole loop, so an exception stops conversion at that index and
	    	  // the later entries stay null; the export still runs with the partly filled array.
	    	  try {
					for( int i =0; i <startAifComp.length;i++)
					{
						startComponent = startAifComp[i];

						// A configured attachment line is replaced by the object it points to, so
						// the export sees the real item or revision.
						if(startComponent instanceof TCComponentCfgAttachmentLine)
						{
							TCComponentCfgAttachmentLine selectedCCAL = (TCComponentCfgAttachmentLine) startComponent;                 

							m_startComp[i] = selectedCCAL.getUnderlyingComponent();
						}
						else if (startComponent instanceof TCComponent) {
							m_startComp[i] = (TCComponent) startComponent;
						}
					}

				  }
				  catch (Exception e)
					{
						logger.error(e.getLocalizedMessage(), e);
					}

		      
		      //end Component
		      
		        m_endComp = new TCComponent[endAifComp.length];
		      
		       
				  try {

						for( int i =0; i <endAifComp.length;i++)
						{
							InterfaceAIFComponent targetComponent = endAifComp[i];

							if(targetComponent instanceof TCComponentCfgAttachmentLine)
							{
								TCComponentCfgAttachmentLine selectedCCAL = (TCComponentCfgAttachmentLine) targetComponent;                 

								m_endComp[i] = selectedCCAL.getUnderlyingComponent();
							}
							else if (targetComponent instanceof TCComponent) {
								m_endComp[i] = (TCComponent) targetComponent;
							}
						}

					  }
					  catch (Exception e)
						{
							logger.error(e.getLocalizedMessage(), e);
						}

		      
		      // Compare mode is set once, before the two exportSpec calls, and applies to both.
		      export.setExportWordCompare(true);
		      
		      
		      // The first element of each exportSpec result is taken as the generated Word file.
		      Vector<Object> startVectorResult = export.exportSpec(session, m_startComp,
		        		null, isLive, false, specTemplate, templateOverridesMap);
		      
		      if(startVectorResult == null )
		      {
		    	  // The job will end with CANCEL_STATUS and executeUIOperation will not run, so
		    	  // the progress dialog has to be hidden here.
		    	  hideProgressDialog();
		    	  return Status.CANCEL_STATUS;
		      }
		      
		      m_sStartFile=(File) startVectorResult.elementAt(0);
		      
		      Vector<Object> TargetVectorResult = export.exportSpec(session, m_endComp,
			        		null, isLive, false, specTemplate, templateOverridesMap);
		      
		      if(TargetVectorResult == null )
		      {
		    	  hideProgressDialog();
		    	  return Status.CANCEL_STATUS;
		      }
		      
		    
		      
		      m_sTargetFile=(File) TargetVectorResult.elementAt(0);
		      
		      
		      return Status.OK_STATUS;
	    }
	    
	
	    // Queued on the Swing thread after the task that creates the dialog.
	    private void hideProgressDialog() {
	    	SwingUtilities.invokeLater(new Runnable() {
	    		@Override
	    		public void run() {
	    			if(m_progressDialog != null) {
	    				m_progressDialog.setVisible(false);
	    			}
	    		}
	    	});
	    }
	
	    /**
	     * Runs on the SWT display thread after a job that returned OK.
	     */
	    private void executeUIOperation() { 
	  	    
	    	if(m_sStartFile !=null   &&  m_sTargetFile !=null)
			  {
				  compareDocs(m_sStartFile, m_sTargetFile, m_startComp, m_endComp);		  			   
			  }
	    	
	    	// Hidden even when a file is missing and no comparison ran.
	    	m_progressDialog.setVisible(false);
	    	
	    	
	    }
	    
	/**
	 * The service is looked up through OSGi on each call; if it is absent nothing happens, and any
	 * exception is only logged.
	 */
	private void compareDocs(File sStartFile, File sTargetFile,TCComponent[] startComp,TCComponent[] endComp)
	{
		try {
			
			IExportToMSOficeService exportWordCompareService= OSGIUtil.getService(Activator
					.getDefault(), IExportToMSOficeService.class);
			if (exportWordCompareService != null) {


				// This instance is handed to the service before compareDocs so the service has the
				// object that owns copyCompareResult.
				exportWordCompareService.setCompareContentInstance(this);
				exportWordCompareService.compareDocs(sStartFile, sTargetFile, startComp, endComp);
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
	}
	  
	  
	  /**
	   * Both objects must be items or item revisions, otherwise nothing is stored. Example: in
	   * single mode with a released start revision, the method returns before searching or
	   * creating anything.
	   */
	  public void copyCompareResult(TCComponent sComp, TCComponent tComp, File targetFile, boolean bIfMultiple) {
        if(sComp == null || tComp == null || (!(sComp instanceof TCComponentItem || sComp instanceof TCComponentItemRevision))
                || (!(tComp instanceof TCComponentItem || tComp instanceof TCComponentItemRevision))) {
            return;
        }
        if(checkStartObjectReleased(sComp, bIfMultiple)) {
            return;
        }
        // When a dataset with the expected name exists, its file has already been replaced and no
        // second dataset is made.
        if(checkExistingCompareResult(sComp, tComp, targetFile, bIfMultiple)) {
            return;
        }
        
        createWordDataset(sComp, tComp, targetFile, bIfMultiple);
	  }
	  
	  /**
	   * In multiple mode this always returns false. Otherwise the start object counts as released
	   * when the display value of release_status_list is non-empty. A TCException is logged and
	   * gives false.
	   */
	  private boolean checkStartObjectReleased(TCComponent sComp, boolean bIfMultiple) {
        boolean bReleased = false;
        
        if(bIfMultiple) {
            return bReleased;
        }
        try {
            if(sComp == null) {
                return bReleased;
            }
            final TCProperty tcReleaseStatusProperty = sComp.getTCProperty("release_status_list");
            if(tcReleaseStatusProperty == null) {               
                return bReleased;
            }
            
            String releaseInfo = tcReleaseStatusProperty.getUIFValue();
            if(releaseInfo != null && releaseInfo.length() > 0) {
                bReleased = true;
            }
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return bReleased;
    }

    /**
     * In multiple mode, the Newstuff folder is searched instead of the start object, and with
     * compare-with-prior the end object is searched. The match is a dataset, other than full-text,
     * whose label equals the name given by createWordDataset: "X/A" gives "X/A_compareResult".
     * The Fnd0word files are then replaced with targetFile.
     */
    private boolean checkExistingCompareResult(TCComponent sComp, TCComponent tComp, File targetFile,
            boolean bIfMultiple) {
        boolean bExistCompareResult = false;
        try {
            // The label matches the name createWordDataset gives: the start object's with
            // compare-with-prior, the end object's otherwise.
            TCComponent labelComp = isCompareWithPriorSelected ? sComp : tComp;
            if(bIfMultiple) {
                // If the NewStuff folder is null, the start object is searched instead.
                TCComponent folder = TCComponentFolder.getNewStuffFolder(session);
                if(folder != null) {
                    sComp = folder;
                }
            }
            else if(isCompareWithPriorSelected) {
                sComp = tComp;
            }
            // A null or missing targetFile gives false without a search; createWordDataset then
            // returns early too, so nothing is stored.
            if(sComp != null && tComp != null && targetFile != null && targetFile.exists()) {
                TCComponent[] comps = sComp.getRelatedComponents();
                for (TCComponent comp : comps) {
                    if(comp instanceof TCComponentDataset && !(comp instanceof TCComponentFullText)) {
                        String strCompareResult = labelComp.toStringLabel() + COMPARE_RESULT_STRING_ID;
                        if(comp.toStringLabel().equals(strCompareResult)) {
                            // Set before the file calls, so true is returned even if removing or
                            // setting files then throws.
                            bExistCompareResult = true;
                            String[] fileNames = ((TCComponentDataset)comp).getFileNames(NAMED_REF_TYPE_ID);
                            // Old files of this reference type are removed first, so the new file
                            // does not sit beside a stale one.
                            if(fileNames != null && fileNames.length > 0) {
                                ((TCComponentDataset)comp).removeFiles(NAMED_REF_TYPE_ID);
                            }
                            String[] filenames = new String[1];
                            filenames[0] = targetFile.getAbsolutePath();
                            String[] refnames = new String[1];
                            refnames[0] = NAMED_REF_TYPE_ID;
                            ((TCComponentDataset)comp).setFiles(filenames, refnames);
                            // Only the first matching dataset is updated.
                            break;
                        }
                    }
                }
            }
            
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        
        return bExistCompareResult;
    }

    /**
     * Creates an MSWordX dataset named from one label, uploads the file to it, and then pastes it.
     * All of this runs as a queued session operation, so the method returns before the dataset
     * exists.
     */
    private void createWordDataset(final TCComponent sComp, final TCComponent tComp, final File tFile,
            final boolean ifMultiple) {
        
        if(sComp == null || tComp == null || tFile == null || !tFile.exists()) {
            return;
        }
        final Registry reg = Registry.getRegistry(this);
        
        AbstractAIFOperation createDatasetOp = new AbstractAIFOperation(reg.getString("creatingWordDataset")) {

            @Override
            public void executeOperation() throws Exception {
                
                CreateDatasetsResponse res = null;
                
                DataManagementService dms = DataManagementService.getService((TCSession) getSession());
                
                // 1.Create dataset
                DatasetProperties2[] dp2 = new DatasetProperties2[1];
                dp2[0] = new DatasetProperties2();
                
                // One request entry, so only res.output[0] and the first partial error are read.
                dp2[0].clientId = "1";
                dp2[0].description = null;
                
                if(isCompareWithPriorSelected){
                    dp2[0].name = sComp.toStringLabel() + COMPARE_RESULT_STRING_ID;
                }
                else{
                    dp2[0].name = tComp.toStringLabel() + COMPARE_RESULT_STRING_ID;

                }
                dp2[0].type = DATASET_TYPE_ID;
                dp2[0].datasetId = null;
                dp2[0].datasetRev = null;
                dp2[0].toolUsed = DATASET_TOOL_ID;
                dp2[0].container = null;
                // No container is given here; the dataset is placed afterwards by
                // pasteCompareDataset.
                dp2[0].relationType = "";
                
                res = dms.createDatasets2(dp2);
                // All messages of the first partial error are joined with newlines. Example:
                // messages "a" and "b" give the header "a" and the detail "a\nb".
                if(res.serviceData.sizeOfPartialErrors() != 0) {
                    
                    int status = res.serviceData.getPartialError(0).getMessages().length;
                    String[] message = res.serviceData.getPartialError(0).getMessages();
                    String errorStr = message[0];
                    StringBuffer sbuffer = new StringBuffer();
                    for (int j = 0; j < status; j++) {
                        if (j > 0)
                            sbuffer.append('\n');
                        sbuffer.append(message[j]);
                    }
                    String errorMessage = sbuffer.toString();
                    
                    // Without an active desktop the error is only logged, and only its first
                    // message.
                    if (AIFUtility.getActiveDesktop() != null) {
                        MessageBox mbox = new MessageBox(AIFUtility.getActiveDesktop(), errorStr, errorMessage,
                                reg.getString("datasetCreateError.TITLE"), 1, true);
                        mbox.setVisible(true);
                    } else {
                        logger.info(errorStr);
                    }
                    return;
                }
                
                m_newDataset = res.output[0].dataset;
                
                
                // 2.Move the selected file to the temp directory with the .docm extension
                File file = new File(FileUtility.getTempDir() + dp2[0].name + DOCM_FILE_EXT);
                
                String filenameStr = "";
                // If the rename fails, the original file is uploaded from its own path; both
                // branches differ only in the path passed to setFiles.
                boolean bRet = tFile.renameTo(file);
                if(bRet) {
                    filenameStr = file.getAbsolutePath();
                    
                    // 3.Upload the docm file to the dataset
                    String[] filenames = new String[1];
                    filenames[0] = filenameStr;
                    
                    String[] refnames = new String[1];
                    refnames[0] = NAMED_REF_TYPE_ID;
                    m_newDataset.setFiles(filenames, refnames);
                }
                else {
                    filenameStr = tFile.getAbsolutePath();
                    String[] filenames = new String[1];
                    filenames[0] = filenameStr;
                    
                    String[] refnames = new String[1];
                    refnames[0] = NAMED_REF_TYPE_ID;
                    m_newDataset.setFiles(filenames, refnames);
                }
                
                
            }
            
        };
        
        // The paste is tied to the end of the queued operation, so it cannot run before the
        // dataset is created.
        createDatasetOp.addOperationListener(new InterfaceAIFOperationListener() {
            
            @Override
            public void startOperation(String arg0) {                
            }
            
            @Override
            public void endOperation() {
                pasteCompareDataset(sComp, tComp, ifMultiple);
            }
        });
        session.queueOperation(createDatasetOp);
    }

    /**
     * The paste target matches the container that checkExistingCompareResult searches: the
     * NewStuff folder in multiple mode, the end object with compare-with-prior, and the start
     * object otherwise. A later run therefore finds and refreshes this dataset.
     */
    private void pasteCompareDataset(TCComponent sComp, TCComponent tComp, boolean ifMultiple) {
        try {
            // A null m_newDataset means no dataset was created, and nothing is pasted.
            if(m_newDataset != null && sComp != null && tComp != null) {
                TCComponent[] sObjs = new TCComponent[1];
                sObjs[0] = m_newDataset;
                
                TCComponent[] tObjs = null;
                if(ifMultiple) {
                    TCComponent folder = TCComponentFolder.getNewStuffFolder(session);
                    if(folder != null) {
                        tObjs = new TCComponent[1];
                        tObjs[0] = folder;
                    }
                }
                else if(isCompareWithPriorSelected)
                {
                    tObjs = new TCComponent[1];
                    tObjs[0] = tComp;
                    // Cleared here, so the next copyCompareResult on this instance uses plain mode
                    // unless setCompareWithPriorValue is called again.
                    isCompareWithPriorSelected = false;
                }
                else
                {
                    tObjs = new TCComponent[1];
                    tObjs[0] = sComp;
                }
                PasteCommand paste = new PasteCommand(sObjs, tObjs, AIFUtility.getActiveDesktop());
                paste.setFailBackFlag(true);
                paste.executeModal();
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }
    }
}
