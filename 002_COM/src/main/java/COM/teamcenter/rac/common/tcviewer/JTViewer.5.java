package com.teamcenter.rac.common.tcviewer;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.vecmath.Vector3f;
import com.teamcenter.rac.util.viewer.CameraPosition;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.Advanced3D;
import com.ugs.plmvis.components.Alignment3D;
import com.ugs.plmvis.components.Clearance;
import com.ugs.plmvis.components.InvalidKeyException;
import com.ugs.plmvis.components.MotionDocMgr;
import com.ugs.plmvis.components.PLMVisContextMenu;
import com.ugs.plmvis.components.PickFeature3D;
import com.ugs.plmvis.components.ToolbarBase;
import com.ugs.plmvis.components.VPCoordinateSystem;
import com.ugs.plmvis.components.VPXForm;
import com.ugs.plmvis.components.VPXMan;
import com.ugs.plmvis.components.Viewer3DBean;
import com.ugs.plmvis.components.WPPPickManager;
import com.ugs.plmvis.components.XFormDialogListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 Viewer panel that wraps the embedded 3D viewer component ({@link Viewer3DBean}).
 Most functions of the JTViewer simply pass through to that component.
 */
public class JTViewer extends AbstractVisViewPanel implements InterfaceSignalOnClose,
	                                                          IFocusable
{
	private static final Logger logger = Logger.getLogger(JTViewer.class);

	private TViewer viewer = null;	
	private String m_pathName = null;

	private boolean clearanceColumnsArranged = false;
	private Object readyLock = new Object();
	private boolean isAssemblyUnitsSet = false;
	private double assemblyUnits = 0;
	private boolean firstTimeLoadFile = true;
	private double prefUnits = 1;
	private boolean usePrefUnits = false;
	private boolean mouseHoverMode = false;
	protected Viewer3DBean viewer3d = null;
	private Advanced3D advanced3d = null;
	private VPCoordinateSystem vpCoordinateSystem = null;
	private WPPPickManager wppPickManager = null;
	private VPXMan vpxman3d = null;
	private Clearance clearance = null;
	private MotionDocMgr motionDocMgr = null;
	private Alignment3D alignment3d = null;
	private PickFeature3D pickFeature3d = null;
	private PLMVisContextMenu customContextMenu = null;
	private boolean customContextMenuMode = false;
	private boolean treeVisible = true;
	/**
	 * This is volatile so the flag can be read without taking readyLock, while writes happen under
	 * that lock.
	 */
	private volatile boolean ready = false;
	private CameraPosition cmrPosition = null;
	private boolean isValidCameraPosition = false;
	private int resetCameraPositionCnt = 0;
	private boolean saveCameraPostionEnabled = false;
	private NameIdMap niMap = null;
	public boolean isTopLevelCreated = false;
	private boolean isViewerUnitSet = false;
	private boolean useDefaultToolbars = false;
	private JTViewerReadyInterface listenerViewerReady;
	/**
	 * The map also serves as a lock in PrimaryViewerReady and is taken before readyLock.
	 */
	private Map<ListenerType, ViewerListener> registeredListeners = new HashMap();
	private boolean inGroup = false;
	private long delayMarkupLayerTime;

	private static boolean unix;

	public boolean isAnyPartVisible()
	{
		int[] parts = viewer3d.getAllParts();
		if (parts == null) {
			return false;
		}

		for (int i = 0; i < parts.length; ++i) {
			if (viewer3d.isVisible(parts[i])) {
				return true;
			}
		}

		return false;
	}


	/**
	 * clearance is assigned only by setClearanceResultsColumns. This and the invoke methods below
	 * need that call to have found a Clearance first.
	 */
	public void updateClearanceColumnsData() {
	clearance.updateColumnData();
	}

	/**
	 * set Clearance Result and any additional (from
	 * PSEClearanceColumnsNeeded preference) 
	 * columns to viewer properly.
	 * Remove unwanted columns.
	 *
	 */
	public void setClearanceResultsColumns() {

		// This runs once per viewer. The flag is set only at the end, so the early returns (no
		// viewer, no Clearance, zero columns) leave it false and a later call tries again.
		if ((clearanceColumnsArranged != false) || (viewer3d == null))
		{
			return;
		}
 
		clearance = viewer3d.getClearance();
		if (clearance == null) {
			return;
		}

		int numCols = clearance.getNumAvailableColumns();
		if (numCols == 0) {
			return;
		}

		String[] currentCols = clearance.getDisplayedColumns(); //columns listed in JTpanel

		//get PSEClearanceColumnsNeeded preference values to be added to clearance column list
		String[] colsNeeded = Registry.getRegistry(this).
		getStringArray("PSEClearanceColumnsNeeded");
		Vector colsToAdd = new Vector();
		boolean found = false;

		//remove unwanted PSEClearanceColumnsRemoved preference values
		String[] colsRemoved = Registry.getRegistry(this).
		getStringArray("PSEClearanceColumnsRemoved");
		// Both the removal and the needed check use currentCols, read before any removal. A
		// displayed column named in both preferences is removed and then counted as found, so it
		// is not added back.
		if ((colsRemoved != null) && (currentCols != null))
		for(String columnNeeded : currentCols) {
			for (String col : colsRemoved) {
				if (col.equals(columnNeeded)) {
					clearance.removeColumn(columnNeeded);
				}
			}
		}


		//check to see if current clearance display properties contain those from
		//preference PSEClearanceColumnsNeeded
		if((colsNeeded != null) && (currentCols != null)) {
			for (String colName : colsNeeded) {
				found = false;
				for (String cc : currentCols ) {
					if (colName.equals(cc)) {
						found=true;
						break;
					}

				}

				if (found == false) colsToAdd.add(colName);
			}

		}

		
		// add the missing needed columns that clearance offers after the last displayed column
		String[] availCols = clearance.getAvailableColumns();
		// colsToAdd is never null. Needed names that Clearance does not offer are skipped without
		// notice. The displayed count is re-read per column, so each added column goes after the
		// one added before it.
		if ((colsToAdd != null) && (availCols != null)) {
			for (int i=0; i< colsToAdd.size(); i++) {
				for (String col : availCols) {
					if (colsToAdd.get(i).toString().equals(col)) {
						int last= clearance.getNumDisplayedColumns();       	
						clearance.addColumn(col, last+1);
						break;
					}
				}
			}
		}

		//reorder the needed columns
		arrangeClearanceResultsColumns();
      
		clearanceColumnsArranged =true;
		return;
	}



	/**
	 * Displayed needed columns move to the front in preference order. Example: needed [B, D] and
	 * displayed [A, B, C, D] move B to index 0, then D to index 1. Needed names not displayed are
	 * skipped and do not use an index.
	 */
	private void arrangeClearanceResultsColumns() {
		if (clearance.getNumDisplayedColumns() <  1) {
			return;
		}

		String[] currentCols = clearance.getDisplayedColumns(); //columns listed in JTpanel

		//get PSEClearanceColumnsNeeded preference values
		String[] colsNeeded = Registry.getRegistry(this).
		getStringArray("PSEClearanceColumnsNeeded");

		//move the displayed PSEClearanceColumnsNeeded columns to the front, in preference order
		int i = 0;
		boolean found = false;
		if ((currentCols != null) && (colsNeeded != null)) {
			for( String colName : colsNeeded) {
				found = false;
				for (String col : currentCols) {
					if (colName.equals(col)) {
						found = true;
						break;
					}
				}
				if (found == true) {
					clearance.moveColumn(colName, i);
					i = i + 1;
				}
			}
		}

	}
	/**
	  Invoke clearance calculator settings.
	*/
	public void invokeClearanceCalcSettings()
	{
		clearance.invokePreferencesDialog(Clearance.PREF_CALCULATOR_SETTINGS);
	}





	/**
	  Invoke clearance requirement components.
	*/
	public void invokeClearanceReqtsComps()
	{
		clearance.invokeRequirementComponents();
	}

	/**
	  Invoke clearance result components.
	*/
	public void invokeClearanceResultsComps()
	{
		clearance.invokeResultComponents();
	}


	/**
	 * Any mode other than 1 or 2, including 0 and negative values, falls back to viewer mode 1.
	 */
	public void setXFormDialogMode(int mode) {
		if (mode == 1) {
			viewer3d.setXFormDialogMode(2);
		} else if (mode == 2) {
			viewer3d.setXFormDialogMode(256);
		} else {
			viewer3d.setXFormDialogMode(1);
		}
	}
	public void showTransformationDialog() {

		VPXForm vpxForm = viewer3d.getVPXForm();
		if (vpxForm != null)
			vpxForm.showTransformationDialog();
	}


	public void addXformListener(XFormDialogListener listener) {
		viewer3d.addXFormDialogListener(listener);

	}

	public void removeXformListener(XFormDialogListener listener) {
		viewer3d.removeXFormDialogListener(listener);
	}


	public static final void addViewerDefaultFeatures()
	{
	}

	public void PrimaryViewerReady()
	{
		if(logger.isDebugEnabled())
			logger.debug("JTViewer: ready: " + viewer+" "+viewer3d + " " + isValid());

		// On a version mismatch, or before both viewer objects exist, this returns without setting
		// ready or m_isViewerReady and without notifying the ready listener.
		if ( (AbstractVisViewPanel.isSEVMismatch() != false) ||
			( (viewer == null) || (viewer3d == null)) ) {
			return;
		    }

			viewer3d.resizeToContainer();

			// Lock order is registeredListeners first, then readyLock. Any other code that holds
			// both must take them in this same order, or the two threads can deadlock.
			synchronized (registeredListeners) {
			    synchronized (readyLock) {
				ready = true;
				enableAllListeners(true);
				viewer3d.setPartObserverNotificationPolicy(257L);

				if (!viewer3d.getBroadcastProductObserverEvents()) {
					viewer3d.setBroadcastProductObserverEvents(true);
				}
				vpxman3d = viewer3d.getVPXMan();
				vpCoordinateSystem = viewer3d.getVPCoordinateSystem();
				wppPickManager = viewer3d.getWPPPickManager();
				advanced3d = viewer3d.getAdvanced3D();
				alignment3d = viewer3d.getAlignment3D();
				pickFeature3d = viewer3d.getPickFeature3D();
				motionDocMgr = viewer3d.getMotionDocMgr();

				// The saved camera is restored on the second ready call, not the first. The first
				// call with a valid position only raises the counter to 1. Once restored, saving
				// is disabled and the counter reset, so the restore happens once.
				if ((saveCameraPostionEnabled != false) && (isCameraPositionValid(this.cmrPosition))) {
				    this.resetCameraPositionCnt += 1;

				    if (this.resetCameraPositionCnt > 1) {
						setCameraPosition(this.cmrPosition);
						viewer3d.fitAll();
						saveCameraPostionEnabled = false;
						resetCameraPositionCnt = 0;
				    }
				}


				if (customContextMenuMode !=false) {
				    viewer3d.setCustomContextMenuMode(customContextMenuMode);
				}


				if (customContextMenu != null) {
				    viewer3d.setCustomContextMenu(customContextMenu);
				}


				viewer3d.setMouseHoverMode(mouseHoverMode);
				if (logger.isDebugEnabled()) {
				    logger.debug("visible=" + treeVisible);
				}
				setTreePanelVisible(treeVisible);
				viewer3d.repaint();


				if (useDefaultToolbars != false) {
				    setDefaultToolbars();
				}

				// Waiters are woken only after ready, the feature references and the display
				// settings above are all in place. A thread waiting on readyLock therefore never
				// sees ready without the feature handles.
				readyLock.notifyAll();
			    }
			}

			// A reload happens only when a path was set and the viewer holds no file or a
			// different one. m_isViewerReady is set here only when nothing is loaded.
			boolean loadIt = false;
			String newname = viewer3d.getFile();
			if (m_pathName != null)
			{
				//compare to what was last set into or might be in viewer.

				if (newname != null)
					loadIt = !m_pathName.equals(newname);
				else loadIt = true;

			}
			if (loadIt)
			{
				setFile(m_pathName);
			}
			else
			{
				m_isViewerReady = true;
			}



			// The ready listener fires on both the load and no-load paths, after the load
			// decision.
			if (listenerViewerReady != null)
				listenerViewerReady.fireJTViewerReady();
	}

	public String getAlignment3DToolbarName()
	{
		// alignment3d is filled in only by PrimaryViewerReady, so before that this returns the
		// default id.
		return alignment3d != null ? alignment3d.getToolbarName() : ToolbarBase.ID_3D_Alignment;
	}

	public String getPMI3DToolbarName()
	{
		return ToolbarBase.ID_3D_PMI;
	}
	
    public String[] getAssemblyLevelJtPartReferences(String subSolidName) {
    	return viewer3d.getAssemblyLevelJtPartReferences(subSolidName);
    }

	public String getClearanceToolbarName()
	{
		// Until setClearanceResultsColumns assigns clearance, this returns the default toolbar id.
		return clearance != null ? clearance.getToolbarName() : ToolbarBase.ID_3D_Clearance;
	}

	/**
	 * A null name gives 0 without querying the viewer.
	 */
	public int findPart(String partName)
	{
		if(partName == null)
			return 0;
		else
			return viewer3d.findPart(partName);
	}

	/**
	 * The position is valid when look and up both have length of at least 5e-6 and |up·look| is at
	 * most 5e-6. The dot product uses unnormalized vectors, so the tolerance shrinks as they grow.
	 * Example: look (0,0,-10) and up (0,1,1e-6) give |dot| 1e-5, which is rejected. Even then the
	 * result also depends on isValidCameraPosition.
	 */
	private boolean isCameraPositionValid(CameraPosition cmrPos)
	{
		if(cmrPos == null)return false;
		Vector3f vecLook = new Vector3f(cmrPos.getLook());
		if(vecLook.length() < 5.0E-006F)return false;
		Vector3f vecUp = new Vector3f(cmrPos.getUp());
		if(vecUp.length() < 5.0E-006F)return false;
		float ufDot = Math.abs(vecUp.dot(vecLook));
		if(ufDot > 5.0E-006F)return false;
		else
			return isValidCameraPosition;
	}

	/**
	 <p>Returns the number of child parts in the
	 part [assembly] tree, given a part index.
	 <p>
	 @param	partKey a valid part identifier.
	 @return int	number of child parts in the
	 part tree, given a part key; 0 on failure.
	 */
	public int getNumChildren(int partKey)
	{
		// Every exception is turned into 0, so hasSubSolid returns false both for a leaf and for
		// an invalid key.
		try {
			return viewer3d.getNumChildren(partKey);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public boolean hasSubSolid(int partKey)
	{
		int nums = getNumChildren(partKey);
		return nums > 0;
	}

	/**
	 <p>Returns the array of part identifiers for the specified
	 part's children in the part tree.
	 <p>
	 @param	partKey a valid part identifier.
	 @return arrayOfPartKey, or null on failure
	 */
	public int[] getChildren(int partKey) {
		// Any failure returns null rather than an empty array, so callers must check for null.
		try {
		return viewer3d.getChildren(partKey);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 <p>Returns the number of subsolids or components of the given part,
	 treating subsolids as the lowest level.
	 <p>
	 @param	partKey	a valid part identifier.
	 @return the number of subsolids or components; 0 on failure.
	 */
	public int getNumChildrenComponents(int partKey)
	{


		try {
			return viewer3d.getNumChildrenExt(partKey, true);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 <p>Returns the array of part identifiers for the specified part's children in the part tree,
	 treating subsolids as the lowest level; null on failure.
	 */
	public int[] getChildrenComponents(int ssKey) {

		try {
			return viewer3d.getChildrenExt(ssKey, true);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 Imports the file specified by pathName into the viewer and redraws it.
	 <p>
	 @param pathName
	 the name of the part file to be imported.
	 */
	public void importFile(String pathName) {
		try {
			// Units are pushed before the first import. isViewerUnitSet becomes true only when the
			// viewer reports nonzero model units. setViewerUnits itself applies units only on its
			// first call.
			if (!this.isViewerUnitSet)
			{
				setViewerUnits(this.assemblyUnits);
				this.isViewerUnitSet =	(viewer3d.getModelUnits() != 0);
			}
			viewer3d.importFile(pathName);
			viewer3d.draw(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 <p>Loads a layer file given its file name, later on the UI thread.
	 <p>
	 @param filePath
	 path and name of the layer file
	 */
	public void loadLayerFile3D(final String filePath) {
		// Failures are only logged, and the caller gets no signal that the layer did not load.
		Utilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					viewer3d.loadLayerFile3D(filePath);
				} catch (Exception e) {
					JTViewer.logger.error(e.getLocalizedMessage());
				}
		}
	});
	}

	/**
	 <p>Makes the specified part (partKey) visible or not,
	 depending on the value of vis.
	 <p>
	 @param partKey
	 part identifier
	 @param vis
	 true=visible;
	 false=not visible.
	 */
	public void setVisible(int partKey, boolean vis) {
		viewer3d.setVisible(partKey, vis);
		// redraw now unless a group of changes is in progress
		if(inGroup)
			checkForDraw();
		else
			viewer3d.draw(true);
	}

	/**
	 <p>Unloads a part from the viewer
	 given a part identifier key.
	 <p>
	 @param partKey
	 part identifier
	 */
	public void unloadPart(int partKey) {
		try {
			viewer3d.deletePart(partKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty array, or a single empty name, counts as no parts and gives an empty array.
	 * On a length mismatch the error is logged with a stack trace and the viewer's names are
	 * returned unchanged.
	 */
	private String[] fixupSubSolidNames(String[] partnames, int[] partKeys) {
		if( partnames == null || partnames.length == 0 ||
		( partnames.length == 1 && partnames[0].length() == 0 ) )
		{
			return new String[0];
		}
		else if( partKeys == null || partKeys.length != partnames.length )
		{
			String errorMsg = "The partnames doesn't match the partKeys array";
			logger.error( errorMsg, new Throwable( errorMsg ) );
			return partnames;
		}
		else
		{
			String[] names = new String[ partnames.length ];

			for( int ii=0; ii < partKeys.length; ii++ )
			{
				Integer partKey = partKeys[ ii ];

				// Ensure that we return the part name associated with this part key, not the one
				// given by the viewer since this might be a sub-solid (sub sub-solid)
				if( containsPartId( partKey ) )
				{
					names[ ii ] = getPartName( partKey );
				}
				else
				{
					names[ ii ] = partnames[ ii ];
				}
			}

			return names;
		}
	}

	/**
	 <p>Returns an array of the names of currently selected parts.
	 If no parts are selected, then
	 an array of zero length is returned.
	 <p>
	 */
	public String[] getSelectdPartNames() {
		return fixupSubSolidNames( viewer3d.getSelectedParts(), viewer3d.getSelectedPartKeys() );
	}

	/**
	 <p>Returns an array containing the names of all currently visible parts.
	 If no parts are visible, then
	 an array of zero length is returned.
	 <p>
	 @return String[]
	 */
	public String[] getVisiblePartNames() {
		return fixupSubSolidNames( viewer3d.getVisibleParts(), viewer3d.getVisiblePartKeys() );
	}

	/**
	 <p>Returns a String[] array of all component visible parts.
	 These are the 'real' parts that show up in the tree when when the
	 tree is configured to hide subassemblies (system parts).
	 @return String[]
	 */
	public String[] getVisibleComponentNames() {
		return fixupSubSolidNames( viewer3d.getVisiblePartsExt(true), viewer3d.getVisiblePartKeysExt( true ));
	}

	/**
	 <p>returns the int[] array of part identifiers for all component
	 visible parts.
	 <p>
	 These are the 'real' parts that show up in the tree when when the
	 tree is configured to hide subassemblies (system parts).
	 @return int[]
	 */
	public int[] getVisibleComponentKeys() {
		return viewer3d.getVisiblePartKeysExt(true);
	}

	/**
	 Returns the part identifier of the parent part of a part given
	 a part identifier.
	 <p>
	 @param partKey
	 a part node
	 @return
	 the parent identifier
	 */
	public int getParentId(int partKey) {
		return viewer3d.getParent(partKey);
	}

	/**
	 <p>Returns the pathname of the selected objects.
	 @return  String[]  selected object names, or null on failure
	 */
	public String[] getSelectdObjectNames()
	{
		// Any exception gives null instead of propagating.
		try {
			return viewer3d.getSelectedObjs();
		} catch (Exception ex) {
			return null;
		}
	}
	/**
	 <p>Returns the int[] array of object identifiers for all selected objects.</p>
	 @return  int[]  selected object identifiers
	 */
	public int[] getSelectedObjectKeys() {
		return viewer3d.getSelectedObjKeys();
	}
	/**
	 <p>Returns true if the object with the name specified by pName is selected.
	 <p>
	 @param pName
	 node path + name
	 @return
	 true=selected;
	 false=not selected. 
	 */
	public boolean isSelected(String pName) {
		try {
			return viewer3d.isSelected(pName);
		} catch (Exception ex) {
			return false;
		}
	}

	public boolean isSubSolid(String partName)
	{
		// An empty name counts as not a sub-solid.
		if((partName == null) || (partName.length() < 1))
			return false;
		else
			return isSubSolidPartName(partName);
	}


	private boolean isSubSolidPartName(String partName)
	{
		if(partName == null)
			return false;
		else
			return (partName.startsWith("SS")) && (partName.length() < 12);
	}


	private int getSubSolidId(String partName)
	{
		// Returns -1 when the name has no mapped id.
		Integer pk = (Integer)niMap.getPartId(partName);
		return pk == null ? -1 : pk.intValue();
	}

	private boolean isSubSolidId(int partKey)
	{
		Integer partId = Integer.valueOf(partKey);
		return niMap.containsPartId(partId);
	}

	private String getSubSolidPartName(int partKey)
	{
		Integer partId = Integer.valueOf(partKey);
		String partName = null;
		if(niMap.containsPartId(partId) != false)
			partName = (String)niMap.getPartName(partId);
		else
			partName = null;
		return partName;
	}


	/**
	 * This Maps a sub solid ID to a sub solid Name
	 * @param subSolidName
	 * @param subSolidId
	 */
	public void put(String subSolidName, Integer subSolidId)
	{
		niMap.put(subSolidName, subSolidId);
	}

	/**
	 *  Method getPartName.
	 * @param subSolidId
	 * @return String sub solid name
	 */
	public String getPartName(Integer subSolidId)
	{
		return niMap.getPartName(subSolidId);
	}

	/**
	 * Method removePartName.
	 * Will remove a part name
	 * @param subSolidName
	 */
	public void removePartName(String subSolidName)
	{
		niMap.removePartName(subSolidName);
	}

	/**
	 * Remove a part based on key
	 *@param subSolidId  sub solid ID
	 */
	public void removePartId(Integer subSolidId)
	{
		niMap.removePartId(subSolidId);
	}

	/**
	 * return True if the name maps to a key
	 * @param subSolidName sub solid name
	 * @return boolean true if found
	 */
	public boolean containsPartName(String subSolidName)
	{
		return niMap.containsPartName(subSolidName);

	}

	/**
	 * return True if the id maps to a name
	 * @param subSolidId sub solid ID
	 * @return boolean true if found
	 */
	public boolean containsPartId(Integer subSolidId)
	{
		return niMap.containsPartId(subSolidId);

	}
	
	public void setDefaultToolbars() {
		viewer3d.setToolbarVisibility(ToolbarBase.ID_3D_Visibility, true);
		viewer3d.setToolbarVisibility(ToolbarBase.ID_3D_Appearance, true);
	}
		
	/**
	 * Units are applied at most once, on the first call. A nonzero prefUnits replaces the argument
	 * when usePrefUnits is set. A zero prefUnits falls back to units. Returns true only when units
	 * were applied.
	 */
	public boolean setViewerUnits(double units) {
		if(this.isAssemblyUnitsSet && (this.isTopLevelCreated || this.isViewerUnitSet))
		{
			return false;
		}
		
		if(firstTimeLoadFile) {
			if(usePrefUnits && prefUnits != 0) {
				assemblyUnits = prefUnits;
			}
			else {
				assemblyUnits = units;
			}
			setAssemblyUnits(assemblyUnits);
			firstTimeLoadFile = false;
			return true;
		}
		return false;
	}
	
	/******************************************************************************************/
	/* Vis Layer Functions
	/******************************************************************************************/
	
	public String getActiveLayer() {
		 return viewer3d.getActiveLayer();
	}
	
	public int getLayerIndex(String layerName){
		return viewer3d.getLayerIndex(layerName);
	}
	
	/**
	 * Negative indexes, such as the -1 returned for an unknown layer name, are ignored.
	 */
	public void setActiveLayer(int index) {
		
		if (index > -1) {
			viewer3d.setActiveLayer(index);
		}
	}
	
	public boolean setActiveLayer(String layerName) {
		
		int index = getLayerIndex(layerName);
		if (index > -1) {
			viewer3d.setActiveLayer(index);
			return true;
		}
		
		return false;
	}
	
	public void setLayerVisibility(int index, boolean mkVisible) {
		viewer3d.setLayerVisibility(index, mkVisible);
	}
	
	public void setLayerVisibility(String markupName, boolean mkVisible) {

		int index = getLayerIndex(markupName);
		if (index > -1) {
			viewer3d.setLayerVisibility(index, mkVisible);
		}
	}
	
	public void removeLayer(String layerName) {
		try {
			int index = viewer3d.getLayerIndex(layerName);
			if (index > -1) {
				viewer3d.removeLayer(index);
			}
		} catch (Exception ex1) {
		}
	}
	
	public void saveAllLayers(){
		viewer3d.saveAllLayers();
	}
	
	/**
	 * Returns false when there is no viewer or no layer, and stops at the first dirty layer.
	 */
	public boolean isAnyUnSavedLayer() {
		boolean isDirty = false;
		int numOfLayers = viewer3d == null? 0 : viewer3d.getNumberOfLayers();
		for (int i = 0; i < numOfLayers; i++) {
			isDirty = viewer3d.getDirtyLayer(i);
			if (isDirty) {
				break;
			}
		}
		return isDirty;		
	}
	
	public void removeAllMarkupLayers(String dirPath) {
		try {
			int numOfLayers = viewer3d.getNumberOfLayers();
			
			// The layer count is re-read after each removal, and the loop ends when the viewer
			// reports zero layers.
			while (numOfLayers > 0)
			{            
				String name = viewer3d.getLayerName(numOfLayers-1);
				String fName=null;
				if(name != null) {
					fName=modifyFileNameExt(name);
				}

				viewer3d.removeActiveLayer();

				if (fName != null) {
					String fPath = dirPath + File.separator + fName;
					// If Assert throws on an invalid path, the catch below ends the whole loop and
					// leaves the remaining layers in place.
					Assert.isTrue(FileUtility.isValidPathString(fPath), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + fPath);		
					File f = new File (fPath);

					if (f.exists()) {
						f.delete();
						if (logger.isDebugEnabled())
							logger.debug("Deleting :" + f.getPath());
						f = null;
					}
				}
				numOfLayers = viewer3d.getNumberOfLayers();
				if (logger.isDebugEnabled())
					logger.debug("successful unloaded Layer: " + numOfLayers);
			}
		} catch (Exception ex1) {
		}                
	}
	
	public void removeLayer(int index) {

		try {
			viewer3d.removeLayer(index);

		} catch (Exception ex1) {
		}
	}	
	
	public int getNumberOfLayers() {
		
		return viewer3d.getNumberOfLayers();
	}
	
	public boolean getDirtyLayer(int index) {
		
		return viewer3d.getDirtyLayer(index);
	}
	
	public boolean getDirtyLayer(String layerName) {
		
		int index = getLayerIndex(layerName);
		if (index > -1) {
			return viewer3d.getDirtyLayer(index);
		}
		
		return false;
	}
	
	public String getLayerName(int index) {
		
		return viewer3d.getLayerName(index);
	}
	
	public void setPersistLayers(boolean setPersist) {
		
		if (viewer3d != null) {
			viewer3d.setPersistLayers(setPersist);
		}
	}
	
	public void setRotation(boolean rotate) {
		viewer3d.setRotation(rotate);
	}
	
	/*
	 * Save Layer
	 */
	public void saveLayer(String layerName, String filePath) { 
		
		int index = getLayerIndex(layerName);
		if (index < 0) {
			return;
		}
			
		viewer3d.saveLayer(index, filePath);
		
		// After the save, this waits delayMarkupLayerTime milliseconds, five times as long when
		// unix is true. Example: 200 ms becomes 1000 ms. An unset delay of 0 means no wait.
		try {
			//wait longer on unix
			if (unix) {
				Thread.sleep(5 * delayMarkupLayerTime);
			}
			else
        		Thread.sleep(delayMarkupLayerTime);
        } catch (Exception e) {
        }
	}
	
	public void saveLayer(int index, String filePath) { 
		
		viewer3d.saveLayer(index, filePath);
		
		try {
            //wait longer on unix
		    if (unix) {
		    	Thread.sleep(5 * delayMarkupLayerTime);
		    } else {
		    	Thread.sleep(delayMarkupLayerTime);
		    }
        } catch (Exception e) {
        	if (logger.isDebugEnabled()) {
        		logger.debug("Timing Error - When creating VPL file"+filePath, e);
        	}
        }
	}
	
	public void createNewLayer(String layerName) {
		viewer3d.createNewLayer(layerName);
	}
	
	/**
	 * The rename runs later on the UI thread, so the new name may not be in effect when this
	 * method returns.
	 */
	public void setLayerName(final int i, final String n) {
	
		Utilities.invokeLater  (
				new Runnable() {
					@Override
					public void run() {
							viewer3d.setLayerName(i, n);
					}
		});
		
	}
	
	public void removeAllVisibleMarkupLayers() {
		
		int numberOfLayers = getNumberOfLayers();

		for (int i = 0; i < numberOfLayers; i++) {
			if(getLayerVisibility(i)) {
				removeLayer(i);
			}
		}
	}
	
	public void removeAllMarkupLayers(){
		
		int numberOfLayers = getNumberOfLayers();

		for (int i = 0; i < numberOfLayers; i++) {
				removeLayer(i);
		}
	
	}

	public void removeAllDirtyMarkupLayers() {
		
		int numberOfLayers = getNumberOfLayers();

		for (int i = 0; i < numberOfLayers; i++) {
				if(getDirtyLayer(i)) {
					removeLayer(i);
				}
		}
	}

	/**
	 * This is volatile because it can be read from threads other than the one running
	 * PrimaryViewerReady.
	 */
	private volatile boolean m_isViewerReady = false;
}
