/*
 * Shows the 2D-viewable datasets attached to a BOM line's item revision in an embedded 2D viewer
 * and adds a snapshot toolbar. The toolbar can switch between several datasets or open a snapshot
 * dialog. When the base class reports datasets, datasetsAvailable picks one and runs a
 * DownloadOperation. That operation creates the viewer on first use, downloads the dataset's files
 * into a working directory and loads them. After most events a toolbar refresh is scheduled,
 * unless the viewer has shut down. Session component events watch for newly attached Image
 * datasets. closeSignaled sets the shutdown flag, detaches listeners and deletes the working
 * directory.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.attachments.AbstractBOMLineAttachmentList;
import com.teamcenter.rac.common.cme.InterfaceAssetDatasetCollection;
import com.teamcenter.rac.common.cme.InterfaceViewerFocusHandler;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.common.tcviewer.TwoDViewer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;
import com.teamcenter.rac.psebase.snapshots2D.operations.ApplySnapshotOperation;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.ugs.plmvis.components.TC2DSnapshots;
import com.ugs.plmvis.components.ToolbarButtonPressEvent;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import com.ugs.plmvis.components.ViewerFocusEvent;
import com.ugs.plmvis.components.ViewerFocusListener;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;

public class TwoDBOMLineViewer extends AbstractBOMLineAttachmentList implements ToolbarButtonPressListener, InterfaceAssetDatasetCollection, InterfaceAIFComponentEventListener, ViewerFocusListener  {
	
	private AbstractAIFUIApplication application = null;
	private TCSession session = null;
	private TCViewerPanel viewerPanel = null;
	private Registry registry = null;
	private TwoDViewer viewer = null;
	/**
	 * Reset to 0 by initialize and closeSignaled, then replaced by the level the created viewer
	 * reports.
	 */
	private int licenseLevel;
	private TC2DSnapshots toolbar = null;
	/**
	 * Directory that holds the displayed dataset's downloaded files; it is emptied and removed
	 * before each new download and on close.
	 */
	private String workingDirectory = null;
	/**
	 * Dataset now displayed, or null while loading, after a failed load or when there is none;
	 * DownloadOperation compares it by identity to skip reloading.
	 */
	private TCComponentDataset currentDataset = null;
	private SnapshotDialogManager snapshotDialogManager = null;
	/**
	 * Set after the first initialize call even if creating the viewer threw, so DownloadOperation
	 * does not call initialize again.
	 */
	private boolean viewerInitialized = false;
	/**
	 * Set once by closeSignaled; every scheduled toolbar refresh checks it first.
	 */
	private Boolean viewerShutdown = false;
	/**
	 * Guards against registering this object as a toolbar listener more than once.
	 */
	private boolean toolbarInitialized = false;
	/**
	 * Compared by identity in datasetsAvailable, so the same revision reported again does not
	 * reload its dataset.
	 */
	private TCComponentItemRevision currentItemRevision = null;
	private InterfaceViewerFocusHandler focusHandler;
	
	public static String DATASET_TYPE = "Vis_Snapshot_2D_View_Data";
	
	/**
	 * Constructor
	 * 
	 * @param application the application
	 * @param session the session
	 * @param viewerPanel the viewer panel
	 */
	public TwoDBOMLineViewer(AbstractAIFUIApplication application, TCSession session, TCViewerPanel viewerPanel){
		super(session, application);
		this.application = application;
		this.session = session;
		this.viewerPanel = viewerPanel;
		// The registry must be loaded before collectTypes, which reads it.
		registry = Registry.getRegistry(this);
		collectTypes();
		// Hides an open snapshot dialog whenever the panel's hierarchy changes and the panel is no
		// longer showing.
		viewerPanel.addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(final HierarchyEvent event){
				visibilityChanged(event);
			}
		});
		
		// Paired with the removal in closeSignaled; until then, processComponentEvents receives
		// every session component event.
		session.addAIFComponentEventListener(this);
	}
	
	
	private void visibilityChanged(HierarchyEvent event){
		// After closeSignaled, viewerPanel is null, so a late hierarchy event does nothing.
		if ( viewerPanel != null ){
			if ( viewerPanel.isShowing() == false && snapshotDialogManager != null && snapshotDialogManager.isDialogShown() ){
				snapshotDialogManager.hideDialog();
			}
		}
	}
	
	/**
	 * The handler is stored for viewerFocus and is passed to every SnapshotDialogManager created
	 * later.
	 */
	public TwoDBOMLineViewer(AbstractAIFUIApplication application, TCSession session, TCViewerPanel viewerPanel,InterfaceViewerFocusHandler viewerHandler) {
        this(application, session, viewerPanel);
		focusHandler = viewerHandler;
	}
	
	
	public void viewerFocus(ViewerFocusEvent event) {
        focusHandler.handleFocusChange();
    }
	
	/**
	 * Just collect types.
	 */
	private void collectTypes(){
		// A registered type is kept only if its ".VIEWPANEL" entry ends with "TCTwoDViewer" and it
		// is none of the four names excluded below (case-insensitive), so "se part" is dropped
		// even with a 2D panel.
		String[] viewers = registry.getStringArray("DatasetViewer.TYPES");
		List<String> types = new ArrayList<String>();
		for ( int index = 0; index < viewers.length; index++ ){
			// Keep only the types shown in the 2D viewer, except the excluded ones below.
			// Dataset Type "Vis_Snapshot_2D_View_Data" belongs to Snapshot and not a viewer types
			if(!viewers[index].equalsIgnoreCase("Vis_Snapshot_2D_View_Data") 
					 && !viewers[index].equalsIgnoreCase("SE Part") && !viewers[index].equalsIgnoreCase("BOMView Revision")
					 && !viewers[index].equalsIgnoreCase("SE SheetMetal")
             && registry.getString(viewers[index]+".VIEWPANEL").endsWith("TCTwoDViewer")){
				types.add(viewers[index]);
			}
		}
		
		// The filtered names are handed to the base class through its interestedTypes field.
		super.interestedTypes = types.toArray(new String[0]);
	}
	
	/**
	 * Create the 2D viewer and the toolbar.
	 */
	private void initialize(){
		// Creates the navigator 2D viewer, records its license level and registers for focus
		// events; if anything throws, the panel switches to its no-registered-viewer state.
		licenseLevel = 0;
		try{
			// Create the viewer.
			if ( viewer == null ){
				if ( viewer == null ){
					// The navigator flag is set statically before the viewer is constructed.
					TwoDViewer.isNavigatorViewer(true);
					viewer = new TwoDViewer(licenseLevel,true);
					licenseLevel = viewer.getLicenseLevel();
					viewer.addViewerFocusListener(this);
					viewer.updateViewer(true);
				}
				else{
					licenseLevel = viewer.getLicenseLevel();
					viewer.getTwoDViewerToolbar().updateToolbarLevel(licenseLevel);
					viewer.getTwoDViewerToolbar().updateVISMenuItemsState();
				}
			}
			else if ( viewerPanel != null ){
				viewerPanel.setNoPortalViewerLicense();
			}
		}
		catch(Exception exception){
			if ( viewerPanel != null ){
				viewerPanel.setNoRegisteredViewer();
			}
		}
		
		// The toolbar is fetched later on the UI queue because it is read from the viewer after
		// creation.
		if( !viewerShutdown ){
			Utilities.invokeLater(new Runnable() {
				public void run() {
					initializeSnapshotToolbar();				
				}
			});
		}
		
		viewerInitialized = true;
		
		// Fired after the viewer exists (or failed), so listeners of this event run once per
		// initialize call.
		ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/cme/TwoDViewCreationCompleted", new Object[0] );
	}
	
	/*
	 * If the toolbar is selected, process the events.
	 * @param event the toolbar event object
	 */
	public void toolbarButtonPress(ToolbarButtonPressEvent event){
		// Presses are ignored until the toolbar has been fetched, and only events whose English
		// toolbar name matches the snapshot toolbar are handled.
		if ( toolbar != null ){
			int commandID = event.getCommandID();
			if ( event.getEnglishToolbarName().equals(toolbar.getToolbarName()) == true ){
				// Command 9341 is the button initializeSnapshotToolbar enables only when two or
				// more datasets exist; command 9340 opens the snapshot dialog.
				if ( commandID == 9341 ){
					selectDataset();
				}
				else if ( commandID == 9340 ){
					showSnapshotDialog();
				}
			}
		}
	}
	
	/*
	 * Get the dataset to use for a snapshot. It can be different that the displayed dataset. Returns null if no
	 * snapshot dialog manager is available.
	 * @return the dataset
	 */
	public TCComponentDataset getSelectedSnapshotDataset(){
		TCComponentDataset dataset = null;
		
		// The manager is created here only when a viewer, revision and displayed dataset all
		// exist; otherwise the method returns null.
		if ( snapshotDialogManager == null && viewer != null && currentItemRevision != null && currentDataset != null ){
			snapshotDialogManager = new SnapshotDialogManager(application, session, viewer,focusHandler);
			if ( snapshotDialogManager != null  ){
				snapshotDialogManager.initalize();
			}	
		}
		
		if ( snapshotDialogManager != null ){
			// The current revision and dataset are pushed before each query, so the answer
			// reflects what is displayed now.
			snapshotDialogManager.setItemRevision(currentItemRevision);
			snapshotDialogManager.setDataset2D(currentDataset);
			
			dataset = snapshotDialogManager.getSelectedSnapshotDataset();
		}
		
		return dataset;
	}
	
	
	
	/**
	 * Show the dataset selector
	 */
	private void selectDataset(){
		// Names are built in the same order as datasets, so the index the selector returns maps
		// straight back through datasets.get.
		List<String> list = new ArrayList<String>();
		Iterator<TCComponentDataset> iterator = datasets.iterator();
		while ( iterator.hasNext() == true ){
			TCComponentDataset dataset = iterator.next();
			list.add(dataset.toString());
		}
		
		final String[] names = list.toArray(new String[0]);
		// indexOf gives -1 when no dataset is displayed or the displayed one is not in the list.
		final int selectedDataset = datasets.indexOf(currentDataset);
		
		final Shell shell = application.getDesktop().getShell();
		// The selector is a dialog on the desktop's SWT shell, so it must be opened on the display
		// thread.
		shell.getDisplay().asyncExec(new Runnable() {
			public void run() {
				TwoDDatasetSelector selector = new TwoDDatasetSelector(shell, names, selectedDataset);
				int result = selector.open();
				// Only a result of 0 starts a download; DownloadOperation does nothing if the
				// chosen dataset is already displayed.
				if ( result == 0 ){
					TCComponentDataset dataset = datasets.get(selector.getSelected());
					DownloadOperation operation = new DownloadOperation(dataset, true);
					session.queueOperation(operation);
				}
			}
		});
	}
	
	/**
	 * Show the dialog
	 */
	private void showSnapshotDialog(){
		// The label is taken on the calling thread before the dialog work moves to the display
		// thread; a revision must already be set.
		final String label = currentItemRevision.toString();
		application.getDesktop().getShell().getDisplay().asyncExec(new Runnable(){
			public void run(){
				// Unlike getSelectedSnapshotDataset, the manager is created here without checking
				// for a viewer or dataset.
				if ( snapshotDialogManager == null ){
					snapshotDialogManager = new SnapshotDialogManager(application, session, viewer, focusHandler);
					if ( snapshotDialogManager != null  ){
						snapshotDialogManager.initalize();
					}	
				}
				
				if ( snapshotDialogManager != null ){
					snapshotDialogManager.setItemRevision(currentItemRevision);
					snapshotDialogManager.setDataset2D(currentDataset);
					if ( snapshotDialogManager.isDialogShown() == false ){
						snapshotDialogManager.showDialog(label);
					}
				}
			}
		});
	}
	
	/**
	 * Remove the working directory.
	 */
	private void removeWorkingDirectory(){
		if ( workingDirectory != null ){
			File workingDir = new File(workingDirectory);
			// listFiles returns null when the path is not a readable directory, which skips the
			// loop; only direct entries are deleted before the directory itself.
			File[] files = workingDir.listFiles();
			if ( files  != null ){
				for ( int index = 0; index < files.length; index++ ){
					files[index].delete();
				}
			}
			workingDir.delete();
		}
	}
	
	
	
	/*
	 * Handle the panel association.
	 * @see com.teamcenter.rac.common.attachments.AbstractBOMLineAttachmentList#datasetsAvailable()
	 */
	public void datasetsAvailable(){
		// Work happens only when the reported revision differs by identity from the current one.
		// With several datasets, the first is used unless the "2D_Viewer_default_load_relation"
		// preference names a relation that yields a dataset. Example: three datasets and an empty
		// preference load datasets.get(0).
		TCComponentItemRevision itemRevision = getItemRevision();
		if ( itemRevision != currentItemRevision ){
			currentItemRevision = itemRevision;
			if ( datasets.size() > 0 ){
				if ( snapshotDialogManager != null && snapshotDialogManager.isDialogShown() == true ){
					snapshotDialogManager.setItemRevision(itemRevision);
				}
				
				TCComponentDataset dataset = datasets.get(0);
				boolean multiple = false;
				if ( datasets.size() > 1 ){
					multiple = true;
					// Check for a preference
					try{
						// A TCException from the preference or relation lookup is swallowed,
						// leaving the first dataset chosen.
						String relationName = session.getPreferenceService().getString(0, "2D_Viewer_default_load_relation" );
						if ( relationName != null && relationName.length() > 0 ){
							TCComponent component = itemRevision.getRelatedComponent(relationName);
							if ( component != null && component instanceof TCComponentDataset ){
								dataset = (TCComponentDataset)component;
							}
						}
					}
					catch(TCException exception){
					}
				}
				DownloadOperation operation = new DownloadOperation(dataset, multiple);
				// Runs inline when already on the session's operation thread, to avoid queueing
				// behind itself; other threads queue it.
				if ( session.isOperationThread(Thread.currentThread()) == true ){
					operation.executeOperation();
				}else{
					session.queueOperationLater(operation);
				}
			}
			else{
				// With no datasets, the dialog is hidden, the panel shows its no-data state and
				// currentDataset is cleared.
				if ( snapshotDialogManager != null && snapshotDialogManager.isDialogShown() == true ){
					snapshotDialogManager.hideDialog();
				}
				// Process a no display scenario
				if ( viewerPanel != null ){ 
					viewerPanel.setNoViewDataFound();
				}
				currentDataset = null;
			}
		}
		
		// Scheduled even when the revision is unchanged, so the selector button's enabled state
		// follows the dataset count.
		if( !viewerShutdown ){
			Utilities.invokeLater(new Runnable() {
				public void run() {
					initializeSnapshotToolbar();					
				}
			});
		}
	}
	
	
	/*
	 * Clean up when the panel is closed or unloaded.
	 * @see com.teamcenter.rac.common.attachments.AbstractBOMLineAttachmentList#closeSignaled()
	 */
	public void closeSignaled(){
		super.closeSignaled();
		
		// The flag is set first so that toolbar refreshes still queued see it and return without
		// touching the viewer.
		synchronized( viewerShutdown ){
			viewerShutdown = true;
		}
		session.removeAIFComponentEventListener(this);
		if ( snapshotDialogManager != null ){
			snapshotDialogManager.closeSignaled();
		}
		
		if ( viewer != null ){
			viewer.closeSignaled();
		}
		
		removeWorkingDirectory();
		licenseLevel = 0;
		// Clearing viewer and panel also makes later toolbar refreshes and hierarchy events exit
		// early.
		viewerPanel = null;
		viewer = null;
		toolbar = null;
	}
	
	/**
	 * Check to see if an snapshot dataset is added.
	 * @param events the events
	 * 
	 * @see com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener#processComponentEvents(com.teamcenter.rac.aif.kernel.AIFComponentEvent[])
	 */
	public void processComponentEvents(AIFComponentEvent[] events){
		// Only runs while at most one dataset is known. It scans for an added attachment line
		// whose underlying component is an "Image" dataset. With none loaded, it refreshes the
		// list and downloads that image. With one loaded, it queues a list refresh that enables
		// the selector once two exist. Scanning stops at the first match.
		if ( datasets != null && datasets.size() <= 1 ){
			int eventCount = events.length;
			for ( int index = 0; index < eventCount; index++ ){
				AIFComponentEvent event = events[index];
				if ( event instanceof AIFComponentAddChildEvent ){
					InterfaceAIFComponent component = ((AIFComponentAddChildEvent)event).getAddedChild();
					if ( component instanceof TCComponentCfgAttachmentLine ){
						try{
							TCComponent attachedComponent = ((TCComponentCfgAttachmentLine)component).getUnderlyingComponent();
							if(attachedComponent.getType().equals("Image") && attachedComponent instanceof TCComponentDataset){
								if (datasets.size()==0){
									updateDatasetList();
									TCComponentDataset dataset = (TCComponentDataset)attachedComponent;
									DownloadOperation operation = new DownloadOperation(dataset, true);
									session.queueOperation(operation);
									break;
								}
								else if ( datasets.size() > 0 ){
									session.queueOperation(new AbstractAIFOperation(){
										public void executeOperation(){
											updateDatasetList();
											if ( datasets.size() > 1 && toolbar != null ){
												// When a second dataset is attached, enable the dataset selection button.
												toolbar.setButtonEnabledByID(9341,true);
											}
										}
									});
									break;
								}
							}
						}
						catch(TCException exception){
							// A failing lookup on one event is printed and the scan continues with
							// the next event.
							exception.printStackTrace();
						}
					}
				}
			}
		}
		
		if( !viewerShutdown ){
			Utilities.invokeLater(new Runnable() {
				public void run() {
					initializeSnapshotToolbar();				
				}
			});
		}
	}
	
	
	/*
	 * Initialize the snapshot toolbar if needed.
	 */
	private void initializeSnapshotToolbar(){
		synchronized( viewerShutdown ){
			if( !viewerShutdown && viewer != null ){
				// A failed toolbar fetch is swallowed and leaves toolbar null, so the next
				// scheduled refresh tries again.
				if ( toolbar == null ){
					try{
						toolbar = viewer.getTcSnapshotToolbar();
					}
					catch(Exception exception){
					}
				}
				
				if ( toolbar != null ){
					viewer.setTcSnapshotToolbarVisible(true);
					toolbar.setButtonVisibleByID(9340,true);
					toolbar.setButtonVisibleByID(9341,true);
					
					toolbar.setButtonEnabledByID(9340,true);
					// Example: one dataset disables the selector button, and two enable it; the
					// snapshot dialog button is always enabled.
					if ( datasets != null && datasets.size() > 1 ){
						toolbar.setButtonEnabledByID(9341,true);
					}
					else{
						toolbar.setButtonEnabledByID(9341,false);
					}
					
					// The listener is added once, on the first refresh that finds a toolbar.
					if ( toolbarInitialized == false ){
						viewer.addToolbarButtonPressListener(this);
						toolbarInitialized = true;
					}
				}
			}
		}
	}
	
	/*
	 * Apply the snapshot to the part.
	 * @param component the component
     */
    public void applySnapshot(TCComponent component) throws Exception {
		// Creates the viewer when it does not exist yet, so a snapshot can be applied before any
		// dataset was loaded.
		if ( viewer == null ){
			initialize();
		}
		applySnapshot(component,viewer);
	}
	 
    public static void applySnapshot(TCComponent component, TwoDViewer twoDViewer) throws Exception{
		if (component != null && twoDViewer != null) {
			ApplySnapshotOperation snapshotOperation = null;
			// The static variant uses the default session from the activator's session service,
			// not an instance session.
			TCSession session = (TCSession)Activator.getDefault().getSessionService().getDefaultSession();
			String directoryName = FileUtility.getExportDir();
			// The component UID plus the current milliseconds keeps directory names apart, e.g.
			// UID "abc" at 1700 ms gives "2D_Snapshots_abc1700" under the export directory.
			directoryName += File.separator + "2D_Snapshots_" + component.getUid() + System.currentTimeMillis();
			File workingDirectoryFile = new File(directoryName);
			boolean isCreated = workingDirectoryFile.mkdir();
			// A failed mkdir is accepted when the directory already exists; otherwise an error is
			// logged and nothing is queued.
			if (!isCreated)
				isCreated = workingDirectoryFile.exists();
			if (!isCreated) {
				Logger.getLogger(TwoDBOMLineViewer.class)
						.error("Directory creation failed! " + workingDirectoryFile.getAbsolutePath());
			} else if (component instanceof TCComponentDataset) {
				TCComponentDataset dataset = (TCComponentDataset) component;
				snapshotOperation = new ApplySnapshotOperation(null, dataset, twoDViewer,
						workingDirectoryFile.getAbsolutePath());
				session.queueOperation(snapshotOperation);
			}
		}
	}
	 
	/**
	 * A dataset download operation class.
	 */
	private class DownloadOperation extends AbstractAIFOperation{
		private TCComponentDataset dataset = null;
		
		public DownloadOperation(TCComponentDataset dataset, boolean multiple){
			super();
			synchronized(this){
				this.dataset = dataset;
			}
		}
		
		/**
		 * @see com.teamcenter.rac.aif.AbstractAIFOperation#executeOperation()
		 */
		public void executeOperation() {
			// The first download triggers viewer creation on the operation thread.
			if ( viewerInitialized == false ){
				initialize();
			}
			
			// Load the viewer only if the dataset is not already displayed.
			if ( currentDataset != dataset || dataset == null || currentDataset == null ){
				if ( viewerPanel != null ){
					viewerPanel.setLoadingDisplay();
				}
				
				// Cleared before loading so that a failed load leaves nothing marked as displayed
				// and the next request reloads.
				currentDataset = null;
				if ( dataset != null && viewer != null ){
					viewer.unloadAll();
					removeWorkingDirectory();
					
					try{
						workingDirectory = dataset.getWorkingDir();
						int importCount = 0;
						// Named references are fetched in the registry's search order for the
						// dataset type. The first file of the first non-empty batch becomes the
						// viewer input and the rest are imported. Example: order [A, B], where A
						// yields two files and B one, sets A's first file as input and imports A's
						// second and B's file.
						String[] refArray = registry.getStringArray(dataset.getType()+".VIEWSEARCHORDER");
						for(int refCount=0; refCount < refArray.length; refCount++){
							File[] files = dataset.getFiles(refArray[refCount], workingDirectory);
							if (files != null && files.length > 0) {
				                for (int i = 0; i < files.length; i++){
				                	if ( importCount != 0 ){
				                	    viewer.importFileIntoViewer(files[i].getAbsolutePath());
				                	}
				                	else{
				                		viewer.setInput(files[i]);
				                		importCount = files.length;
				                	}
								}
							}									
						}		
						
						if ( viewerShutdown == false ){
							Utilities.invokeLater(new Runnable() {
								public void run() {
									initializeSnapshotToolbar();
								}
							});
						}
						
						// The viewer is placed in the panel even when no reference produced files.
						if ( viewerPanel != null ){
							viewerPanel.setViewPanel(viewer); 
						}						
						// The repaint runs on the Swing event thread rather than the operation
						// thread.
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								viewer.repaint();
							}
						});
						// Marked as displayed only after loading succeeded, and passed to an open
						// snapshot dialog.
						currentDataset = dataset;
						if ( snapshotDialogManager != null && snapshotDialogManager.isDialogShown() == true ){
							snapshotDialogManager.setDataset2D(currentDataset);
						}
					}
					catch(Exception exception){
						// Any download or load failure shows the panel's no-data state and leaves
						// currentDataset null.
						if ( viewerPanel != null ){ 
							viewerPanel.setNoViewDataFound();
						}
					}
				}
				else{
					// Reached when the dataset is null or no viewer could be created.
					if ( viewerPanel != null ){
						viewerPanel.setNoViewDataFound();
					}
				}
			}
		}
	}
}
