/*
 * Lets the user choose a GTC package, either as a local zip file or from packages already on the
 * server, and passes its catalogs to MRMImportVendorCatalogDialog for import. For a client file,
 * okPressed checks that a .zip file exists and runs MRMUploadAndUnZipGTCPackageJob in the
 * background; after that job succeeds, the same server lookup runs as for a server pick. The
 * catalog lookup, the hierarchy check and the product counts run inside an operation queued on the
 * session, and the catalog dialog is then opened back on the UI thread.
 * m_bPackagesUploadedOnServer and m_gtcPackageServerDirectory are shared by the listeners,
 * okPressed and that operation, and together decide whether every server catalog or only those
 * under one directory is offered.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.cme.mrm.helper.MRMHelper;
import com.teamcenter.rac.cme.mrm.jobs.MRMUploadAndUnZipGTCPackageJob;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.internal.rac.manufacturing.ResourceManagementService;
import com.teamcenter.services.internal.rac.manufacturing._2016_09.ResourceManagement;

import java.io.File;
import java.io.FilenameFilter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MRMImportGTCPackageDialog extends Dialog
{
	private Label m_gtcPackageFile = null;
	private Button m_clientRadioBtn=null;
	private Button m_serverRadioBtn=null;
	private Text m_gtcPackageClientFilePathTextBox= null;
	private Text m_gtcPackageServerFilePathTextBox= null;
	/**
	 * File name only, without its directory, of the preselected or browsed client zip; it becomes
	 * the default name in the client FileDialog.
	 */
	private String m_gtcPackageFileName = null;
	private Button m_gtcClientPackageFileSelectBtn=null;
	private Button m_gtcServerPackageFileSelectBtn=null;
	private Button m_import3DInGTCClassesCheckBox = null;
	private Button m_mapProductsToMRLClassesCheckBox = null;
	private Button m_deleteGTCPackageCheckBox = null;
	/**
	 * Value of the MRMGTCPackageClientDir preference, read once when the dialog area is built; the
	 * client browse listener compares picked paths against it.
	 */
	private String m_mrmGTCPackageClientDirPref = null;
	/**
	 * Glob pattern for the FileDialog filter, while zipFileType is the plain suffix used with
	 * endsWith.
	 */
	private static final String zipFileExtension = "*.zip";
	private static final String zipFileType = ".zip";
	private TCSession m_session= null;
	/**
	 * Directory whose catalogs are listed when the server flag is false; it is set by
	 * setGTCPackageServerDirectory or from the root directory of the catalog chosen after a server
	 * pick.
	 */
	private String m_gtcPackageServerDirectory = null;
	/**
	 * Client zip path captured in okPressed just before the unzip job is created;
	 * getGtcPackageFilePath returns it.
	 */
	private String m_gtcPackageFilePath = null;
    private ResourceManagementService m_rmService= null;	
	/**
	 * When true, getCatalogsFromGTCPackageServerDir returns every server catalog instead of
	 * filtering by directory; it is reset to false once the catalog dialog has been created.
	 */
	private boolean m_bPackagesUploadedOnServer = false;
	
	/**
	 * Makes the dialog modal to its parent shell and resizable, and fetches the session and
	 * resource management service once, for reuse by all later server calls.
	 */
	public MRMImportGTCPackageDialog(Shell shell)
	{
		super(shell);
		setShellStyle( SWT.CLOSE | SWT.RESIZE | SWT.PRIMARY_MODAL );
		
	    m_session = (TCSession) AIFUtility.getDefaultSession();
	    m_rmService = ResourceManagementService.getService(m_session);
	}
	
    protected void configureShell( Shell newShell )
    {
        super.configureShell( newShell );
        newShell.setText( Messages.MRMImportGTCPackageDialog_TITLE );
    }
    
    
    /**
     * The file bar is built before the check boxes, yet its radio listeners use
     * m_deleteGTCPackageCheckBox; this works because those listeners run only on user events,
     * after both parts exist.
     */
    protected Control createDialogArea( Composite parent )
    {
        Composite composite = (Composite)super.createDialogArea( parent );
        
        createGTCPackageFileBarAndRadioButtons( composite );
        
        createCheckBoxes( composite );
        
        composite.pack();
        return composite;
    }
    
    
    /**
     * Centers the OK/Cancel bar horizontally instead of the default right alignment.
     */
    protected Control createButtonBar( Composite parent )
    {
        Control composite = super.createButtonBar( parent );
        composite.setLayoutData( new GridData( GridData.HORIZONTAL_ALIGN_CENTER ) );
        return composite;
    }
    
    
    protected void createButtonsForButtonBar( Composite parent )
    {
        createButton( parent, IDialogConstants.OK_ID, Messages.MRMImportVendorCatalogDialog_OKButton_Label, true );
        createButton( parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false );
    }
    
	/**
	 * Builds a three-column grid (radio button, path text box, browse button) for the client row
	 * and the server row. It fills the client path from the preference, shows an info box when the
	 * preference is missing, empty or points to a nonexistent directory, and wires the listeners
	 * that switch between the two modes.
	 */
	private void createGTCPackageFileBarAndRadioButtons( Composite parent )
	{
		Composite fileSelectionComposite = new Composite( parent, SWT.NONE );
		
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        
        fileSelectionComposite.setLayout( layout );
        
        
        m_clientRadioBtn = new Button(fileSelectionComposite, SWT.RADIO);
        m_clientRadioBtn.setText(Messages.MRMImportGTCPackageDialog_GTCPackageFile_Client);
        
        // The same GridData instance is given to both text boxes, so the widthHint of 300 set
        // afterwards applies to both rows.
        GridData gdata = new GridData();
        gdata.grabExcessHorizontalSpace = true;
        gdata.horizontalAlignment = GridData.FILL;
        
        m_gtcPackageClientFilePathTextBox = new Text( fileSelectionComposite, SWT.BORDER);
        m_gtcPackageClientFilePathTextBox.setLayoutData(gdata);
        gdata.widthHint=300;
                
        m_gtcClientPackageFileSelectBtn = new Button( fileSelectionComposite, SWT.NONE );
        m_gtcClientPackageFileSelectBtn.setText( "..." );
        m_gtcClientPackageFileSelectBtn.setToolTipText(Messages.MRMImportGTCPackageDialog_Client_file_browse_tooltip);
        
        // Client mode is the default, so the server text box and browse button start disabled to
        // match.
        m_clientRadioBtn.setSelection(true);
        
		m_serverRadioBtn = new Button(fileSelectionComposite, SWT.RADIO);
		m_serverRadioBtn.setText(Messages.MRMImportGTCPackageDialog_GTCPackageFile_Server);   
        
        m_gtcPackageServerFilePathTextBox = new Text( fileSelectionComposite, SWT.BORDER);
        m_gtcPackageServerFilePathTextBox.setLayoutData(gdata);
        gdata.widthHint=300;
        // The server text box stays disabled in both modes; it is filled only with the description
        // of the catalog picked from the server.
        m_gtcPackageServerFilePathTextBox.setEnabled(false);
        
        m_gtcServerPackageFileSelectBtn = new Button( fileSelectionComposite, SWT.NONE );
        m_gtcServerPackageFileSelectBtn.setText( "..." );
        m_gtcServerPackageFileSelectBtn.setToolTipText(Messages.MRMImportGTCPackageDialog_Server_file_browse_tooltip);
        m_gtcServerPackageFileSelectBtn.setEnabled(false);
        
        // get the pref setting
        IPreferenceService pref = OSGIUtil.getService( AifrcpPlugin.getDefault(), IPreferenceService.class );
        // Get the Client location of Vendor Catalog from prefs
        m_mrmGTCPackageClientDirPref = pref.getStringValue("MRMGTCPackageClientDir"); //$NON-NLS-1$
        
        // Check if not NULL or is not empty string
        if( m_mrmGTCPackageClientDirPref != null && !m_mrmGTCPackageClientDirPref.isEmpty() )
        {
            File f = new File( m_mrmGTCPackageClientDirPref );
            // If the directory is missing, the text box is left empty, so okPressed will reject
            // client mode until the user browses to a file.
            if( f.exists() )
            {
                // Directory exists, set the value in input location text-box
                m_gtcPackageClientFilePathTextBox.setText( m_mrmGTCPackageClientDirPref );
                // listFiles returns null when the path is not a readable directory, which the null
                // check below covers; the suffix test is case-sensitive, so "pkg.ZIP" is not
                // counted.
                File[] child_files = f.listFiles(new FilenameFilter()
                {
                    public boolean accept(File file, String name) {
                        return name.endsWith(zipFileType);
                    }
                });

                // Exactly one zip is preselected automatically; with zero or two or more zips, for
                // example a.zip and b.zip, the text box keeps the directory and the user must
                // browse.
                if( child_files != null && child_files.length == 1 ) 
                {
                	m_gtcPackageClientFilePathTextBox.setText( child_files[0].toString() );
                	m_gtcPackageFileName = child_files[0].getName();
                }

                else
                {
                	// If you try to select a save location, the zipfile directory will be default path for this save.
                    m_gtcPackageClientFilePathTextBox.setText( m_mrmGTCPackageClientDirPref );
                }
            }
            else
            {
                MessageBox mbox_info = new MessageBox( MessageFormat.format( Messages.MRMImportGTCPackageDialog_MRMGTCPackageClientDir_DirDoesNotExists, 
                                                                                       m_mrmGTCPackageClientDirPref ),
                                                                                       Messages.MRMImportGTCPackageDialog_TITLE, 
                                                                                       2 );
                mbox_info.setModal( true );
                mbox_info.setVisible( true );
            }
        }
        else
        {
            String msg_txt = ""; //$NON-NLS-1$
            
            if( m_mrmGTCPackageClientDirPref == null )
            {
                msg_txt = Messages.MRMImportGTCPackageDialog_MRMGTCPackageClientDir_NotDefined;
            }
            else if( m_mrmGTCPackageClientDirPref.isEmpty() )
            {
                msg_txt = Messages.MRMImportGTCPackageDialog_MRMGTCPackageClientDir_IsEmpty;
            }
            
            MessageBox mbox_info = new MessageBox( msg_txt, Messages.MRMImportGTCPackageDialog_TITLE, 2 );
            mbox_info.setModal( true );
            mbox_info.setVisible( true );
        }
        // Server mode turns off the client controls and sets the flag, so the next catalog lookup
        // lists every package on the server rather than filtering by directory.
        m_serverRadioBtn.addListener(SWT.Selection, new Listener() {
            
            @Override
            public void handleEvent( Event event ) 
            {
                switch( event.type )
                {
                	case SWT.Selection:
                	{
                		//In case of server selection, no need for local package associated check boxes.
                		m_deleteGTCPackageCheckBox.setEnabled(false);
                		m_gtcPackageClientFilePathTextBox.setEnabled(false);
                		m_gtcClientPackageFileSelectBtn.setEnabled(false);
                		m_gtcServerPackageFileSelectBtn.setEnabled(true);
                		m_bPackagesUploadedOnServer = true;
                		break;
                	}
                }
            }
            
    	});
        
        // Client mode restores the client controls and clears the flag, so later lookups filter
        // catalogs by m_gtcPackageServerDirectory again.
        m_clientRadioBtn.addListener(SWT.Selection, new Listener() {
            
            @Override
            public void handleEvent( Event event ) 
            {
                switch( event.type )
                {
                	case SWT.Selection:
                	{
                		//In case of Client selection, we can enable local package associated all check boxes.
                		m_deleteGTCPackageCheckBox.setEnabled(true);
                		m_gtcServerPackageFileSelectBtn.setEnabled(false);
                		m_gtcPackageClientFilePathTextBox.setEnabled(true);
                		m_gtcClientPackageFileSelectBtn.setEnabled(true);
                		m_bPackagesUploadedOnServer = false;
                		break;
                	}
                }
            }
            
    	});
		
        
        // Add select button listener
		m_gtcClientPackageFileSelectBtn.addListener( SWT.Selection, new Listener() 
        {
            public void handleEvent( Event event ) 
            {
                switch( event.type ) 
                {
                    case SWT.Selection: 
                    {
                        // The browse dialog opens in the path currently shown in the text box when
                        // it exists, otherwise in the user's home directory, and lists only *.zip
                        // files.
                        FileDialog dialog = new FileDialog( getShell(), SWT.OPEN);
                        
                        dialog.setText( Messages.MRMImportGTCPackageDialog_FileOpenDialog );
                        
                        File current_dir = new File( m_gtcPackageClientFilePathTextBox.getText() );
                        
                        if( current_dir.exists() ) 
                        {
                            dialog.setFilterPath( current_dir.getAbsolutePath() );
                            dialog.setFileName(m_gtcPackageFileName);
                        }
                        else
                        {
                            // Set to user.home
                            dialog.setFilterPath( System.getProperty( "user.home" ) ); //$NON-NLS-1$
                        }
                        
                        dialog.setFilterExtensions(new String[]{zipFileExtension});

                        String file_name = dialog.open();
                        
                        // A cancelled dialog returns null and leaves the text box and stored file
                        // name unchanged.
                        if( file_name != null ) 
                        {
                        	// True only when the chosen path equals the preference directory, a
                        	// backslash and the file name, for example pref C:\gtc plus pkg.zip
                        	// gives C:\gtc\pkg.zip.
                        	boolean isInClientDirPref = file_name.equals(m_mrmGTCPackageClientDirPref+"\\"+dialog.getFileName());
                        	
                        	// This can only clear the delete option, never set it: a box that is
                        	// already unchecked stays unchecked whatever file is picked.
                        	if (m_deleteGTCPackageCheckBox.getSelection())
                        	{
                        		// The delete option stays selected only for a package picked from the client directory preference.
                        		m_deleteGTCPackageCheckBox.setSelection(isInClientDirPref);
                        	}
                            m_gtcPackageClientFilePathTextBox.setText(file_name);
	                        m_gtcPackageFileName = dialog.getFileName();
                        	
                        }
                    }
                    break;
                }
            }
        });
        
        //Listener for search button for sever side directory
		m_gtcServerPackageFileSelectBtn.addListener( SWT.Selection, new Listener() 
        {
            public void handleEvent( Event event ) 
            {
                switch( event.type ) 
                {
                    case SWT.Selection: 
                    {
                    	// Set before the lookup so the catalog dialog lists all server packages;
                    	// no summary data is passed because this only chooses a package and the
                    	// import itself happens on OK.
                    	m_bPackagesUploadedOnServer = true; // true if checked any server package. 
                    	importProductDataFromServerGTCPackage( m_gtcPackageServerDirectory, 
                    			                               m_import3DInGTCClassesCheckBox.getSelection(), 
                    			                               m_mapProductsToMRLClassesCheckBox.getSelection(),
                    			                               null);
                    }
                    break;
                }
            }
        });

	}
    
    
    /**
     * All three options start checked; the two import options are read when the lookup runs, and
     * the delete option is passed to the unzip job in client mode.
     */
    private void createCheckBoxes( Composite parent )
    {
    	m_import3DInGTCClassesCheckBox = new Button( parent, SWT.CHECK );
    	m_import3DInGTCClassesCheckBox.setText( Messages.MRMImportGTCPackageDialog_Import3DModelsInGTCClasses_Text );
    	m_import3DInGTCClassesCheckBox.setSelection(true);

    	m_mapProductsToMRLClassesCheckBox = new Button( parent, SWT.CHECK );
    	m_mapProductsToMRLClassesCheckBox.setText( Messages.MRMImportGTCPackageDialog_MapProductsToMRLClasses_Text );
    	m_mapProductsToMRLClassesCheckBox.setSelection(true);
    	
    	m_deleteGTCPackageCheckBox = new Button( parent, SWT.CHECK );
    	m_deleteGTCPackageCheckBox.setText( Messages.MRMImportGTCPackageDialog_DeleteGTCpackage_Text );
    	m_deleteGTCPackageCheckBox.setSelection(true);    	
    }
    
    @Override
    protected void okPressed() 
    {
    	// In server mode the zip check result is computed but not used; only the client branch
    	// below depends on it.
    	boolean bIsAnyZipfileSelected = this.isZipFileSelected();
    	
    	if (m_clientRadioBtn.getSelection() && !bIsAnyZipfileSelected)
    	{
            MessageBox msgBox = new MessageBox( Messages.No_ZipFile_Selected,
    				                            Messages.MRMImportGTCPackageDialog_TITLE,
    				                            1 );
    		
    		msgBox.setModal( true );
    		msgBox.setVisible( true );
    		
    		return;
    	}
    	
    	// A server package counts as chosen only once the text box has been filled by a successful
    	// pick in the server catalog dialog.
    	if (m_serverRadioBtn.getSelection() && m_gtcPackageServerFilePathTextBox.getText().isEmpty())
    	{
            MessageBox msgBox = new MessageBox( Messages.MRMImportGTCPackageDialog_No_Server_GTCPackage_Selected,
    				                            Messages.MRMImportGTCPackageDialog_TITLE,
    				                            1 );
    		
    		msgBox.setModal( true );
    		msgBox.setVisible( true );
    		
    		return;
    	}
		
    	final MRMImportGTCPackageSummaryData importGTCPackageSummaryData = new MRMImportGTCPackageSummaryData();
    	
    	// Both buttons stay disabled while the import is being prepared; in client mode they are
    	// enabled again only if the unzip job fails.
    	getButton(IDialogConstants.OK_ID).setEnabled(false);
    	getButton(IDialogConstants.CANCEL_ID).setEnabled(false);

    	// In server mode the lookup is only queued on the session and the dialog closes at once
    	// through super.okPressed, before the queued operation runs.
    	if (!m_clientRadioBtn.getSelection()) //importingGTCPackageFromServer
    	{
		    importProductDataFromServerGTCPackage( m_gtcPackageServerDirectory, 
						                           m_import3DInGTCClassesCheckBox.getSelection(), 
						                           m_mapProductsToMRLClassesCheckBox.getSelection(),
						                           importGTCPackageSummaryData);
			super.okPressed();	
    	}
    	else //importingGTCPackageFromClient
    	{
			// The path is stored on the summary data first and then copied from it, so the job,
			// the summary and getGtcPackageFilePath all see the same string.
			importGTCPackageSummaryData.setFileName(m_gtcPackageClientFilePathTextBox.getText());
			
			m_gtcPackageFilePath = importGTCPackageSummaryData.getFileName();
			
			// Create Job to unzip Vendor Catalog's zip file in background
			Job unzipVendorCatalogInBg = new MRMUploadAndUnZipGTCPackageJob( this,
			                                                                 m_deleteGTCPackageCheckBox.getSelection(),
			                                                                 m_gtcPackageFilePath );
			unzipVendorCatalogInBg.addJobChangeListener( new JobChangeAdapter()
	        {
	            // done runs on the job's thread, so both branches post their widget work to the UI
	            // thread with asyncExec.
	            public void done(IJobChangeEvent event)
	            {
	                // The import continues only when the job reports OK_STATUS; otherwise the
	                // buttons are enabled again so the user can retry or cancel.
	                if(event.getResult().equals(Status.OK_STATUS))
	                {
	            		Display.getDefault().asyncExec( new Runnable()
	                    {
	        				@Override
	        				public void run()
		            		{
				            	importProductDataFromServerGTCPackage( m_gtcPackageServerDirectory, 
											                           m_import3DInGTCClassesCheckBox.getSelection(), 
											                           m_mapProductsToMRLClassesCheckBox.getSelection(),
											                           importGTCPackageSummaryData);
			    				// The outer class is named here because, inside the anonymous
			    				// Runnable, a bare super would refer to Runnable's superclass
			    				// instead of Dialog.
			    				MRMImportGTCPackageDialog.super.okPressed();
		            		}
	                    });
	                }	
	                else
	                {
	                    Display.getDefault().asyncExec( new Runnable()
	                    {
	                        @Override
	                        public void run()
	                        {
	                            getButton(IDialogConstants.OK_ID).setEnabled(true);
	                            getButton(IDialogConstants.CANCEL_ID).setEnabled(true);
	                        }
	                    });
	                }
	            }
	        });
			// Scheduling returns at once, so okPressed ends with the dialog still open and both
			// buttons disabled until done reports back.
			unzipVendorCatalogInBg.schedule();
    	}	
    }
    
    
    /**
     * Returns true only when the client text box names an existing entry that is not a directory
     * and whose path ends with ".zip". For example C:\gtc gives false because it is a directory,
     * and pkg.ZIP gives false because of case.
     */
    private boolean isZipFileSelected()
    {
    	boolean bIsZipFileSelected = false;
        
		File current_Dir = null;
		
    	String strXMLFilerLocation= m_gtcPackageClientFilePathTextBox.getText();
    	    		        	
    		current_Dir = new File(strXMLFilerLocation);
        
    		if( current_Dir.exists() && !current_Dir.isDirectory() )
    		{
    	    	if(strXMLFilerLocation.endsWith(zipFileType))
    	    	{
    			bIsZipFileSelected = true;
    	    	}
    		}
    		else
    		{
    			bIsZipFileSelected = false;
    	}
    	    		        	
    	return bIsZipFileSelected;
    }
    
    
	/**
	 * Runs the catalog lookup as an operation queued on the session, off the UI thread, and then
	 * opens the catalog selection dialog on the UI thread. strSelectedCatalog is not read; the
	 * lookup uses the field m_gtcPackageServerDirectory instead. The summary data is null for a
	 * pick made with the server browse button.
	 */
	private void importProductDataFromServerGTCPackage(final String strSelectedCatalog, 
			                                       final boolean isImport3DInGTCClasses,
			                                       final boolean isMapProductsToMRLClasses,
			                                       final MRMImportGTCPackageSummaryData theImportGTCPackageSummaryData) 
	{
		final AbstractAIFOperation op = new AbstractAIFOperation()
		{
			public void executeOperation() throws Exception 
			{
				ResourceManagement.CatalogInfo3 catalogInfo[] = getCatalogsFromGTCPackageServerDir();
				Image image = null;
				String rootClassID = null;
				boolean hasAssociatedProductRevision = false;
				
				// Null and an empty array are treated alike: both end in the "no package found"
				// message.
				if(catalogInfo != null && catalogInfo.length > 0) 
				{
					// Only the first catalog's root class is checked; if it is missing from
					// classification, the package must also be present in the hierarchy listing,
					// otherwise the import stops here.
					boolean classExists = m_session.getClassificationService().classExists(catalogInfo[0].vendorCatalogRootClassId);
					boolean needToImportHierarchy = false;
					if(!classExists)
					{
						
						if(!hasPackageHierarchy(catalogInfo[0].gtcPackageId))
						{
							MessageBox.post(Messages.MRMImportGTCPackageDialog_PackageDoesNotIncludeHierarchy,
			                                    Messages.MRMImportGTCPackageDialog_TITLE,
			                                    1);
							return;
						}
						// Tells the catalog dialog that the class hierarchy has to be imported
						// along with the catalog.
						needToImportHierarchy = true;
					}
					
					final Map<String, MRMImportVendorCatalogDataContainer> catalogsDataInfoContainer = new HashMap<String, MRMImportVendorCatalogDataContainer>();
					MRMImportVendorCatalogDataContainer importVendorCatalogContainer = null;

					for(int catIndex = 0; catIndex < catalogInfo.length; catIndex++) 
					{
						image = MRMHelper.getVendorIcon( catalogInfo[catIndex] );
						rootClassID = catalogInfo[catIndex].vendorCatalogRootClassId;
						// Counts STEP P21 files for one root class and directory, then reads that
						// class's entry from the returned map.
						int totalProducts = m_rmService.getStepP21FileCounts2( new String[] { catalogInfo[catIndex].vendorCatalogRootClassId }, new String[] { catalogInfo[catIndex].vendorCatalogRootDir } )
								.countMap.get( rootClassID ).intValue();

						if(totalProducts > 0)
						{
							// Becomes true if any catalog has at least one product, and stays true
							// for the rest of the loop.
							hasAssociatedProductRevision = true;
						}
						
						importVendorCatalogContainer = new MRMImportVendorCatalogDataContainer( catalogInfo[catIndex].vendorAcronym,
								                                                                catalogInfo[catIndex].vendorName,
								                                                                catalogInfo[catIndex].vendorCatalogVersion, 
								                                                                catalogInfo[catIndex].vendorCatalogLanguage,
								                                                                catalogInfo[catIndex].vendorCatalogDescription, 
								                                                                catalogInfo[catIndex].vendorCatalogShortDescription,
								                                                                catalogInfo[catIndex].vendorCatalogId,
								                                                                catalogInfo[catIndex].vendorCatalogRootClassId,
								                                                                catalogInfo[catIndex].vendorCatalogRootDir,
								                                                                image,
								                                                                catalogInfo[catIndex].gtcPackageCreationDate, 
								                                                                catalogInfo[catIndex].gtcHierarchyVersion,
								                                                                catalogInfo[catIndex].gtcPackageId,
								                                                                catalogInfo[catIndex].logoUrl,
								                                                                catalogInfo[catIndex].disclaimerText,
								                                                                catalogInfo[catIndex].gtcVersion,
								                                                                catalogInfo[catIndex].vendorHierarchyVersion,
								                                                                catalogInfo[catIndex].downloadSecurity,
								                                                                catalogInfo[catIndex].onlineConnectionConfiguration,
								                                                                totalProducts );
						
						// Keyed by package id, so two catalogs with the same id keep only the last
						// one.
						catalogsDataInfoContainer.put(catalogInfo[catIndex].gtcPackageId, importVendorCatalogContainer);
					}

					// These final copies are needed because the Runnable below may only capture
					// effectively final locals; rootClassID holds the last catalog's root class.
					final boolean hasAssociatedProductRevision_1 = hasAssociatedProductRevision;
					final String rootClassID_1 = rootClassID;
					final boolean needToImportHierarchy_1 = needToImportHierarchy;

					final Shell shell = AIFUtility.getActiveDesktop().getShell();
					// The dialog is created on the UI thread because executeOperation runs as a
					// queued session operation.
					shell.getDisplay().asyncExec( new Runnable()
					{
						public void run() 
						{
							MRMImportVendorCatalogDialog productCatalogDialog = new MRMImportVendorCatalogDialog( shell,
									                                                                              catalogsDataInfoContainer,
									                                                                              hasAssociatedProductRevision_1, 
									                                                                              rootClassID_1,
									                                                                              isImport3DInGTCClasses,
									                                                                              isMapProductsToMRLClasses,
									                                                                              true,
									                                                                              theImportGTCPackageSummaryData,
									                                                                              needToImportHierarchy_1, m_bPackagesUploadedOnServer ); 
							if( productCatalogDialog != null)
							{
								// setting here to false, to reset after using it for the first time
								m_bPackagesUploadedOnServer = false;
								
								if( productCatalogDialog.open() == IDialogConstants.OK_ID ) 
								{
									MRMImportVendorCatalogDataContainer importVendorCatalogData = productCatalogDialog.getSelVendorCatalogData();
									
									// The chosen root directory becomes the filter for the next
									// lookup.
									m_gtcPackageServerDirectory = importVendorCatalogData.getVendorCatalogRootDir();
									// The import dialog may already be closed, for example after a
									// server-mode OK, so the text box is updated only while it
									// still exists.
									if( !m_gtcPackageServerFilePathTextBox.isDisposed() )
									{
										m_gtcPackageServerFilePathTextBox.setText(importVendorCatalogData.getVendorCatalogShortDescription() + " (" + importVendorCatalogData.getGTCPackageId() + ")");   
									}
								}
							}
						}
					});
				} 
				else 
				{
					MessageBox.post(Messages.MRMImportGTCPackageDialog_No_GTCPackage_Found,
                            Messages.MRMImportGTCPackageDialog_TITLE,
                            1);								
				}	
			}
		};
		m_session.queueOperation(op);
	}	    
	
	/**
	 * Fetches all vendor catalog info from the service with mode 2 and keeps only the matching
	 * entries. When the flag is false, an entry matches if its root directory ends with
	 * m_gtcPackageServerDirectory; for example "pkgA" keeps /srv/gtc/pkgA but drops /srv/gtc/pkgB.
	 */
	private ResourceManagement.CatalogInfo3[] getCatalogsFromGTCPackageServerDir()
	{
		final ResourceManagement.GetVendorCatalogInfo3Response catalogInfoResponse = m_rmService.getVendorCatalogInfo3( 2 );
		final ResourceManagement.CatalogInfo3[] catalogInfo = catalogInfoResponse.catalogInfo;
		final int iCatalogCount = catalogInfo.length;
		
		// for the selected directory, get selected Catalog Info
		List<ResourceManagement.CatalogInfo3> result = new ArrayList<ResourceManagement.CatalogInfo3>();
		
		for( int icat = 0; icat < iCatalogCount; icat++ )
		{
			if(!m_bPackagesUploadedOnServer)
			{
				if(catalogInfo[icat].vendorCatalogRootDir.endsWith(m_gtcPackageServerDirectory))
				{
			        result.add( catalogInfo[icat] );
				}
			}
			else
			{
				// return all packages available on server directory
		        result.add( catalogInfo[icat] );
			}
		}
		
		// Returns null rather than an empty array when nothing matches; the caller checks for
		// both.
		if(result.size() == 0)
		{
			return null;
		}
		
		ResourceManagement.CatalogInfo3[] catalogInfoArr = result.toArray(new ResourceManagement.CatalogInfo3[result.size()]);
		return catalogInfoArr;
	}
	
	/**
	 * Linear scan of the catalog info returned for mode 1, which is true when any entry's package
	 * id equals gtcPackageId exactly.
	 */
	private boolean hasPackageHierarchy(String gtcPackageId)
	{
		ResourceManagement.GetVendorCatalogInfo3Response catalogInfoResponse = m_rmService.getVendorCatalogInfo3( 1 );
		ResourceManagement.CatalogInfo3[] catalogInfo = catalogInfoResponse.catalogInfo;
		
		for(ResourceManagement.CatalogInfo3 info : catalogInfo)
		{
			if(info.gtcPackageId.equals(gtcPackageId))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sets the directory filter used by the next catalog lookup.
	 */
	public void setGTCPackageServerDirectory(String serverDir)
	{
	    
		m_gtcPackageServerDirectory = serverDir;
	}	
	
	public String getGtcPackageFilePath() 
	{
		return m_gtcPackageFilePath;
	}		
}
