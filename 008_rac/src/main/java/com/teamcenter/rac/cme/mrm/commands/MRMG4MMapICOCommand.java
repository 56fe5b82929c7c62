/*
 * Maps classified ICOs to a target classification class, either one at a time or as a batch.
 * executeCommand takes the ICS application object and the table selection from the context. It
 * runs mapMultipleICOs when more than one row is selected outside the property pane, and
 * mapSingleICO otherwise. The single path warns about existing mappings found by a TOOL_COMP
 * search, lets the user pick a target class, collects item data through G4MItemDialog (returned
 * via itemDialogDataEntered), then calls mapICO and may import 3D models and copy datasets. The
 * batch path warns once for all ICOs, groups them by source class in a queued operation, then
 * opens MRMMapMultipleICOsDialog; instance fields carry state between these steps.
 */
package com.teamcenter.rac.cme.mrm.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MDataPane;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.InterfaceG4MItemDialogListener;
import com.teamcenter.rac.classification.common.commands.G4MItemDialog;
import com.teamcenter.rac.classification.common.dialogs.G4MCreateGraphicsHelper;
import com.teamcenter.rac.classification.common.table.G4MTable;
import com.teamcenter.rac.cme.mrm.dialogs.MRMMapMultiICOsDataInfoContainer;
import com.teamcenter.rac.cme.mrm.dialogs.MRMMapMultipleICOsDialog;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.manufacturing.ResourceManagementService;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This command implements the Map ICO feature.
 */

