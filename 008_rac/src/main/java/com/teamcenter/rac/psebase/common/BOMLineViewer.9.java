package com.teamcenter.rac.psebase.common;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.idc.IDCBOMLineNode;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.commands.newmarkup.NewMarkupDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.productview.IMarkupPanelProvider;
import com.teamcenter.rac.psebase.productview.ProductViewDatasetHelper;
import com.teamcenter.rac.psebase.productview.ProductViewDatasetInfo;
import com.teamcenter.rac.psebase.productview.ProductViewDialogHolder;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.InvalidKeyException;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import com.ugs.plmvis.components.WPPPickEvent;
import com.ugs.plmvis.components.WPPPickManager;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.apache.log4j.Logger;

public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose, ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener {
	private static final Logger logger = Logger.getLogger(BOMLineViewer.class);
	private String bv_uid_str;

	private JTViewer jtViewer;
	private TCSession session;
	private ProductViewDialogHolder productViewHolder;
	private AbstractAIFUIApplication application;
	private IMarkupPanelProvider markupPanelProvider;
	private NewMarkupDialog newMarkupDlg;
	private boolean closeNewMarkupDlg = true;

	private TCComponentDataset snapShotDataSet;
	private String workingDir;
	private boolean legacySnapShotDatasetLoaded = false;
	private static boolean Real_PS_Struct = false;

	public void manipulateCoordinateSystem(long srcViewID, boolean isAutoMode) {
		// A view ID of 0 is treated as no view and ignored.
		if (srcViewID != 0L) {
			jtViewer.manipulateCoordinateSystem(srcViewID, isAutoMode);
		}
	}
	
	public void showCoordinateSystem(long viewID, boolean isShow) {
		if (viewID != 0L && jtViewer != null) {
			jtViewer.showCoordinateSystem(viewID, isShow);
		}
	}
	
	public WPPPickManager getWppPickManager() {
		return jtViewer.getWppPickManager();
	}

	/**
	 * The occurrence name is tried first; if no viewable matches, the occurrence key is mapped to
	 * a part name and tried again. Returns null if both miss.
	 */
	public Viewable getViewable(WPPPickEvent evt) {
		String viewableName = evt.getOccurrenceName();
		Viewable viewable = getRelatedViewable(viewableName);

		if (viewable == null) {
			int nEventContext = evt.getOccurrenceKey();
			viewableName = jtViewer.partIDToName(nEventContext);
			viewable = getRelatedViewable(viewableName);
		}

		return viewable;
	}

	public boolean isAnySubSolidsSelected() {
		return false;
	}
	
	/*
	 * Always true: the BOMLine viewer always exists.
	 */
	@Override
	public boolean isViewerEnabled() {
		return true;
	}
	
	/**
	 * Identity comparison: renaming applies only to the loaded snapshot dataset.
	 */
	public void renameSnapshotViewMarkup(TCComponentDataset target) {
		if (target != snapShotDataSet)
			return;

		MarkupLayerTreePanel panel = getMarkupPanel();
		if (panel != null)
			panel.renameMarkupTreeName(target.toString());
	}

	/**
	 * to get root MKTree, then to refresh the mkTree name on the TCViewer panel
	 * even JTViewer snap shot view
	 * 
	 * @param productViewDatasetInfo
	 */
	public void renameSnapshotViewMarkup_AWT(ProductViewDatasetInfo productViewDatasetInfo) {

		// As in renameSnapshotViewMarkup, only the loaded snapshot dataset is renamed.
		if (productViewDatasetInfo.getProductViewDataset() != snapShotDataSet)
			return;

		MarkupLayerTreePanel panel = getMarkupPanel();
		if (panel != null)
			panel.renameMarkupTreeName(productViewDatasetInfo.getPVDatasetName());
	}

	
	/**
     * Saves the dirty markup layers into the target dataset, removes them from
     * the viewer and reloads the target as the current snapshot view.
     * 
     * @param target -
     *            target dataset
     */
	public void refreshMarkupDataLayers(TCComponentDataset target) {

		// Dirty layers must be saved into target before removeAllDirtyMarkupLayers runs, or their
		// edits are lost; the target is then reloaded as the snapshot view.
		if (jtViewer.isAnyUnSavedLayer()) {
			int layerNum = jtViewer.getNumberOfLayers();
			for (int i = 0; i < layerNum; i++) {
				if (jtViewer.getDirtyLayer(i))
					attachNewMarkupLayerToSnapshotView(i, target);
			}
		}

		jtViewer.removeAllDirtyMarkupLayers();

		setViewerCurrentDataSet(target);
	}

	/**
	 * Unlike refreshMarkupDataLayers, this saves every visible layer, dirty or not.
	 */
	public void createNewMarkupDataLayers(TCComponentDataset targetDataset) {
		int layerNum = jtViewer.getNumberOfLayers();
		for (int i = 0; i < layerNum; i++) {
			if (jtViewer.getLayerVisibility(i))
				attachNewMarkupLayerToSnapshotView(i, targetDataset);
		}
	}

	public ArrayList<String> createNewMarkupDataLayers_SOA(String targetDirPath) {
		int layerNum = jtViewer.getNumberOfLayers();

		ArrayList<String> layerFileNames = new ArrayList<String>();

		// One file name per visible layer, in layer order; hidden layers leave no entry.
		for (int i = 0; i < layerNum; i++) {
			if (jtViewer.getLayerVisibility(i)) {
				String fileName = attachNewMarkupLayerToSnapshotView_SOA(i, targetDirPath);
				layerFileNames.add(fileName);
			}
		}

		return layerFileNames;
	}
	
	public void setViewerCurrentDataSet(final TCComponentDataset target) {

		// A loaded snapshot is cleared through deleteSnapshotMarkupLayers so the markup panel is
		// emptied too; with none loaded, only the viewer's layers are dropped.
		if (snapShotDataSet != null) {
			deleteSnapshotMarkupLayers(snapShotDataSet);
		} else if (jtViewer != null) {
			jtViewer.setPersistLayers(false);
			jtViewer.removeAllMarkupLayers();
		}

		loadSnapShotViewDataset(target);
	}

	public void setViewerCurrentDataSet_AWT(final TCComponentDataset target, final File[] jtFiles, final String layerName) {

		if (snapShotDataSet != null) {
			deleteSnapshotMarkupLayers(snapShotDataSet);
		} else if (jtViewer != null) {
			jtViewer.setPersistLayers(false);
			jtViewer.removeAllMarkupLayers();
		}

		loadSnapShotViewDataset_AWT(target, layerName, jtFiles);
	}

	/**
	 * If target is the loaded snapshot view dataset, removes its markup layers
	 * from the viewer and the markup panel.
	 * 
	 */
	public void deleteSnapshotMarkupLayers(TCComponentDataset target) {
		logger.debug("BOMLineViewer::Delete MK Layers");
		// Identity comparison: only the currently loaded snapshot dataset is unloaded; any other
		// target, or no snapshot, is a no-op.
		if (target != snapShotDataSet || snapShotDataSet == null) {
			return;
		} else { // remove markuptree from the MarkupLayerPanel
			unloadMarkupDataSet();
			IMarkupPanelProvider provider = getMarkupPanelProvider();
			if (provider != null) {
				// The single-space name with show set to false clears the panel; the old dataset
				// is passed before the field is cleared below, so this call must come first.
				String nullDataSet = " ";
				provider.showMarkupPanel(jtViewer, snapShotDataSet, nullDataSet, null, false);
			}
			snapShotDataSet = null;
		}
	}

	/**
	 * Load markup layer datasets into snapshotview.
	 * 
	 */
	void loadSnapShotViewDataset(TCComponentDataset target) {
		// The field is set before the null check, so a null target leaves no snapshot loaded.
		this.snapShotDataSet = target;
		if (snapShotDataSet == null)
			return;

		// A dataset with no "3DMarkup" files, or whose file lookup fails, still becomes the
		// current snapshot but opens no markup panel.
		int layersNum = getSnapshotViewDatasetLayerNumber(target);
		if (layersNum > 0) {
			// The legacy flag is true only for the duration of the showMarkupPanel call below and
			// is reset right after it.
			if (ProductViewDatasetHelper.isLegacySnapshotDataset(target))
				legacySnapShotDatasetLoaded = true;
			IMarkupPanelProvider provider = getMarkupPanelProvider();
			if (provider != null)
				provider.showMarkupPanel(BOMLineViewer.this, snapShotDataSet, target.toString(), null, true);
			if (legacySnapShotDatasetLoaded)
				legacySnapShotDatasetLoaded = false;
		}
	}

	/**
	 * Load markup layer files into snapshotview.
	 * 
	 */
	public void loadSnapShotViewDataset_AWT(TCComponentDataset target, String layerName, File[] jtFiles) {
		this.snapShotDataSet = target;
		if (snapShotDataSet == null)
			return;

		if (jtFiles != null && jtFiles.length > 0) {
			IMarkupPanelProvider provider = getMarkupPanelProvider();
			if (provider != null) {
				provider.showMarkupPanel(BOMLineViewer.this, snapShotDataSet, layerName, jtFiles, true);
			}else{
				if(jtViewer != null && jtFiles != null){
					for (int i = 0; i < jtFiles.length; i++) {
						jtViewer.loadLayerFile3D(jtFiles[i].getAbsoluteFile().getAbsolutePath());
						jtFiles[i].deleteOnExit();
					}
				}
			}
		}
	}

	int getSnapshotViewDatasetLayerNumber(TCComponentDataset target) {
		try {
			// The layer count is the number of "3DMarkup" named-reference files; a TCException
			// counts as 0.
			String[] files = target.getFileNames("3DMarkup");
			return files.length;
		} catch (TCException e2) {
			if (logger.isDebugEnabled())
				logger.debug("Exception occurred in getSnapshotViewDatasetLayerNumber: default to 0", e2);
		}
		return 0;
	}

	private void unloadMarkupDataSet() {
		MarkupLayerTreePanel markupTreePanel = getMarkupPanel();
		// With a panel, only layers from the panel's temp directory are removed before its tree;
		// without one, every markup layer is removed.
		if (markupTreePanel != null) {
			String mkTempDirectory = markupTreePanel.getMKTree().getMKTempDirectory();
			if (jtViewer != null) {
				jtViewer.setPersistLayers(false);
				jtViewer.removeAllMarkupLayerFromViewer(mkTempDirectory);
			}
			markupTreePanel.removeMarkupTree();
		} else if (jtViewer != null) {
			jtViewer.setPersistLayers(false);
			jtViewer.removeAllMarkupLayers();
		}
	}
	
	private MarkupLayerTreePanel getMarkupPanel() {
		IMarkupPanelProvider provider = getMarkupPanelProvider();
		if (provider != null) {
			return provider.getMarkupPanel();
		} else {
			return null;
		}
	}
	private void attachNewMarkupLayerToSnapshotView(int layerIndex, TCComponentDataset target) {
		String layerName = null;
		if (jtViewer != null)
			layerName = jtViewer.getLayerName(layerIndex);

		// Unnamed layers get a positional name, so index 2 becomes "original_layer2".
		if (layerName == null)
			layerName = "original_layer" + layerIndex;

		String includeExt = JTViewer.modifyFileNameExt(layerName);
		String newWorkingDirectory = JTViewer.creatMarkupFileWorkingDir(workingDir);

		// markup save to disk and as layer file
		jtViewer.v91_saveLayerToMarkupDataSet(layerName, newWorkingDirectory, includeExt, target);
	}

	private String attachNewMarkupLayerToSnapshotView_SOA(int layerIndex, String targetDirPath) {
		String fullFileName = null;
		if (jtViewer == null)
			return fullFileName;

		String layerName = null;
		layerName = jtViewer.getLayerName(layerIndex);

		if (layerName == null)
			layerName = "original_layer" + layerIndex;

		String includeExt = JTViewer.modifyFileNameExt(layerName);
		String newWorkingDirectory = JTViewer.creatMarkupFileWorkingDir(targetDirPath);

		// markup save to disk and as layer file
		return jtViewer.v91_saveLayerToMarkupDataSet_SOA(layerName, newWorkingDirectory, includeExt);
	}
	
	public String getWorkingDirectory() {
		return FileUtility.getExportDir();
	}
	
	public TCComponentDataset getViewerCurrentDataSet() {
		return snapShotDataSet;
	}
	
	public void showMarkupLayerPanel(TCComponentDataset target) {
		// Only the loaded snapshot is refreshed: visible layers are dropped, then the dataset is
		// reloaded so the panel matches the viewer.
		if (target != snapShotDataSet || snapShotDataSet == null) {
			return;
		} else {
			// if markup layer overwrite , then markup panel should be
			// consistent
			jtViewer.removeAllVisibleMarkupLayers();
			// when delete markup, must update markup panel
			setViewerCurrentDataSet(target);
		}
	}
	
	private TCComponent getSelectegsComponent() {
		TCComponent rootComponent = null;
		// Exactly one selection model with a non-empty selection is required; otherwise an error
		// is posted and null is returned.
		if (selectionModel == null || selectionModel.length > 1 || selectionModel[0].isSelectionEmpty()) {
			MessageBox.post("No BOMLine is selected", "ERROR", 1);
			return rootComponent;
		} else {
			Set set = selectionModel[0].getSelectedObjects();
			Viewable[] selectedNodes = (Viewable[]) set.toArray(new Viewable[set.size()]);

			if (selectedNodes.length > 1) {
				MessageBox.post("No more than one BOMLines should be selected", "ERROR", 1);
				return rootComponent;
			}

			// A single selected node that is not a BOMLineNode yields null without a message.
			if (selectedNodes[0] instanceof BOMLineNode) {
				BOMLineNode aNode = (BOMLineNode) selectedNodes[0];
				try {
					rootComponent = aNode.getBOMLine().getItemRevision();
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e);
				}

			}
		}

		return rootComponent;
	}
	
	/**
	 * Returns the first "DirectModel" dataset related through "IMAN_Rendering", or null if there
	 * is none or the lookup fails.
	 */
	private TCComponent getDirectModelDataSet(TCComponent itemRev) {
		TCComponent result = null;
		try {
			AIFComponentContext relatedComps[] = itemRev.getRelated("IMAN_Rendering");
			for (AIFComponentContext aifContext : relatedComps) {
				TCComponent component = (TCComponent) aifContext.getComponent();
				if (component instanceof TCComponentDataset && component.getType().equals("DirectModel")) {
					result = component;
					break;
				}
			}
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
			return result;
		}

		return result;
	}
	
	/**
	 * A non-empty AO UID wins; otherwise the path depends on Real_PS_Struct, falling back to
	 * getId() when it is false.
	 */
	private String getAOPathNode(Viewable viewable, boolean useUIDOnly) {
		if (viewable instanceof AbstractViewableNode) {
			AbstractViewableNode abstractViewable = (AbstractViewableNode) viewable;
			String aoUIDStr = abstractViewable.getAOUIDString();
			if (aoUIDStr != null && aoUIDStr.length() > 0) {
				return aoUIDStr;
			}
		}

		if (Real_PS_Struct)
			return getUniqueViewableLineId(viewable, "^", useUIDOnly);
		else
			return getId();
	}
	
	protected void setNGIDNodeName(Viewable viewable, String bvName, boolean usePSTrunckId, boolean useAO) {
		String aoUidStr = null;
		String psOccThreadUidStr = null;
		String bomViewUidStr = null;

		if (viewable instanceof AbstractViewableNode) {
			AbstractViewableNode abstractViewable = (AbstractViewableNode) viewable;
			if (usePSTrunckId) {
				psOccThreadUidStr = abstractViewable.getPSOccThreadUID();
				bomViewUidStr = abstractViewable.getBOMViewUIDString();

				jtViewer.addNGIDData(bvName, 7, psOccThreadUidStr, bomViewUidStr);
				jtViewer.addNGIDData(bvName, 3, psOccThreadUidStr, bomViewUidStr);
			}
			if (useAO) {
				aoUidStr = abstractViewable.getAOUIDString();
				// The AO UID is registered only when it is longer than 10 characters; null or
				// shorter values are skipped.
				if (aoUidStr != null && aoUidStr.length() > 10) {
				 jtViewer.addOccNGIDData(bvName, 5, aoUidStr);
				}
			}
		}
	}
	
	protected boolean loadPartInStructureWithNGID(Viewable viewable, String fullPath, String url, String baseURL,
			double[] sect, boolean otFlag, String tcMask, boolean usePSTrunckId, boolean useAO, boolean useTopNameOnly) {
		boolean result = false;
		if (viewable == null || sect == null || url == null)
			return result;

		String aoNodePath = "";
		String psOccThreadPath = "";
		String bvPath = "";

		if (viewable instanceof AbstractViewableNode) {
			AbstractViewableNode abstractViewable = (AbstractViewableNode) viewable;

			if (usePSTrunckId) {
				psOccThreadPath = abstractViewable.getPSOccThreadUID();
				bvPath = abstractViewable.getBOMViewUIDString();
				// A line without its own BOM view UID falls back to the viewer-wide bv_uid_str.
				if (bvPath == null)
					bvPath = bv_uid_str;
			}

			if (useAO)
				aoNodePath = abstractViewable.getAOUIDString();
			
			// The import runs with identifiers if any one of the thread, BOM view or AO path is
			// non-empty; the object ID is then keyed by fullPath when otFlag is set, otherwise by
			// url.
			if ((psOccThreadPath != null && psOccThreadPath.length() > 0)
					|| (bvPath != null && bvPath.length() > 0)
					|| (aoNodePath != null && aoNodePath.length() > 0)){
				result = jtViewer.importPartWithNGID(url, baseURL, fullPath, sect, otFlag, tcMask, aoNodePath,
						psOccThreadPath, bvPath, psOccThreadPath, useTopNameOnly);
				if (result) {
					if (otFlag)
						addObjectIDToPart(abstractViewable, fullPath);
					else
						addObjectIDToPart(abstractViewable, url);
				}
				return result;
			}
			else {
				// With no identifiers, the AO path comes from the "bl_item" component UID for a
				// BOMLineNode or the "bl_uom" property for an IDCBOMLineNode; any failure is only
				// printed and the import still runs.
				try {
					if (abstractViewable instanceof BOMLineNode && useAO) {
						TCComponent aoComp = ((BOMLineNode) abstractViewable).getBOMLine().getRelatedComponent(
								"bl_item");
						if (aoComp != null) {
							String uidString = aoComp.getUid();
							aoNodePath = uidString;
						}
					} else if (abstractViewable instanceof IDCBOMLineNode && useAO) {
						String uidString = ((IDCBOMLineNode) abstractViewable).getIDCLine().getProperty("bl_uom");
						if (uidString != null)
							aoNodePath = uidString;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				result = jtViewer.importPartWithNGID(url, baseURL, fullPath, sect, otFlag, tcMask, aoNodePath,
						psOccThreadPath, bvPath, psOccThreadPath, useTopNameOnly);
				// Unlike the branch above, the object ID here is always keyed by url, whatever
				// otFlag is.
				if (result)
					addObjectIDToPart(abstractViewable, url);

				return result;
			}
		}

		return result;
	}
	
	
	private String findOrCreateAOPathNode(Viewable viewable) {
		if (viewable == null) {
			logger.debug("can not find the part on the Map");
			return null;
		}

		String aoNodePath = null;
		if (viewable instanceof AbstractViewableNode) {
			AbstractViewableNode abstractViewable = (AbstractViewableNode) viewable;
			aoNodePath = abstractViewable.findOrCreateAOUIDStr();
		}

		// An empty path becomes null, so callers need only a null check.
		if (aoNodePath == null || aoNodePath.length() == 0) {
			aoNodePath = null;
		}

		return aoNodePath;
	}
	
	private void reloadAnchoredPart(String partName) {
		// Only names passing isNotAbsOccUIStringPartName are reloaded; the part is unloaded before
		// it is loaded again.
		if (!isNotAbsOccUIStringPartName(partName)) {
			return;
		}

		Viewable viewable = getRelatedViewable(partName);
		unloadPart(viewable);
		loadPart(viewable);
	}
	
	public void reloadAnchorParts() {
		String partName = null;
		String aoNodePath = null;
		String[] allLoadedPartsWithAnchors = jtViewer.getPartsWithAnchoredMarkups();
		if (allLoadedPartsWithAnchors == null)
			return;

		for (String partid : allLoadedPartsWithAnchors) {
			partName = partid;
			if (!isNotAbsOccUIStringPartName(partName)) {
				continue;
			}

			Viewable viewable = getRelatedViewable(partName);
			aoNodePath = findOrCreateAOPathNode(viewable);

			// A part with anchored markups is reloaded only when findOrCreateAOPathNode yields a
			// non-empty path.
			if (aoNodePath != null) {
				reloadAnchoredPart(partName);
			}
		}
	}
	
	private void reloadPartsWithPrefix() {
		List<String> listOfLoadedParts = jtViewer.getAllLoadedParts();
		if (listOfLoadedParts == null)
			return;

		String realViewableName = null;
		for (int i = 0; i < listOfLoadedParts.size(); i++) {
			realViewableName = listOfLoadedParts.get(i);
			if (!isNotAbsOccUIStringPartName(realViewableName)) {
				// Names that fail isNotAbsOccUIStringPartName get the "AO_" prefix, so "abc"
				// becomes "AO_abc"; reloadPartsWithoutPrefix strips it back off.
				setJtPropName(realViewableName, "AO_" + realViewableName);
			}
		}
	}
	
	private void reloadPartsWithoutPrefix() {
		List<String> listOfLoadedParts = jtViewer.getAllLoadedParts();
		if (listOfLoadedParts == null)
			return;

		String realViewableName = null;
		for (int i = 0; i < listOfLoadedParts.size(); i++) {
			realViewableName = listOfLoadedParts.get(i);
			// substring(3) drops the three-character prefix that reloadPartsWithPrefix adds, so
			// "AO_abc" becomes "abc" again.
			if (isV91AbsOccUIStringPartName(realViewableName)) {
				setJtPropName(realViewableName, realViewableName.substring(3));
			}
		}
	}


	public TCComponentDataset createDirectModel3DMarkupDataSet(TCComponent dataset) {
		// Name and description are read before the dialog may be disposed.
		String markupName = newMarkupDlg.getDatasetName();
		String description = newMarkupDlg.getDatasetDescription();

		if (closeNewMarkupDlg)
			newMarkupDlg.disposeDialog();

		TCComponentDataset markupDataset = null;
		String MARKUP_TYPE_NAME = "DirectModel3DMarkup";

		// The markup dataset is created even when the selected revision has no DirectModel
		// dataset; it then carries no JT file and is not related to anything.
		TCComponent aComponent = getSelectegsComponent();
		TCComponent jtDirectModel = getDirectModelDataSet(aComponent);

		try {
			TCComponentDatasetType jtType = (TCComponentDatasetType) session.getTypeService().getTypeComponent(
					MARKUP_TYPE_NAME);
			markupDataset = (TCComponentDataset) (jtType.create(markupName, description, MARKUP_TYPE_NAME));
			if (jtDirectModel != null) {
				// The first "JTPART" file of the DirectModel dataset is downloaded into workingDir
				// and attached to the new markup dataset.
				File jtFile = ((TCComponentDataset) jtDirectModel).getFiles("JTPART", workingDir)[0];

				String files[] = { jtFile.getPath() };
				String namerefs[] = { markupDataset.getType() };
				String formats[] = { "3DModel" };
				String[] namedRef = { "Plain" };

				markupDataset.setFiles(files, namerefs, namedRef, formats, 512);
			}
		} catch (TCException ex) {
			// A creation failure is shown to the user, and null is returned if the dataset itself
			// was not created.
			MessageBox.post(ex);
		}

		if (markupDataset != null) {
			List<TCComponent> markupDataSetList = new ArrayList<TCComponent>(1);
			markupDataSetList.add(markupDataset);
			try {
				if (jtDirectModel != null)
					((TCComponent) jtDirectModel).insertRelated("3DMarkup", markupDataSetList, 0);
			} catch (Exception ex) {
				MessageBox.post(ex);
			}
		}
		return markupDataset;
	}
	
	public void exportProductViewStructure(TCComponent configRuleObj, TCComponent top, TCComponent occs,
			String fileName, String folderName) {
		try {
			session.getPIEService().exportProductViewStructure(folderName, configRuleObj, top, occs, fileName);

		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
	}
	
	public TCSession getTCSession() {
		return session;
	}

	public boolean isSnapShotViewLoad() {
		if (snapShotDataSet != null) {
			return true;
		}

		return false;
	}

	public TCComponentDataset getSelectedSnapshotDataset() {
		if (productViewHolder == null) {
			return null;
		}

		return productViewHolder.getSelectedSnapshotDataset();
	}

	public ProductViewDialogHolder getProductViewDialogHolder() {
		if (productViewHolder == null) {
			// Created lazily on first request; the cast requires application to be an
			// AbstractBOMLineViewerApplication.
			productViewHolder = new ProductViewDialogHolder((AbstractBOMLineViewerApplication) application, this);
		}

		return productViewHolder;
	}
	
	public void refreshProductViewDialog() {
		if (productViewHolder != null) {
			productViewHolder.refreshDialog();
		}
	}
	
	public void exportProductView(String plmxml) {
		jtViewer.exportProductView(plmxml);
	}

	/**
	 * Merges with a null second argument; any failure is logged and not passed to the caller.
	 */
	public void mergeProductView(String plmxml) {
		try {
			mergeProductView(plmxml, null);
		} catch (InvalidKeyException e) {
			Logger.getLogger(BOMLineViewer.class).error(e.getLocalizedMessage(), e);
		} catch (Exception e) {
			Logger.getLogger(BOMLineViewer.class).error(e.getLocalizedMessage(), e);
		}
	}

}
