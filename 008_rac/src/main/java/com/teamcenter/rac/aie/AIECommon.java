package com.teamcenter.rac.aie;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.userpreferences.GeneralUIPanel;
import com.teamcenter.rac.kernel.TCAIEPersistentConnService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppDataModelDefinition;
import com.teamcenter.rac.kernel.TCComponentAppDataModelDefinitionType;
import com.teamcenter.rac.kernel.TCComponentConnection;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTool;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringViewerDialog;

import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * 
 * Provides common functionality for AIE connection-related commands.
 *
 */
public class AIECommon 
{
	/** The suggested width factor to use for the transaction log viewer.  A value
	 * of 2.0 means the viewer should be 2x as wide as the current parent frame.
	 */
	public static final double LOG_VIEWER_WIDTH_FACTOR  = 2.25;
	
	/**
	 * The suggested height factor to use for the transaction log viewer.  A value
	 * of 2.0 means the viewer should be 2x as tall as the current parent frame.
	 */
	public static final double LOG_VIEWER_HEIGHT_FACTOR = 1.00;
	
	/**
	 * Displays the transaction log in a popup dialog.
	 * 
	 * @param conn  the connection whose transaction log should be displayed
	 * @param parent  the current parent component
	 * @param reg  the registry to use
	 * @throws TCException if a severe error occurs
	 */
	public static void displayConnectionLog(final TCComponentConnection conn, final Frame parent, final Registry reg) 
	throws TCException
	{
	    String expDir = "";
	    final TCSession session;
        final boolean isEncapsulation;
	    
		session = (TCSession) conn.getSession();
		// Only encapsulations look up an export directory. Other connections pass expDir on with
		// its initial value.
		isEncapsulation = conn.isTypeOf("AIEEncapsulation");
		
		if (isEncapsulation)
		{   // Obtain the export directory
		    expDir = (session.getPreferenceService()).getStringValue("AIE_export_dir");
	        // An empty AIE_export_dir preference falls back to the general export directory.
	        if (expDir.isEmpty()) expDir = FileUtility.getExportDir();
		}
		
		// A connection that is not alive gets the same informational message as a failed log
		// fetch, and no dialog is shown.
		if (!conn.isAlive())
		{   // Protect against a disconnected connection
			MessageBox.post(parent,
					reg.getString("transactionLogFailed.MESSAGE"),
					reg.getString("information.TITLE"),
					2);
			return;
		}
		
		try
		{   // Display the log inside a popup dialog
			final File xactionLogFile = conn.getTransactionLogFile(expDir);
			// A null file shows no dialog and posts no message.
			if (xactionLogFile != null)
			{   // Display the dialog
				// The dialog is built and shown on the Swing event thread. The captured locals are
				// final so the anonymous Runnable can read them.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run() 
					{
						StringViewerDialog slv = new StringViewerDialog(parent, xactionLogFile);
						slv.centerToScreen(AIECommon.LOG_VIEWER_WIDTH_FACTOR, AIECommon.LOG_VIEWER_HEIGHT_FACTOR);
						slv.setVisible(true);
						
						// Delete the file when the application exits
						if (isEncapsulation) xactionLogFile.deleteOnExit();
					}
				});
			}
		}
		catch (Exception e)
		{   // Post a message that the log could not be obtained
			MessageBox.post(parent,
					reg.getString("transactionLogFailed.MESSAGE"),
					reg.getString("information.TITLE"),
					2);
		}
	}
	
	/**
	 * Imports pending data and cancels check-outs before a connection is deleted.
	 * 
	 * @param aieConnection  the connection to delete
	 * @param parent  the current parent component
	 * @return boolean  if it is OK to delete this cached connection
	 * @throws TCException if a severe error occurs
	 */
	public static boolean preDelete(final TCComponentConnection aieConnection, final Frame parent) 
	throws TCException
	{
        // Encapsulations may always be deleted. Other connections must first import their pending
        // data into the user's Newstuff folder and then cancel their check-outs.
        final boolean rc;
        
        rc = aieConnection.isTypeOf("AIEEncapsulation");
        if (rc)
        {   // Let the deletion happen
            return(true);
        }

        else
        {
            int iRC = RemoteManager.importOperation(aieConnection, aieConnection.getSession().getUser().getNewStuffFolder(),
                    parent, true);
            if (iRC == 0)
	            iRC = RemoteManager.cancelCheckoutsOperation(aieConnection, parent);
	            // This test is not nested in the one above. When the import returns non-zero, the
	            // cancel step is skipped and iRC still holds that non-zero result, so false is
	            // returned. True is returned only when both steps return 0.
	            if (iRC == 0)
	                return(true);
	            else
	                return(false);
        }
	}
	
	/**
	 * Imports the connection's data into the folder chosen from the selection and the preferences.
	 * 
	 * @param parent  the current parent component
	 * @param session  the current session
	 * @param aifCtxs  the array of AIFComponentContext objects
	 * @param conn  the selected connection
	 */
	public static void displayImportDialog(final Frame parent,      final TCSession session, 
	        							   final AIFComponentContext[] aifCtxs, final TCComponentConnection conn) 
	throws TCException
	{
	    final boolean isEncapsulation;
	    
	    isEncapsulation = conn.isTypeOf("AIEEncapsulation");
	    // Encapsulations have nothing to import; the whole method is skipped for them.
	    if (!isEncapsulation)
        {
            Integer nNoSelection;
            Integer nDoSelection;
            Vector dblSelectionsV = new Vector();
            TCComponentFolder[] filteredObjs = null;
            
		    // Extract the selected folders out of the contexts
            if (aifCtxs != null)
            {
                for (int iLoop = 0; iLoop < aifCtxs.length; iLoop++)
                {
                    InterfaceAIFComponent aifComp = aifCtxs[iLoop].getComponent();
                    // Only folders in the selection count as targets. Items, revisions and other
                    // components are ignored.
                    if (aifComp instanceof TCComponentFolder) dblSelectionsV.addElement(aifComp);
                }
            }
		    
            try {
	            int folderCount = dblSelectionsV.size();
	
                TCPreferenceService prefService =  session.getPreferenceService();
                // With no folder selected, WsoInsertNoSelectionsPref chooses the Newstuff folder,
                // the home folder, or no folder at all.
                if (folderCount <= 0) {
	                filteredObjs = new TCComponentFolder[1];
	                
		            // We have no folder selected
	                nNoSelection = prefService.getIntegerValue("WsoInsertNoSelectionsPref");
		            if (GeneralUIPanel.NOSELECTION_NEWSTUFF_FOLDER.equals(nNoSelection)) {
		                TCComponentFolder   xactionFolder = (TCComponentFolder) session.getUser().getNewStuffFolder();
		                filteredObjs[0] = (TCComponentFolder) xactionFolder;
		            } else if (GeneralUIPanel.NOSELECTION_ROOT_FOLDER.equals(nNoSelection)) {
		                TCComponentFolder   homeFolder = (TCComponentFolder) session.getUser().getHomeFolder();
		                filteredObjs[0] = (TCComponentFolder) homeFolder;
		            } else {
		                filteredObjs[0] = (TCComponentFolder) null;
		            }
	            } else {
	                // We have a selection of one or more folders 
	                nDoSelection = prefService.getIntegerValue("WsoInsertSelectionsPref");
	                // With folders selected, WsoInsertSelectionsPref chooses all selected folders,
	                // the Newstuff folder, or no folder at all.
	                if (GeneralUIPanel.SELECTION_ALL_SELECTED_FOLDER.equals(nDoSelection)) {
                        // One slot is kept per selected folder, in selection order. Only the first
                        // slot is passed to the import below.
                        filteredObjs = new TCComponentFolder[folderCount];
                        for (int folderIndex = 0; folderIndex < folderCount; ++folderIndex) {
	                        filteredObjs[folderIndex] = (TCComponentFolder) dblSelectionsV.elementAt(folderIndex);
	                    }
		            } else if (GeneralUIPanel.SELECTION_NEWSTUFF_FOLDER.equals(nDoSelection)) {
                        filteredObjs = new TCComponentFolder[1];
                        TCComponentFolder   homeFolder = (TCComponentFolder) session.getUser().getNewStuffFolder();
                        filteredObjs[0] = (TCComponentFolder) homeFolder;
		            } else {
                        filteredObjs = new TCComponentFolder[1];
		                filteredObjs[0] = (TCComponentFolder) null;
		            }
		        }
            }
            catch (TCException e)
            {
                MessageBox.post(parent, e);
                return;
            }
		    
			TCAIEPersistentConnService aieConnService = session.getTCAIEPersistentConnService();
		    
		    try
			{
				// The operation is started before the import. It is finished on both the success
				// path and the TCException path.
				aieConnService.startRMOperation(conn);
				
	            // Let the remote manager class "do it"
	            RemoteManager.importOperation(conn, filteredObjs[0], parent, false);

	            aieConnService.finishRMOperation(conn);
			}
			catch (TCException e)
			{   // Release the operation and report the problem
				aieConnService.finishRMOperation(conn);
	            MessageBox.post(parent, e);
			}
        }
	}

    /**
     * Displays the create new connection dialog box for the AIECreateNewConnCommand class.
     * 
     * @param parent  the current parent component
     * @param session  the current session
     * @return TCComponentConnection  the new connection, if applicable; null otherwise
     */
    public static TCComponentConnection displayCreateConnDialog(final Frame parent, final TCSession session) 
    {
        TCComponentConnection connection = null;
	    
	    BOMAIECreateNewConnDialog aieDlg = new BOMAIECreateNewConnDialog(parent, session);
	    // The result is null unless the user confirmed the dialog.
	    if (aieDlg.isOK())
	    {
	    	connection = aieDlg.getCreatedConn();
	    }
	    
	    return(connection);
    }
	
	/**
	 * Displays the export dialog box for the AIEExportCommand class.
	 * 
	 * @param parent  the current parent component
	 * @param session  the current session
	 * @param aifCtxs  the array of AIFComponentContext objects
	 * @param aieConnection  the selected connection
	 */
	public static void displayExportDialog(final Frame parent,      final TCSession session, 
										   final AIFComponentContext[] aifCtxs, final TCComponentConnection aieConnection) 
	throws TCException
	{
		final TCAIEPersistentConnService aiePsnConnService;
		final Registry                   reg;
		final Registry                   regExportToConnection;
		final boolean isPersistent;
		
		isPersistent = aieConnection.isTypeOf("AIEPersistentConnection");
		regExportToConnection = Registry.getRegistry("com.teamcenter.rac.commands.exporttoconnection.exporttoconnection");
		// Only persistent connections can be exported. For any other connection type this method
		// does nothing.
		if (isPersistent)
		{
		    aiePsnConnService = session.getTCAIEPersistentConnService();
		    
			reg = Registry.getRegistry(AIECommon.class);
		    
		    // The empty-selection check runs before the desktop is locked, so this early return
		    // needs no unlock.
		    if ((aifCtxs == null) || (aifCtxs.length == 0))
		    {   // We must make a selection in order to continue
		    	MessageBox.post(reg.getString("mustMakeItemSelection.MESSAGE"), 
		    				    regExportToConnection.getString("error.TITLE"),
		    				    4);
		    	return;
		    }
		    
			// The desktop stays locked from here until the dialog is opened. The error and
			// no-dataset exits below unlock it first.
			if (parent instanceof AIFDesktop) ((AIFDesktop) parent).setBusyAndLock(reg.getString("gettingDatasetsForExport"));
			
		    // This stays null when no definitions are returned. getAllDatasets then yields an
		    // empty array for every revision, and the export ends with the no-datasets message.
		    String[] appDataModelNames = null;
		    TCComponentAppDataModelDefinition[] appDataModelDefs;
		    TCComponentAppDataModelDefinitionType appDataModelDefType;
		    
		    try
		    {   // Get the current app data model definitions
			    appDataModelDefType = (TCComponentAppDataModelDefinitionType) session.getTypeComponent("AppDataModelDefinition");
			    appDataModelDefs    = appDataModelDefType.askRegisteredDatasettypes();
			    
			    if (appDataModelDefs != null)
			    {   // We retrieved at least one app data model.
				    appDataModelNames = new String[appDataModelDefs.length];
				    for (int iLoop = 0; iLoop < appDataModelDefs.length; iLoop++)
				    {   // Keep the dataset type name of each definition
					    appDataModelNames[iLoop] = appDataModelDefs[iLoop].getStringProperty("dataset_type_name");
				    }
			    }
		    }
		    catch (TCException e)
		    {   // Release the desktop before passing the error on
				// The lock is released before the exception is rethrown, so a failed definition
				// lookup does not leave the desktop busy.
				if (parent instanceof AIFDesktop) ((AIFDesktop) parent).setIdleAndUnlock();
			    
				throw e;
		    }
		    
		    ///////////////////////////////
		    // Loop through the selections
		    ///////////////////////////////
		    final Vector datasetV;
		    // These three vectors are parallel: entry i of the dataset, revision and flag vectors
		    // describe one export row. Every branch below must add to all three together, or the
		    // typed arrays built later will pair datasets with the wrong revision or flag.
		    final Vector revV;
		    final Vector assyRootFromFolderV;
		    
		    datasetV             = new Vector();
		    revV                 = new Vector();
		    assyRootFromFolderV  = new Vector();
		    InterfaceAIFComponent aifComp;
		    InterfaceAIFComponent itemRev2;
		    TCComponentItem item;
		    TCComponentItemRevision itemRev;
		    TCComponent[]     relatedRev;
		    TCComponentDataset[] matchingDsets;
		    AIFComponentContext[] children;
		    
		    try
		    {
		    for (int iLoop = 0, len = aifCtxs.length; iLoop < len; iLoop++)
		    {
		    	aifComp = aifCtxs[iLoop].getComponent();
				itemRev2 = ((AIFComponentContext) aifCtxs[iLoop]).getParentComponent();
				
		    	if (aifComp instanceof TCComponentFolder)
		    	{   // Collect the folder's children
		    		int iLoop2;
		    		int count;
		    		
		    		try
		    		{
		    			// If reading the folder's children fails, the export is cancelled, the
		    			// desktop is unlocked, the error is posted and the method returns.
		    			count = aifComp.getChildrenCount();
		    			children = aifComp.getChildren();
		    		}
		    		catch (Exception e)
		    		{	// try to cleanup the primary connection
		    			aiePsnConnService.cancelExport(aieConnection);
			            if (parent instanceof AIFDesktop) ((AIFDesktop) parent).setIdleAndUnlock();
		    			
		    			MessageBox.post(e);
		    			return;
		    		}
		    		
		    		for (iLoop2 = 0; iLoop2 < count; iLoop2++)
		    		{
		    			aifComp = children[iLoop2].getComponent();
		    			
		    			if (aifComp instanceof TCComponentItem)
		    			{   // Get the item revision
				            item    = (TCComponentItem) aifComp;
				            // This is null when the rule lookup failed. That item is skipped, and
				            // getConfiguredRev has already unlocked the desktop and posted the
				            // error.
				            itemRev = AIECommon.getConfiguredRev(parent, item);
				            
				            if (itemRev != null)
				            {
				            relatedRev = itemRev.getRelatedComponents("structure_revisions");
		    				
				            // Collect all datasets of interest
				            matchingDsets = AIECommon.getAllDatasets(parent, itemRev, appDataModelNames);
				            int iLoop3;

		    				for (iLoop3 = 0; iLoop3 < matchingDsets.length; iLoop3++)
		    				{   
				            	datasetV.addElement(matchingDsets[iLoop3]);
		    					revV.addElement(itemRev);
		    					// A dataset found through a folder is flagged as an assembly root
		    					// only when its revision has at least one structure revision.
		    					// Datasets that are selected directly always get false.
		    					assyRootFromFolderV.addElement(Boolean.valueOf(relatedRev.length > 0));
		    				}
				            }
		    			}
		    			
		    			else if (aifComp instanceof TCComponentItemRevision)
		    			{
		    				itemRev = (TCComponentItemRevision) aifComp;
				            relatedRev = itemRev.getRelatedComponents("structure_revisions");
		    				
				            // Collect all datasets of interest
				            matchingDsets = AIECommon.getAllDatasets(parent, itemRev, appDataModelNames);
				            int iLoop3;

		    				for (iLoop3 = 0; iLoop3 < matchingDsets.length; iLoop3++)
		    				{   
				            	datasetV.addElement(matchingDsets[iLoop3]);
		    					revV.addElement(itemRev);
		    					assyRootFromFolderV.addElement(Boolean.valueOf(relatedRev.length > 0));
		    				}
		    			}
		    		}
		    	}
		    	
		    	else if (aifComp instanceof TCComponentItem)
		    	{	// Collect all datasets associated with this item revision
		            item    = (TCComponentItem) aifComp;
		            itemRev = AIECommon.getConfiguredRev(parent, item);
		            
		            
		            if (itemRev != null)
		            {
			            // Collect all datasets of interest
			            matchingDsets = AIECommon.getAllDatasets(parent, itemRev, appDataModelNames);
			            int iLoop3;

			            for (iLoop3 = 0; iLoop3 < matchingDsets.length; iLoop3++)
			            {	// The current entry does not get any special treatment
			            	datasetV.addElement(matchingDsets[iLoop3]);
			            	revV.addElement(itemRev);
			            	assyRootFromFolderV.addElement(Boolean.FALSE);
			            }
		            }
		    	}
		    	
		    	else if (aifComp instanceof TCComponentItemRevision)
		    	{	// Collect all datasets associated with this item revision
		            itemRev = (TCComponentItemRevision) aifComp;
		            
		            // Collect all datasets of interest
		            matchingDsets = AIECommon.getAllDatasets(parent, itemRev, appDataModelNames);
		            int iLoop3;

		            for (iLoop3 = 0; iLoop3 < matchingDsets.length; iLoop3++)
		            {	// The current entry does not get any special treatment
		            	datasetV.addElement(matchingDsets[iLoop3]);
		            	// aifComp is the same object as itemRev here, so the revision vector still
		            	// receives the revision that owns these datasets.
		            	revV.addElement(aifComp);
		            	assyRootFromFolderV.addElement(Boolean.FALSE);
		            }
		    	}
		    	
		    	else if (aifComp instanceof TCComponentDataset)
		    	{   // A dataset is only taken when its parent is an item revision
		    		// A selected dataset is kept only when its context parent is an item revision
		    		// and the dataset is among that revision's datasets of a registered
		    		// application data model. Otherwise it is silently dropped.
		    		if (itemRev2 instanceof TCComponentItemRevision)
		    		{   // We are going to validate that the current dataset is derived from this item rev
		    	        matchingDsets = AIECommon.getAllDatasets(parent, (TCComponentItemRevision) itemRev2, appDataModelNames);
		    	        int iLoop3;
		    	        
		    	        for (iLoop3 = 0; iLoop3 < matchingDsets.length; iLoop3++)
		    	        {
		    	        	if (matchingDsets[iLoop3].equals(aifComp))
		    	        	{
		    	        		datasetV.addElement(aifComp);
		    					revV.addElement(itemRev2);	                          // The parent revision is kept
		    					assyRootFromFolderV.addElement(Boolean.FALSE);
		    					// Stop at the first match so the dataset is added only once.
		    					break;
		    	        	}
		    	        }
		    		}
		    	}
		    }
		    
		    }
		    catch (TCException e)
		    {   // Release the desktop before passing the error on
		    	if (parent instanceof AIFDesktop) ((AIFDesktop) parent).setIdleAndUnlock();
		    	
		    	throw e;
		    }
		    
		    /////////////////////////////////////////////////
		    // Make sure that we have at least one dataset
		    /////////////////////////////////////////////////
		    if (datasetV.isEmpty())
		    {
		    	if (parent instanceof AIFDesktop) ((AIFDesktop) parent).setIdleAndUnlock();
		    	
		    	MessageBox.post(reg.getString("noDatasetsFoundForSelection.MESSAGE"),
		    				    reg.getString("noDatasets.TITLE"), 
		    				    4);
		    	return;
		    }
		    
		    /////////////////////////////////////////
		    // Move from vectors to typed component
		    /////////////////////////////////////////
		    int len;
		    int iLoop;
		    TCComponentDataset[]     datasetsArray;
		    TCComponentItemRevision[] itemRevsArray;
		    boolean[]                 assyRootFlagsArray;
		    
		    len                = datasetV.size();
		    datasetsArray      = new TCComponentDataset[len];
		    itemRevsArray      = new TCComponentItemRevision[len];
		    assyRootFlagsArray = new boolean[len];
		    
		    for (iLoop = 0; iLoop < len; iLoop++)
		    {
		    	datasetsArray[iLoop]      = (TCComponentDataset) datasetV.get(iLoop);
		    	itemRevsArray[iLoop]      = (TCComponentItemRevision) revV.get(iLoop);
		        assyRootFlagsArray[iLoop] = ((Boolean) assyRootFromFolderV.get(iLoop)).booleanValue();
		    }
		    
	    	// The desktop is unlocked before the dialog is created, so the user can work with the
	    	// dialog.
	    	if (parent instanceof AIFDesktop) ((AIFDesktop) parent).setIdleAndUnlock();
		    
	    	try
	    	{   // Start the persistent connection, if necessary
	            // The operation is started before the dialog opens. Both exit paths below cancel
	            // the export and finish the operation, whether the user confirms or cancels.
	            aiePsnConnService.startRMOperation(aieConnection);
	            
	            
			    BOMAIEExportRootsDialog aieDlg = new BOMAIEExportRootsDialog(parent, datasetsArray, itemRevsArray, assyRootFlagsArray, aieConnection);

	            
			    if (aieDlg.isOK())
			    {   // Validate the results from the dialog and act/output as necessary
			    	
				    TCComponentConnection  connection    = aieDlg.getSelectedConnection();
					
				    int             exportRule = aieDlg.getExportRule();
					TCComponentDataset[]     datasets   = aieDlg.getDatasets();
					TCComponentItemRevision[] itemRevs   = aieDlg.getItemRevs();
					boolean[]                 assyRootFromFolderFlags = aieDlg.getAssyRootFromFolderFlags();

					TCComponentTool[]    tools      = aieDlg.getTools();
					TCComponentTcFile[][] fmsFilesArr = aieDlg.getTcFiles();
					int[]             actionsArray     = aieDlg.getRequestedAction();
					String sChangeID = aieDlg.getchangeID();
					String sComments = aieDlg.getComments();

		            boolean bbatch  =aieDlg.okToBatchExport();

		           boolean bAchiveRequested = aieDlg.isAchiveRequested();
		           
		            
		            
		            if (!bbatch)
		            {
		            // A non-batch export passes false for the batch and email switches and empty
		            // strings for the batch date, time, server, user and password.
		            RemoteManager.exportOperation(connection, datasets, itemRevs, assyRootFromFolderFlags,
		            		                                  fmsFilesArr, tools, actionsArray, exportRule, 
		            		                                  sChangeID, sComments, parent, false, false, "", "", "", "", "",bAchiveRequested);
		            }
		            
		            else
		            {
		            	boolean bEmail  = aieDlg.okToemailNotify();
				    	
				    	String sBatchDate=aieDlg.getbatchDate();
				    	String sBatchTime=aieDlg.getbatchTime();
				    	String sBatchServer  = aieDlg.getbatchServer();
				    	String sBatchUser  = aieDlg.getbatchUser();
				    	String sBatchPass  = aieDlg.getbatchPassword();
				    	
		            	RemoteManager.exportOperation(connection, datasets, itemRevs, assyRootFromFolderFlags,
                                fmsFilesArr, tools, actionsArray, exportRule, 
                                sChangeID, sComments, parent, bbatch, bEmail, sBatchDate, sBatchTime, sBatchServer, sBatchUser, sBatchPass, bAchiveRequested);
		            }
			    }
			    
			    // Cancel the persistent connection service
			    aiePsnConnService.cancelExport(aieConnection);
			    aiePsnConnService.finishRMOperation(aieConnection);
	    	}
	    	catch (Exception e)
	    	{
	            aiePsnConnService.cancelExport(aieConnection);
	            aiePsnConnService.finishRMOperation(aieConnection);
	            
	            MessageBox.post(e);
	    	}
		}
	}

	/**
	 * Updates the connection data for the given request type.
	 * 
	 * @param parent  the current parent component
	 * @param session  the current session
	 * @param conn  the selected connection
	 * @param requestType  the type of request to perform
	 */
	public static void performUpdate(final Frame parent, final TCSession session, 
										   final TCComponentConnection conn, final int requestType) 
	throws TCException
	{
	    final boolean isEncapsulation;
	    
	    isEncapsulation = conn.isTypeOf("AIEEncapsulation");
	    // Encapsulations are not updated; the method does nothing for them.
	    if (!isEncapsulation)
        {
			TCAIEPersistentConnService aiePsnConnService = session.getTCAIEPersistentConnService();
		    
		    try
			{
				// The operation is started before the update. It is finished on both the success
				// path and the TCException path.
				aiePsnConnService.startRMOperation(conn);
				
	            // Let the remote manager class "do it"
	            RemoteManager.updateConnectionData(parent, session, conn, requestType);

	            aiePsnConnService.finishRMOperation(conn);
			}
			catch (TCException e)
			{   // Release the operation and report the problem
				aiePsnConnService.finishRMOperation(conn);
	            MessageBox.post(parent, e);
			}
        }
	}
	
	/**
	 * Return the revision configured by the default revision rule, or the
	 * latest revision if the rule configures none.
	 * 
	 * @param parent The current parent component.
	 * @param item The item.
	 * 
	 * @return TCComponentItemRevision The resulting item revision, or null on failure.
	 */
	private static TCComponentItemRevision getConfiguredRev(Frame parent, TCComponentItem item)
	{
		TCSession session = (TCSession) item.getSession();

		TCComponentRevisionRuleType    revRuleType        = null;
		TCComponentRevisionRule        revRule            = null;
		TCComponentItemRevision  revCompon         = null;

		try
		{
			revRuleType = (TCComponentRevisionRuleType) session.getTypeComponent("RevisionRule");
			
			// Get the default revision rule
			revRule = (TCComponentRevisionRule) revRuleType.getDefaultRule();
			
			// Get the revision configured by the rule
			revCompon = (TCComponentItemRevision) item.getConfiguredItemRevision(revRule);
			
			// If revCompon is null then use the latest item revision
			if (revCompon == null) revCompon = (TCComponentItemRevision) item.getLatestItemRevision();
		}
		catch (Exception e)
		{            
            // On failure the desktop is unlocked and the error is posted. The method returns null,
            // so callers must check the result.
            if (parent instanceof AIFDesktop) ((AIFDesktop) parent).setIdleAndUnlock();
            
			MessageBox.post(parent, e);
		}
		
		return(revCompon);
	}
	
	/**
	 * Return all the datasets associated with any of the given application data models.
	 * 
	 * @param parent The current parent component.
	 * @param itemRev The item revision.
	 * @param appDataModelNames The dataset type names of the application data models.
	 * 
	 * @return TCComponentDataset[] The array of datasets.
	 */
	private static TCComponentDataset[] getAllDatasets(Frame parent, TCComponentItemRevision itemRev,
	                                                   String[] appDataModelNames)
	{
		TCSession session = itemRev.getSession();

		TCComponentAppDataModelDefinitionType appDataModelDefType = null;
		TCComponentDataset[]         matchingDsets       = null;
		
		Vector datasetV = new Vector();

		try
		{
			appDataModelDefType = (TCComponentAppDataModelDefinitionType) session.getTypeComponent("AppDataModelDefinition");
			
			int iLoop;
			int iLoop2;
			
			// Datasets from each data model name are appended in name order. A dataset matched
			// under two names is added twice, because no de-duplication is done.
			if (appDataModelNames != null)
			{
				for (iLoop = 0; iLoop < appDataModelNames.length; iLoop++)
				{	// Add the current collection of datasets to the general collection
					matchingDsets = appDataModelDefType.askMatchingDatasetsUnderItemrev(session, appDataModelNames[iLoop], itemRev);
					
					if (matchingDsets != null)
					{	// Only add if we have one or more datasets
						for (iLoop2 = 0; iLoop2 < matchingDsets.length; iLoop2++)
						{	// Add the current dataset to the list
							datasetV.addElement(matchingDsets[iLoop2]);
						}
					}
				}
			}
		}
		catch (TCException e)
		{	// Post a diagnostic message
            // After an error, datasets gathered before the failure are still returned.
            if (parent instanceof AIFDesktop) ((AIFDesktop) parent).setIdleAndUnlock();
            
			MessageBox.post(parent, e);
		}
		
		// Extract the vector's contents into an array
		matchingDsets = new TCComponentDataset[datasetV.size()];
		for (int iLoop = 0; iLoop < datasetV.size(); iLoop++)
		{
			matchingDsets[iLoop] = (TCComponentDataset) datasetV.elementAt(iLoop);
		}
		
		return(matchingDsets);
	}
}