public class MRMG4MMapICOCommand 
extends AbstractAIFCommand
implements InterfaceG4MItemDialogListener
{

    /**
     * Every method reads the session, registry, ICS object and table from this context, so the
     * no-argument constructor leaves the command unusable until a context is set.
     */
    protected AbstractG4MContext m_context;
    private static final Logger logger = Logger.getLogger(MRMG4MMapICOCommand.class);
    /**
     * Sentinel returned by getDesiredTargetClassID when the user cancels the target selection;
     * mapSingleICO compares it by reference, which works because the constant itself is returned.
     */
    public static final String MAPPING_CANCELED = "###G4MMapICO_MAPPING_CANCELED###";  // Code for user canceled selecting target class ID
    protected Registry m_registry;

    //Class data members
    private InterfaceAIFComponent m_selectedICOs[] = null;
	/**
	 * Cursor position captured before any mapping starts, so every abort path in mapSingleICO can
	 * restore the context to it, and the multi-ICO dialog receives it.
	 */
	private int		m_currentCursorPosition = -1;
    private ICSApplicationObject m_icsAppObj = null;
    /**
     * True when the active view is the property data pane; mapSingleICO then maps the already
     * loaded ICO and reloads the result into this same context.
     */
    private boolean m_isSelPropertyTab = false;  
    /**
     * The item fields start as empty strings and are overwritten by itemDialogDataEntered;
     * mapSingleICO treats all of ID, revision and name being null as a cancel.
     */
    protected String m_itemID = ""; 
    protected String m_itemRevID = ""; 
    protected String m_itemName = ""; 
    protected String m_itemType = ""; 
    protected String m_itemDesc = ""; 
    /**
     * Set together with the class name by getDesiredTargetClassID and passed on to G4MItemDialog
     * by getDesiredItemData, so the selection must run before the item dialog.
     */
    private String m_selectedTargetClassID;
    private String m_selectedTargetClassName; 
    /**
     * Both flags come from the item dialog; copying datasets is on and 3D import is off until the
     * user's choice arrives.
     */
    protected boolean m_copyDatasets = true;
    protected boolean m_importModel = false;
    /**
     * Answer of the confirmation dialog in areICOsAlreadyMappedAndProceed; it is a field because
     * the Swing runnable writes it, and it is reset to -1 so a skipped dialog means proceed.
     */
    private int m_confirmationMessageRes = -1 ;
    

        /**
         * The constructor of the command.
         */
        public MRMG4MMapICOCommand()
        {
        }

        public MRMG4MMapICOCommand ( AbstractG4MContext argContext )
        {
            // The registry is taken from the context once here and supplies every message and
            // title string the command shows.
            m_context = argContext;
            m_registry = m_context.getRegistry();
        }

        public AbstractG4MContext getContext()
        {
            return m_context;
        }

        /**
         * The execution method of the command.
         */
        public void executeCommand()
        {
            logger.debug("MRMG4MMapICOCommand start ..." ); 
    		
            // The ICS application object holds the ICO that is currently loaded; both mapping
            // paths read and replace its state.
            m_icsAppObj = m_context.getICSApplicationObject();
            // Checked with instanceof against G4MDataPane, so any other active view counts as the
            // table or list view.
            m_isSelPropertyTab = m_context.getActiveUIFView() instanceof G4MDataPane;
            
            // get selected components.
           	G4MTable m_table = m_context.getTablePane().getG4MTable();
            // Saved before any read moves the cursor, so it can be restored later.
            m_currentCursorPosition = m_icsAppObj.getCursorPosition();
            // Without a table the selection keeps its previous value, which is null on a fresh
            // command, so control falls through to the single-ICO path.
            if ( m_table !=null )
            	m_selectedICOs = m_table.getSelectedComponents();
            
             // show MRMMapMultipleICOsDialog only if not in property panel, and multiple ICOs are
            // selected.
            
            if (m_selectedICOs!= null)       
            {
	            // Example: three rows selected in the table view give the batch path; three rows
	            // with the property pane active, or a single row, give the single path.
	            if ( m_selectedICOs.length > 1 &&  !m_isSelPropertyTab ) {
            		mapMultipleICOs();
                } else {
            		mapSingleICO();
                }
            } else {
            	// single selection 
            	mapSingleICO();
            }
		}
    
    /**
     * 
     * Maps multiple selected ICOs to the selected target class.
     */
    private void mapMultipleICOs()
    {
        // make sure all selected icos are to be mapped else no mapping
        if ( ! areICOsAlreadyMappedAndProceed() )
            return;           
		 // Create a container grouping the selected ICOs by source class
    
		 final HashMap mapICOsDataInfoContainer = new HashMap();
		 
         // collect the data of the selected icos, then display the map dialog
    	final AbstractAIFOperation op = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws Exception
            {
                // Holds the source class of the ICO just read; it is the key that groups ICOs into
                // one container per class.
                String classID = ""; 

                // Each read loads the ICO into the shared m_icsAppObj, so the class ID, instance
                // ID and UID below must be taken right after the read and before the next
                // iteration.
                for ( int i =0; i < m_selectedICOs.length; i++ ) {
                        
                        // get icm ICo data
                        m_icsAppObj.read( m_selectedICOs[i].getUid(), 
                                          m_context.getViewMode().equals( "Create" ) ? 
                                        0 : 16384 );
                                    
                        // A failed read or getClassId call is outside the inner try and ends the
                        // whole operation, while errors in the grouping step only post a message
                        // and move on to the next ICO.
                        classID = m_icsAppObj.getClassId();
                
                        try
                        {
                        	
                        	// Example: ICOs A and B of class C1 and ICO D of class C2 give two
                        	// containers; C1 is created from A and then gets B's ID and UID
                        	// appended, and C2 is created from D.
                        	MRMMapMultiICOsDataInfoContainer objectInfo = (MRMMapMultiICOsDataInfoContainer) mapICOsDataInfoContainer.get(classID);
                            if ( objectInfo == null)
                            {
                                // Mapping targets are asked for once per source class, when that
                                // class's first ICO creates its container.
                                String[][] mappingTargets = m_context.getClassificationService().askClassMappingTargets( classID, 0);
                                objectInfo = new MRMMapMultiICOsDataInfoContainer( classID,
                                                                           m_icsAppObj.getView().getClassName(),
                                                                            m_icsAppObj.getInstanceId(),
                                                                           m_icsAppObj.getInstanceUid(),
                                                                           mappingTargets );
                                // Later ICOs of the same class find this container and take the
                                // else branch.
                                mapICOsDataInfoContainer.put( classID, objectInfo );
                           }
                            else
                            {
                                objectInfo.getICOIDList().add( m_icsAppObj.getInstanceId() );
                                objectInfo.getICOUIDList().add( m_icsAppObj.getInstanceUid() );
                                
                            }
                                      				
                        }
                        catch ( Exception e ) {
                            MessageBox.post( e );
                        }
                }
                
            }
        };

		 // The listener shows a status message while the operation runs and opens the dialog after
		 // it ends, so the dialog always sees the fully built container map.
		 op.addOperationListener(new InterfaceAIFOperationListener()
		 {
			  //// start mapping operation
			  public void startOperation( String s )
			  {
					// Status text shown while the selected ICOs are being read and grouped.
					m_context.getSession().setStatus(Messages.MRMG4MMapICOCommand_STATUS);
			  }

			  //// end mapping operation      
			  public void endOperation()
			  {
				  // Display Map Multi Icos Dialog
				  final Shell shell = AIFUtility.getActiveDesktop().getShell();
				  // The dialog is SWT and must be built on the display thread, so it is posted
				  // with asyncExec instead of being opened from the operation callback.
				  shell.getDisplay().asyncExec( new Runnable()
				  {
					 public void run()
					 {
					   try 
						{
							// Receives the grouped containers, the context and the saved cursor
							// position; the actual mapping of the batch is left to this dialog.
							MRMMapMultipleICOsDialog dialog = new MRMMapMultipleICOsDialog( 
							shell, mapICOsDataInfoContainer,m_context, m_currentCursorPosition);
							
							if ( dialog != null ) 
								dialog.open();
	
						}
						catch ( Exception e )
						{
						// Errors while building or opening the dialog are shown to the user and
						// are not rethrown.
						MessageBox.post( e );
						}
					} 
				  });
			  }
		}
		);

		// Execute the operation
		m_context.getApplication().getSession().queueOperation( op );        
		// Logged right after queuing, so the queued operation and the dialog may still be running.
		logger.debug("MRMG4MMapICOCommand done" ); 
        
    }  // end mapMultipleICOs

    /**
     * Maps the selected ICO to the selected target class, using the item data
	 *  entered by the user in the item dialog.
    */
    public void mapSingleICO()
    {
    	// Stays null when the class has no mapping targets; holds MAPPING_CANCELED after a cancel.
    	String targetClassID = null;        

    	Debug.println("G4M", "MRMG4MMapICOCommand start map single ico ..." );

    	// Steps in this block can each end the mapping early; each early return except the
    	// TCException one first restores the saved cursor position.
    	try
         {
            // get properties of the selected ICO

            // Check if property panel tab is active or not
             if ( m_selectedICOs != null && m_selectedICOs.length == 1 && !m_isSelPropertyTab )
                 m_icsAppObj.read( m_selectedICOs[0].getUid(), 
                                   m_context.getViewMode().equals( "Create" ) ? 
		                           0 : 16384 );               
           	 
           		        	 
            // Check for already existing mappings of the selected object and ask if to do the mapping in this case.
            if ( !isICOAlreadyMappedAndProceed( m_icsAppObj ))
        	{   
                 // Declining the existing-mapping warning aborts the mapping and leaves the
                 // context at its original cursor position.
                 G4MCreateGraphicsHelper.resetContextCursorPosition( m_context, m_currentCursorPosition);
      	   		 return;

        	}

           // In the property pane the ICO is not reread, so this is the class of the ICO already
           // on display.
           String sourceClassID = m_icsAppObj.getClassId();
            
            Debug.println("G4M", "Source Class ID=" + sourceClassID );    
            // The result holds two parallel arrays, target class IDs and target class names, which
            // getDesiredTargetClassID reads by index.
            String[][] mappingTargets = m_context.getSession().getClassificationService().askClassMappingTargets( sourceClassID, 0);
            // May show a selection dialog when the class has several mapping targets.
            targetClassID = getDesiredTargetClassID( mappingTargets );
            
            // if user selected cancel from dialog stop mapping        
            if ( targetClassID == MAPPING_CANCELED )
            {
                // Cancel in the target class selection stops the mapping without a message.
                G4MCreateGraphicsHelper.resetContextCursorPosition( m_context, m_currentCursorPosition);
                return;
            }

           // Also exit if no mapping target has been defined for source class 
           if (targetClassID == null)
           {
                // The message is posted asynchronously on the SWT display thread and uses the
                // first workbench window's shell as parent, so the cursor reset and return below
                // do not wait for it.
                Display.getDefault().asyncExec( new Runnable()
      		   {
            	    public void run()
                    {            	
            	    	MessageBox.post( PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(),
                	    		m_registry.getString( "noMappingTarget" , "!!!There is no mapping target class defined for this source class." ),
                            m_registry.getString( "noMappingTarget.TITLE" ,"!!!No Target Class" ),
                			2 );
                    }
                } );
            
                 // A class without mapping targets aborts here after the message has been
                 // scheduled.
                 G4MCreateGraphicsHelper.resetContextCursorPosition( m_context, m_currentCursorPosition);
            	return;
            }

        }
        catch ( TCException localTCException )
        {
        // A TCException in the preparation steps is only written to the debug log; the user sees
        // no message and the cursor is not reset.
        Debug.println( "Exception in MRMG4MMapICOCommand.executeCommand()" + localTCException );      
        return;
        }
       
        // Display the dialog to collect data for target class (new ICOView)
        getDesiredItemData();
 
       // if user selected cancel - stop mapping        
       if (m_itemID == null && m_itemRevID == null && m_itemName == null)
       {
        	// All three null means the user left the item dialog without entering data.
        	G4MCreateGraphicsHelper.resetContextCursorPosition( m_context, m_currentCursorPosition);
        	return;
       }

       try
       {
            m_context.getApplication().getSession().setStatus(Messages.MRMG4MMapICOCommand_STATUS);
            // Captured before mapICO and before any reload, because loading the new ICO into this
            // context replaces its classified component; it is the source for the dataset copy.
            TCComponent sourceModelObj = m_context.getICSApplicationObject().getClassifiedComponent();
            TCComponent targetModelObj = null;
            // Map the selected element to the target class
            String newME = m_context.getICSApplicationObject().mapICO( targetClassID, m_itemID, m_itemRevID,
                                                                    m_itemName, m_itemType, m_itemDesc, m_copyDatasets );
           
            // The value returned by mapICO identifies the new ICO and is what load accepts below.
            Debug.println("G4M", "MRMG4MMapICOCommand mapICO() Complete! New ICO UID: " + newME);
            	
            // In the property pane the new ICO replaces the source in the current context, so the
            // user sees the result right away.
            if ( m_isSelPropertyTab)
            {
            	// After this load every getICSApplicationObject call refers to the new ICO, not
            	// the source.
            	m_context.load( newME );
                targetModelObj = m_context.getICSApplicationObject().getClassifiedComponent();
               
                // Import 3D
                if ( m_importModel )
                {
                    m_context.getApplication().getSession().setStatus(Messages.MRMG4MImport3DToICOCommand_STATUS);
                    ResourceManagementService rmservice = ResourceManagementService.getService((TCSession) m_context.getApplication().getSession());
                    // The STEP 3D import takes the instance ID of the new ICO; partial errors are
                    // shown on the active desktop and do not stop the rest of the mapping.
                    ServiceData serviceData = rmservice.importStep3DModels(new String[] {m_context.getICSApplicationObject().getInstanceId() });
                    if ( serviceData.sizeOfPartialErrors() > 0) 
                        SoaUtil.handlePartialErrors(serviceData,AIFUtility.getActiveDesktop());
                }
                
                // The view-changed event goes out only when a classification dialog exists in this
                // context.
                if ( m_context.getClassificationDialog() != null )
            	{
                	m_context.fireViewChanged( targetClassID);
                }
                // The modified event is fired for a single row, and only when the cursor position
                // is above zero.
                int cursorPos = m_context.getICSApplicationObject().getCursorPosition();
            	if ( cursorPos>0 )
            		m_context.fireInstanceModified(cursorPos, 
                                					1);

            } 
            else
            {
                try
                {

                    // Outside the property pane the new ICO is loaded only when its component is
                    // needed for the 3D import or the dataset copy; otherwise targetModelObj stays
                    // null.
                    if ( m_importModel || m_copyDatasets )
                    {
                        // A separate ICM context loads the new ICO so that the current context and
                        // its table stay on the source.
                        G4MUserAppContext targetContext = new G4MUserAppContext( m_context.getApplication(),  "ICM" );                       
                        targetContext.load( newME );
                        targetModelObj = targetContext.getICSApplicationObject().getClassifiedComponent();
                        if ( m_importModel )
                        {
                            targetContext.getApplication().getSession().setStatus(Messages.MRMG4MImport3DToICOCommand_STATUS);
                            ResourceManagementService rmservice = ResourceManagementService.getService((TCSession) m_context.getApplication().getSession());
                            ServiceData serviceData = rmservice.importStep3DModels(new String[] {targetContext.getICSApplicationObject().getInstanceId() });
                            if ( serviceData.sizeOfPartialErrors() > 0) 
                                SoaUtil.handlePartialErrors(serviceData,AIFUtility.getActiveDesktop());
                        }
                    }
                }
                catch ( Exception e )
                {
                	// Errors while loading the new ICO or importing models are only logged, and
                	// the mapping still goes on to the dataset copy and the ready status.
                	Logger.getLogger(MRMG4MMapICOCommand.class).error(e.getLocalizedMessage(), e );
                }
            }

            // Copies from the component captured before mapping to the new ICO's component loaded
            // in one of the branches above.
            if (m_copyDatasets)
            {
                G4MCreateGraphicsHelper.copyDirectModelDS(sourceModelObj, targetModelObj );
            }
            
            // Reached only when no TCException occurred; the error path leaves the status as it
            // was.
            m_context.getApplication().getSession().setReadyStatus();
		}  
       catch ( TCException localTCException )
       {
            // The error code and text of the TCException are shown to the user below as well as
            // logged.
            Debug.println( "Exception in ICSApplicationObject.mapICO()" + localTCException );
        
        	// Posted asynchronously on the SWT display thread, so the method logs its end before
        	// the error box appears.
        	Display.getDefault().asyncExec( new Runnable()
        			{
            	      public void run()
            	      {
            	    	  
            	    	  MessageBox.post( PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(),
            	                             m_registry.getString( "mappingError2.MESSAGE" ,"!!!Error Code:" ) + " " + 
            	                             localTCException.getErrorCode() + "\n" + localTCException.getError(),
            	                             m_registry.getString( "mappingError.TITLE" ,"!!!Mapping Error" ),
            	                             1 );
            	      }
                	} );
       }
       
       Debug.println( "G4M", "MRMG4MMapICOCommand done" );
          
        
    } // end mapSingleICO


	/**
	 *  Will handle multiple mapping target classes by letting the user select one target class as desired.
	 */
	protected String getDesiredTargetClassID(String[][] argTargetClasses)
	{
		// The argument is what we get from the model object. The first array will contain the
		//  target class IDs, the second one the corresponding target class names.
		if (argTargetClasses == null)	return null;

		// Index 0 holds the IDs and index 1 the names, in the same order, so a position in one
		// array matches the same position in the other.
		String[] tempTargetClassIDs = argTargetClasses[0];
		String[] tempTargetClassNames = argTargetClasses[1];

		// The selection dialog appears only with more than one target; otherwise the first entry
		// is taken without asking.
		if (argTargetClasses[0].length > 1)
		{
			// Each option gets a 1-based number in front so the chosen index can be read back from
			// the returned string.
			String[] lOptions = new String[tempTargetClassIDs.length];

			// Loop to fill the options array for the dialog
			for (int i = 0; i < tempTargetClassIDs.length; i++)
            {
                Debug.println("G4M", "Target Class " + i + ": ID=" + tempTargetClassIDs[i] + " Name=" +
                tempTargetClassNames[i]);	
				// Example: IDs {"T1","T2"} with names {"Mill","Drill"} give the options "1: T1 -
				// Mill" and "2: T2 - Drill".
				lOptions[i] = String.valueOf(i + 1) + ": " + tempTargetClassIDs[i] + " - " +
				tempTargetClassNames[i];
			}

			// Modal input dialog with the first option preselected; it returns the chosen option
			// string or null on cancel.
			String lUserSelection = (String) JOptionPane.showInputDialog( m_context.getApplication().getDesktop(),
			      m_registry.getString( "MappingTargetSelect",
					  "!!!There are multiple target classes for this ICO.\nPlease select the desired target class:"),
					  m_registry.getString( "MappingTargetSelect.TITLE","!!!Target Class Selection"),
					  JOptionPane.QUESTION_MESSAGE, null, lOptions, lOptions[0]);
			
			Debug.println("G4M", "Selected Target Class: " + lUserSelection);

            // User hit cancel 
			if (lUserSelection == null) 
            {
				// Both selected fields are cleared on cancel so that no earlier selection reaches
				// the item dialog.
				m_selectedTargetClassID = null;
				m_selectedTargetClassName = null;
				return MAPPING_CANCELED;
			}

			// Splitting "2: T2 - Drill" on ": " gives "2" first, so the index is 2 - 1 = 1 and the
			// result is "T2".
			String[] lSplits = lUserSelection.split(": ");
			
		    m_selectedTargetClassID = tempTargetClassIDs[Integer.parseInt(lSplits[0]) - 1]; 
		    m_selectedTargetClassName = tempTargetClassNames[Integer.parseInt(lSplits[0]) - 1];

			return tempTargetClassIDs[Integer.parseInt(lSplits[0]) - 1]; // -1 for the index offset
		}
		else	// Only one possible target class
        {
			// The case of a single target stores that target as the selection without showing a
			// dialog.
			m_selectedTargetClassID = tempTargetClassIDs[0];
			m_selectedTargetClassName = tempTargetClassNames[0];
			return tempTargetClassIDs[0];
        }
	}
    
    /**
	 *  Pops up a dialog that allows the user to enter the key fields 
	 *  of a business model object such as Part etc. / Tool Component etc.
	 */
	protected void getDesiredItemData()
	{
      
        // The item dialog is built with the target class chosen in getDesiredTargetClassID, so
        // that method must run first.
        TCSession aSession = m_context.getSession();
		AIFDesktop aDesktop = m_context.getApplication().getDesktop();
        
		G4MItemDialog lMapICOToBusinessModeObjectDialog = 
            new G4MItemDialog( aDesktop, aSession, 
                               null, m_selectedTargetClassID, m_selectedTargetClassName );
	
        if ( lMapICOToBusinessModeObjectDialog != null )
		{
			// This command registers itself as listener, so an OK in the dialog arrives through
			// itemDialogDataEntered and fills the item fields.
			lMapICOToBusinessModeObjectDialog.addG4MItemDialogListener( this );
			// mapSingleICO reads the item fields right after this call returns, so it sees
			// whatever itemDialogDataEntered has stored by then.
			lMapICOToBusinessModeObjectDialog.run();
		}
	}//end getDesiredItemData
	/**
	 *  Receives the item dialog data once the user has clicked OK in that dialog.
	 */
	public void itemDialogDataEntered( String argItemID, String argItemRev, String argItemName,
			                           String argItemType, String argItemDesc, 
                                       boolean aCopyDatasets, boolean aImportModel)
	{
		// Stores exactly what the dialog passes, nulls included; mapSingleICO checks ID, revision
		// and name for null to detect a cancel.
		m_itemID = argItemID;
		m_itemRevID = argItemRev;
		m_itemName = argItemName;
		m_itemType = argItemType;
		m_itemDesc = argItemDesc;		
        // The two flags set here decide whether mapSingleICO copies datasets and imports STEP 3D
        // models.
        m_copyDatasets = aCopyDatasets;
        m_importModel = aImportModel;

	}

    /**
     * Queries the target ICOs mapped from the given source ICO
     * 
     * @param sourceICOID     source ICO Id
     * 
     * @return the found target ICOs, or null if the search failed
     */
    protected ICSSearchResult[] getTargetMappedICOs( String sourceICOID ) 
    {
        // Two search properties: the first has a fixed value of zero and the second carries the
        // source ICO ID, so the search finds ICOs that refer to this source.
        ICSProperty clsProperties[]; 
     	clsProperties = new ICSProperty[2];
     	clsProperties[0] = new ICSProperty( -630, String.valueOf( 0 ) );
        clsProperties[1] = new ICSProperty( -40930, sourceICOID );
        ICSSearchResult[] targetICOs = null;
         
        try {
            // Searches the TOOL_COMP class with these properties and the given option value.
            targetICOs = m_context.getSession().getClassificationService().searchICOs( "TOOL_COMP", clsProperties,
                                                                                8 );
        } 
         catch ( TCException e ) {           		
            // On a TCException the error is logged and null is returned, and callers then treat
            // the ICO as unmapped.
            Logger.getLogger(MRMG4MMapICOCommand.class).error(e.getLocalizedMessage(), e );
        }
    
         // Both null and an empty array mean no existing mapping to the callers.
         return targetICOs;    
     }
     
     

    /**
     * - checks and asks user if to proceed if the specified the ICO has mappings  
     * 
     * @param icsAppObj the ICSApplicationObject
     * @return false if the user chose not to proceed, true otherwise
     */
    protected boolean isICOAlreadyMappedAndProceed( ICSApplicationObject icsAppObj)
    {
       
        // The instance ID of the loaded ICO is the key the target search looks for.
        String sourceICOId=icsAppObj.getInstanceId();
      
        // check for mappings of the selected object (should be one corresponding target)
        ICSSearchResult[] targetICOs = getTargetMappedICOs( sourceICOId );
		// Describes the first found target by its ICO ID and class ID; with several targets this
		// text is wrapped in the multi-target template.
		String strTargetInfo;
        //Check for already existing mappings and ask if to do the mapping in this case.  
		if ( 
		    targetICOs != null && targetICOs.length > 0 )
	        {
	            // The registry is read here without a default text, unlike the other message
	            // lookups in this class.
	            strTargetInfo = MessageFormat.format(
	                                m_registry.getString( "mappedTargetICOInfoSingle.TEXT" ),
	                                new Object[] { targetICOs[0].getIcoId(), targetICOs[0].getClassId() } );
	            // The final message holds the source ICO ID and the target description, built from
	            // a one-target or a multi-target template.
	            String strFinalMessage;
	            if ( targetICOs.length == 1 )
	            {
	                strFinalMessage = MessageFormat.format(
	                                m_registry.getString( "mappedSingleICOOneTarget.MESSAGE" ),
	                                new Object[] { sourceICOId, strTargetInfo } );
	                
	            }
	            else
	            {
	                // in case there are multiple all will be listed
	                strTargetInfo = MessageFormat.format(
	                                m_registry.getString( "mappedTargetICOInfoMulti.TEXT" ),
	                                new Object[] { strTargetInfo } );
	                strFinalMessage = MessageFormat.format(
	                                    m_registry.getString( "mappedSingleICOMultiTarget.MESSAGE" ),
	                                    new Object[] { sourceICOId, strTargetInfo } );
	               
	            }    
                
                //If no selected, don't proceed ....
                if ( JOptionPane.showConfirmDialog( m_context.getApplication().getDesktop(), strFinalMessage, 
                            m_registry.getString( "mappedICO.TITLE" ),
                            JOptionPane.YES_NO_OPTION ) == JOptionPane.NO_OPTION )
               {
                   // Only an explicit No stops the mapping; Yes or closing the dialog
                   // (CLOSED_OPTION) both go on with the mapping.
                   return false;
               }
           }
		// Also reached when no mapped targets were found or the search failed, so the user is
		// asked nothing.
		return true;
    }// end isICOAlreadyMappedAndProceed
    
    /**
     * - checks and asks user if to proceed if any of the selected icos has mappings  
     * 
     */
    private boolean areICOsAlreadyMappedAndProceed()
    {
    	// Builds one combined message for all selected ICOs so the user confirms once rather than
    	// once per ICO.
    	try
        {
         // check for mappings of selected objects 
           StringBuffer sbFinalMessage = new StringBuffer();
           // Stays null unless at least one selected ICO already has a mapping.
           String  strFinalMessage = null;            
           String strTargetInfo=null, strSourceInfo=null;
           // Reset on every call so that an answer from an earlier run cannot block this one.
           m_confirmationMessageRes = -1;
           
           // Each selection entry is cast to TCComponentICO, so every selected component must be
           // an ICO or the cast throws a ClassCastException that is not caught here.
           for ( int i =0; i < m_selectedICOs.length; i++ )
           {
               // The component's ID is used as the source ICO ID in the target search.
               String sourceICOId=((TCComponentICO) m_selectedICOs[i]).getId();
              
               // Runs one search per selected ICO, before any dialog is shown.
               ICSSearchResult[] targetICOs = getTargetMappedICOs( sourceICOId );
    
               // The source text is built for every ICO but appended only when that ICO has
               // targets.
               strSourceInfo = MessageFormat.format(
                               m_registry.getString( "sourceICOInfo.TEXT" ),
                               new Object[] { sourceICOId } );
                         
               //collect already existing mappings to ask the user once for all ICOs 
               
               if ( targetICOs !=null && 
                    targetICOs.length > 0 )
               {
                  // Uses the first found target for the description, as in
                  // isICOAlreadyMappedAndProceed.
                  strTargetInfo = MessageFormat.format(
                                    m_registry.getString( "mappedTargetICOInfoSingle.TEXT" ),
                                    new Object[] { targetICOs[0].getIcoId(), targetICOs[0].getClassId() } );
               
                   // A newline goes in only between entries, so the text neither starts nor ends
                   // with a blank line.
                   if ( sbFinalMessage.length()!=0 ) 
                   {
                       sbFinalMessage.append( "\n" );
                   }
                   
                   // Example: source S1 with one target adds its source line, a newline and the
                   // single-target text; S2 with two targets adds the same layout with the
                   // multi-target text.
                   if ( targetICOs.length == 1 )
                   {                	   
                	   // Source and target text are always appended as a pair, so entries in the
                	   // combined message never get split.
                	   sbFinalMessage.append( strSourceInfo );
                       sbFinalMessage.append( "\n" );    
                       sbFinalMessage.append( strTargetInfo );                	   
                   }
                   else
                   {
                       // in case there are multiple all will be listed
                       strTargetInfo = MessageFormat.format(
                                       m_registry.getString( "mappedTargetICOInfoMulti.TEXT" ),
                                       new Object[] { strTargetInfo } );
                      
                       
                       sbFinalMessage.append( strSourceInfo );
                       sbFinalMessage.append( "\n" );                       
                       sbFinalMessage.append( strTargetInfo );
                   }
              }     
           }// end for

           // An empty buffer means no selected ICO has a mapping; then no dialog appears and the
           // result stays -1.
           if ( !sbFinalMessage.toString().isEmpty() )
           {
           	  // The whole collected list is filled into a single template argument.
           	  strFinalMessage = MessageFormat.format(
        			   m_registry.getString( "mappedMultipleICOsOneOrMoreTarget.MESSAGE" ),
                       new Object[] { sbFinalMessage } );      
              // ask the user on the Swing event thread and wait for the answer
              final String finalStrMessage = strFinalMessage; 
              // invokeAndWait blocks the caller until the dialog is answered, so the check below
              // reads the final answer.
              SwingUtilities.invokeAndWait(new Runnable() {
                  public void run() {
                	  // The answer is stored in the field because a local variable cannot be
                	  // assigned from inside the anonymous Runnable.
                	  m_confirmationMessageRes =  JOptionPane.showConfirmDialog( m_context.getApplication().getDesktop(), finalStrMessage, 
                              m_registry.getString( "mappedICO.TITLE" ),
                              JOptionPane.YES_NO_OPTION );
                		  
                  }
              });
           }
        
           
        }
        catch(InvocationTargetException e)
        { 
        	// Failures in the dialog runnable are only logged; the result then stays -1 and the
        	// mapping goes on.
        	Logger.getLogger(MRMG4MMapICOCommand.class).error(e.getLocalizedMessage(), e );        	
        }catch(InterruptedException e )
        {
        	// An interruption while waiting is only logged, and the result then counts as proceed.
        	Logger.getLogger(MRMG4MMapICOCommand.class).error(e.getLocalizedMessage(), e );        
        }

        //If no selected, don't proceed ....
        if ( m_confirmationMessageRes == JOptionPane.NO_OPTION )
        {
        	// Only an explicit No cancels the batch; Yes, a closed dialog and the unchanged -1 all
        	// proceed.
        	return false;
        }
        
        // True means mapMultipleICOs goes on to queue the grouping operation for all selected
        // ICOs.
        return true;
    }// end areICOsAlreadyMappedAndProceed


}
