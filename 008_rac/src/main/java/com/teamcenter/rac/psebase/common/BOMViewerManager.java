/*
 * Builds and manages the BOM line viewer shown inside a TCViewerPanel for a BOM-viewing
 * application, wiring it to that application's tree tables and passing on viewer-ready events. The
 * constructor derives a 2D or 3D, GBC or plain viewer type from a preference list and registers
 * itself with the application. It then either defers the viewer (GBC is active but this is not the
 * GBC viewer) or queues displayBomViewer through Utilities.invokeLater. displayBomViewer creates
 * the viewer once, connects selection models through setViewerTreeTables, and only re-attaches the
 * viewer on later calls. When the viewer reports ready, schematic view types lose rotation and the
 * registry-listed menu options.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerReadyEvent;
import com.teamcenter.rac.common.tcviewer.ViewerReadyListenerInterface;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.productview.ProductViewDialogHolder;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class BOMViewerManager implements ViewerReadyListenerInterface{
	private static final Logger logger = Logger.getLogger(BOMViewerManager.class);

	/**
	 * Created lazily by displayBomViewer; stays null until then, or if creation threw.
	 */
	public AbstractBOMTreeViewPanel viewer;
	private String viewType;
	private TCViewerPanel viewerPanel;
	private AbstractBOMLineViewerApplication theApp;
	private AbstractViewableTreeTable[] treeTables;
	/**
	 * Set from the portal viewer license level, forced false when display is deferred, and cleared
	 * when viewer creation fails or JT viewing is not enabled.
	 */
	protected boolean displayViewer;
	private MouseEnteredListener mouseEnteredListener;
	private JTabbedPane tabPanel;
	private boolean pseApplicationFlag = false;
	private final Registry registry;
	protected boolean isGBCViewer = false;
	protected boolean isGBCOpen = false;
	public boolean delayDisplayViewer = false;
	/**
	 * Holds one of the AbstractBOMTreeViewPanel viewer constants chosen by getBOMLineViewerType.
	 */
	protected int bomViewerType = 0;
	private ViewerReadyListenerInterface externalViewerReadyListener;
	/**
	 * Read by the overridden pasteDatasetToTarget at paste time, not when the viewer is created.
	 */
	private boolean isPasteDatasetToTarget = false;	
	public BOMViewerManager(String viewerType, TCViewerPanel viewer, AbstractBOMLineViewerApplication theApp,
			AbstractViewableTreeTable[] treeTable, JTabbedPane tabbedPane){
		// Delegates with isGBCViewer false.
		this(viewerType, viewer, theApp, treeTable, tabbedPane, false);
	}
	
	public BOMViewerManager(String viewerType, TCViewerPanel viewer, AbstractBOMLineViewerApplication theApp,
			AbstractViewableTreeTable[] treeTable, JTabbedPane tabbedPane, ViewerReadyListenerInterface viewerReadyListener, boolean isPasteDatasetToTarget){
		// The delegated constructor may already have queued displayBomViewer; the listener and
		// paste flag are assigned after it returns.
		this(viewerType, viewer, theApp, treeTable, tabbedPane, false);
		externalViewerReadyListener = viewerReadyListener;
		this.isPasteDatasetToTarget = isPasteDatasetToTarget;
	}

	
	
	
	public BOMViewerManager(String viewerType, TCViewerPanel viewer, AbstractBOMLineViewerApplication theApp,
			AbstractViewableTreeTable[] treeTable, JTabbedPane tabbedPane,boolean isGBCViewer){
		this.viewType = viewerType;
		this.viewerPanel = viewer;
		this.theApp = theApp;
		this.treeTables = treeTable;
		this.tabPanel = tabbedPane;
		this.isGBCOpen = theApp.isGBCActive;
		this.isGBCViewer = isGBCViewer;
		// typeMatching reads theApp, so theApp must be assigned before this call.
		this.bomViewerType = getBOMLineViewerType(viewerType, isGBCViewer);
		this.registry = Registry.getRegistry(this);
		theApp.setBOMViewerManager(this);
		// A PV module level of zero means no portal viewer license, and displayViewer keeps its
		// default of false.
		if (theApp.getSession().getPVViewerService().getPVModuleLevel() > 0) {
			setDisplayViewer(true);
		} else {
			viewer.setNoPortalViewerLicense();
		}
		if (theApp instanceof AbstractPSEApplication){
			pseApplicationFlag = true;
		}
		// This overrides any true set by the license check, so no viewer is built until
		// displayViewer is set again.
		if (isGBCOpen && !isGBCViewer ) {
			delayDisplayViewer = true;
			setDisplayViewer(false);
		} else {
			// Running later lets construction finish before the viewer is built against the
			// application's panel component.
			Utilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					
					delayDisplayViewer = false;
					displayBomViewer(theApp.getPanelComponent());
				}
			});
		}
	}

	public AbstractBOMTreeViewPanel getViewer(){
		return this.viewer;
	}
	
	public TCViewerPanel getViewerPanel(){
		return this.viewerPanel;
	}
	
	/**
	 * Splits the registry value on commas and looks up each name as its own registry key, so a
	 * list "A,B" yields the strings stored under A and B.
	 */
	private List getOptionToDisable(){
		String[] optionNames = registry.getStringArray("SCHEMATIC.ENABLED_OPTIONS", ",");
		List option2D = new ArrayList();
		
		for(String option : optionNames){
			option2D.add(registry.getString(option));
		}
		return option2D;
	}
	
	public void displayBomViewer(Component panel){
		if(viewer == null){
			try {
				if(displayViewer){
					// The anonymous subclass only changes how a dropped dataset is attached to a
					// BOM line.
					viewer = new BOMLineViewer(theApp, panel, treeTables[0], bomViewerType) {
						
						@Override
						protected boolean pasteDatasetToTarget(TCComponentDataset dataset) {
							if(isPasteDatasetToTarget){
								TCComponentBOMLine bomLine = null;
								// The first node selected in the tree is preferred, and the
								// selection is restored before pasting.
								if(selectedNodes!=null&&selectedNodes.size()>0){
									bomLine = ((BOMLineNode)(selectedNodes.get(0))).getBOMLine();
									
									reselectedSelectedNodes();
									return pasteToBOMLine(bomLine, dataset);
								}else{
									// fall back to the first node selected in the viewer
									Iterator iterator = getViewerSelectionModel()[0].iterator();
									if(iterator.hasNext()){
										Viewable viewable = (Viewable) iterator.next();
										// Only BOMLineNode viewables can take the dataset; any
										// other first item makes the paste return false.
										if(viewable!=null&&viewable instanceof BOMLineNode){
											bomLine = ((BOMLineNode)viewable).getBOMLine();
											return pasteToBOMLine(bomLine, dataset);
										}
									}
								}
							}
							// Reached when pasting is disabled or no target line was found.
							return false;
						}
					};
					// Ready events come back to fireViewerReady, which forwards them to the
					// external listener.
					viewer.addViewerReadyListenerInterface(this);
					// Tree tables, the view panel and the hover listener are attached only when JT
					// viewing is enabled.
					if(((BOMLineViewer)viewer).getJTViewerEnable()){
						setViewerTreeTables(treeTables, viewer);
						viewerPanel.setViewPanel(viewer);
						if(((BOMLineViewer)viewer).isMouseHoverEnable()&&pseApplicationFlag){
							mouseEnteredListener = new MouseEnteredListener();
							if(tabPanel!=null){
								tabPanel.addMouseListener(mouseEnteredListener);
							}
						}
					}else {
						displayViewer = false;
					}
				}
				
			} catch (NoClassDefFoundError ncdfe) {
				viewerPanel.checkPortalViewerVersion();
				displayViewer=false; 
				if (Debug.isOn("BOMLineViewer,JTViewer")) {
					logger.error(ncdfe.getClass().getName(), ncdfe);
				}
			} catch (NullPointerException npe) {
				viewerPanel.checkPortalViewerVersion();
				displayViewer=false;
				if (Debug.isOn("BOMLineViewer,JTViewer")) {
					logger.error(npe.getClass().getName(), npe);
				}
			}

		}else{
			// The viewer already exists, so it is just put back into the panel.
			viewerPanel.setViewPanel(viewer);
		}		
	}
	
	@Override
	public void fireViewerReady(ViewerReadyEvent paramViewerReadyEvent) {
		// Schematic view types get a flat 2D view, so rotation and the listed menu options are
		// switched off.
		if (typeMatching(viewType, "TC_Schematic_BOMView_Types")){
			viewer.setRotation(false);
			List option2D = getOptionToDisable();
			theApp.disableMenuOptions(option2D);
		}
		if(externalViewerReadyListener!=null){
			externalViewerReadyListener.fireViewerReady(paramViewerReadyEvent);
		}
	}
	public MouseEnteredListener getMouseEnteredListener() {
		return mouseEnteredListener;
	}

	public class MouseEnteredListener extends MouseAdapter{

		MouseEnteredListener(){
			super();
		}
		
		@Override
		public void mouseEntered(MouseEvent e) {
		    // Only writes a debug line; nothing else happens on mouse entry.
		    if(viewer != null && ((BOMLineViewer)viewer).isMouseHoverEnable() && Debug.isOn("BOMPanel"))
		    	Debug.println("BOMPanel: Hover Timer Stop");
		} 
	}
	public boolean getDisplayViewer(){
		return this.displayViewer;
	}

	public void setDisplayViewer(boolean displayViewer) {
		this.displayViewer = displayViewer;
	}

	/**
	 * Returns false for a blank type or preference name and for a missing application, session or
	 * preference service; otherwise it does an exact, case-sensitive match, so with values "X,Y"
	 * the type "Y" matches but " Y" does not.
	 */
	private boolean typeMatching(String aViewType, String prefString)
	{
		if ( aViewType == null || aViewType.trim().length() == 0 )
		{
			return false;
		}
		
		if( prefString == null || prefString.trim().length() == 0 )
		{
			return false;
		}
		
		if( theApp== null )	{
			return false;
		}
		
		TCSession session = theApp.getSession();
		if( session == null )	{
			return false;
		}
		
		TCPreferenceService service = session.getPreferenceService();
		if( service == null ) {
			return false;
		}
		
		// Scope 0 is passed to getStringArray as the preference lookup scope.
		String[] sSupportedTypes = service.getStringArray( 0, prefString );
		for( String sSupportedType : sSupportedTypes ) {
			if( aViewType.equals(sSupportedType) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Table ii feeds selection model slot ii, and the first table becomes the viewer's main tree
	 * table when none is set.
	 */
	public void setViewerTreeTables(AbstractViewableTreeTable[] treeTables, AbstractBOMTreeViewPanel viewer) {
		if(treeTables != null && viewer != null){
			for (int ii = 0; ii < treeTables.length; ii++) {
				if(viewer.getAbsViewableTreeTable() == null)
					viewer.setAbsViewableTreeTable(treeTables[ii]);
				viewer.setSelectionModel(treeTables[ii].getViewerSelectionModel(), ii);
				if(treeTables[ii] instanceof BOMTreeTable)
					((BOMTreeTable) treeTables[ii]).setLoadListener(viewer);
            	// Outside PSE applications, a product view holder waiting to add tree listeners
            	// gets the first table and adds them; clearing its flag stops later tables from
            	// adding them again.
            	if(viewer instanceof BOMLineViewer && !(theApp instanceof AbstractPSEApplication)){
            		ProductViewDialogHolder holder = ((BOMLineViewer)viewer).getProductViewDialogHolder();
            		if(holder != null && holder.isDelayAddTreeListener){
            			if(holder.getViewableTreeTable()==null){
            				holder.setViewableTreeTable(treeTables[ii]);
            			}
            			holder.isDelayAddTreeListener = false;
            			holder.addTreeListeners();
            		}
            	}
			}
		}

	}
	
	/**
	 * Maps the two flags to one of four constants: GBC with a schematic type gives
	 * GBC_BOMViewer_2D, and a plain viewer with a non-schematic type gives BOMViewer_3D.
	 */
	public int getBOMLineViewerType(String viewType, boolean isGBCViewer){
		int viewerType = AbstractBOMTreeViewPanel.BOMViewer_3D;
		boolean is2DType = typeMatching(viewType, "TC_Schematic_BOMView_Types");
		if(isGBCViewer){
			if(is2DType){
				viewerType = AbstractBOMTreeViewPanel.GBC_BOMViewer_2D;
			}
			else {
				viewerType = AbstractBOMTreeViewPanel.GBC_BOMViewer_3D;
			}
		} else {
			if(is2DType){
				viewerType = AbstractBOMTreeViewPanel.BOMViewer_2D;
			}
			else {
				viewerType = AbstractBOMTreeViewPanel.BOMViewer_3D;
			}
		}
		return viewerType;
	}
	
	/**
	 * Replaces any listener passed to the constructor.
	 */
	public void setViewerReadyListenerInterface(ViewerReadyListenerInterface viewerReadyListener){
		externalViewerReadyListener = viewerReadyListener;
	}
}
