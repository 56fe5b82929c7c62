package com.teamcenter.rac.psebase.common;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.ViewSelectionEvent;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerSelectionListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.productview.ProductViewDialogHolder;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import com.ugs.plmvis.components.XFormDialogListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;

public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose,
        ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener {
    private static final Logger logger = Logger.getLogger(BOMLineViewer.class);
    private JTViewer jtViewer;
    private ProductViewDialogHolder productViewHolder;
    private XFormDialogListener xformDialogListener;
    private Map<Viewable, SubSolidTree> ssTMap;
    private boolean isJTViewerEnable;
    private boolean isMANMode = false;
    private int bkSolidCnt = 0;
    /**
     * Static, so the choice made by unloadSelected applies to all instances.
     */
    public static boolean checkForDuplica;

    // Records whether the selection changed while it was being walked.
    private static class UnloadSelectionHandler
            implements ViewerSelectionListener
    {

        boolean isChanged()
        {
            return changed;
        }

        void resetChanged()
        {
            changed = false;
        }

        @Override
        public void groupSelectionStart()
        {
        }

        @Override
        public void groupSelectionEnd()
        {
        }

        @Override
        public void selectionChanged(ViewSelectionEvent ev)
        {
            changed = true;
        }

        private boolean changed = false;

    }

    @Override
    public void reverseBlankAll() {
        for (int i = 0; i < selectionModel.length; i++) {
            if (selectionModel[i] != null) {
                try {
                    startGroup(i);
                    for (Iterator it = map.v2nMap.keySet().iterator(); it.hasNext();) {
                        Viewable v = (Viewable) it.next();
                        // A viewable is skipped only when it is an AbstractViewableNode with a
                        // mono JT that is also a broken-down solid. Every other viewable has its
                        // visibility flipped.
                        if (!(v instanceof AbstractViewableNode) || !hasMonoJT(v) || !((AbstractViewableNode) v).isBDSolid)
                        {
                            setVisible(v, !isVisible(v));
                        }
                    }

                    for (Iterator it = map.v2algMap.keySet().iterator(); it.hasNext();) {
                        Viewable v = (Viewable) it.next();
                        setVisible(v, !isVisible(v));
                    }
                }
                finally {
                    endGroup(i);
                }
            }
        }
    }

    /**
     * With no product view holder, reports false rather than failing.
     */
    public boolean isSnapshotDialogVisible() {
        if (productViewHolder != null) {
            return productViewHolder.isSnapshotDialogVisible();
        }
        return false;
    }

    /**
     * Returns null when there is no holder or no tabbed dialog.
     */
    public TCComponent getSelectedProductViewDataset() throws TCException {
        if (productViewHolder != null && productViewHolder.getProductViewTabbedDialog() != null) {
            return productViewHolder.getSelectedProductViewDataset();
        }
        return null;
    }

    public TCComponent getActiveTabAssociatedBOMLine() throws TCException {
        if (productViewHolder != null && productViewHolder.getProductViewTabbedDialog() != null) {
            return productViewHolder.getActiveTabAssociatedBOMLine();
        }
        return null;
    }

    /**
     * Reunites broken-down solids before unloading, so their sub-solid lines are gone and the
     * whole part is unloaded instead. When the static checkForDuplica flag is set, every instance
     * hands the work to unloadSelectedFromViewer instead.
     */
    @Override
    public void unloadSelected() {
        if (checkForDuplica) {
            unloadSelectedFromViewer();
            return;
        }
        syncSelectionFromViewer();
        uniteSolid();
        UnloadSelectionHandler handler = new UnloadSelectionHandler();
        for (int i = 0; i < selectionModel.length; i++) {
            if (selectionModel[i] != null) {
                try {
                    startGroup(i);
                    selectionModel[i].addViewerSelectionListener(handler);
                    // restart the walk whenever unloading changes the selection
                    scan:
                    while (true) {
                        // A fresh iterator is taken on each pass because the old one walked a
                        // selection that has since changed. The loop ends only after a pass
                        // reaches the end of the selection with no change reported after the last
                        // item.
                        Iterator it = selectionModel[i].iterator();
                        handler.resetChanged();
                        do {
                            if (!it.hasNext())
                                break scan;
                            Viewable v = (Viewable) it.next();
                            // Sub-solid lines are left loaded and visible; they go away only
                            // through uniteSolid.
                            if (v instanceof SubSolidLineNode) {
                                logger.debug("Can not unload solid this way");
                            } else {
                                setVisible(v, false);
                                unloadPart(v);
                            }
                        } while (!handler.isChanged());
                    }
                }
                finally {
                    // The listener is removed and the group closed even if unloading throws, so
                    // the handler does not outlive this call.
                    selectionModel[i].removeViewerSelectionListener(handler);
                    endGroup(i);
                }
            }
        }
    }

    /**
     * For a non-leaf node that overrides its children, marks the node and every viewable child
     * with the override type. It then hides the children already loaded, matching the log's "Load
     * X, unload its children".
     */
    public void overrideChildrenIfNeeded(Viewable viewable) {
        if (!(viewable instanceof AbstractViewableNode))
            return;

        AbstractViewableNode anode = (AbstractViewableNode) viewable;
        if (!anode.isLeaf() && anode.overrideChildren()) {
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder("Load ").append(anode.getName()).append("Unload its children").toString());
            }
            anode.setOverrideType(true);
            List allChildren = getAllViewableChildren(viewable);
            if (allChildren != null) {
                for (int idx = 0; idx < allChildren.size(); idx++) {
                    // Every child is assumed to be an AbstractViewableNode; any other type throws
                    // here.
                    AbstractViewableNode child = (AbstractViewableNode) allChildren.get(idx);
                    if (child != null)
                        child.setOverrideType(true);
                }
            }
            // hide the children that are already loaded
            List loadedChildren = getAllLoadedChildren(viewable);
            if (loadedChildren != null) {
                for (int idx = 0; idx < loadedChildren.size(); idx++) {
                    // Children not currently loaded are left as they are; only their override type
                    // changes.
                    if (isLoaded((Viewable) loadedChildren.get(idx)))
                        setVisible((Viewable) loadedChildren.get(idx), false);
                }
            }
        }
    }

    @Override
    public void enableViewControl()
    {
        jtViewer.enableViewControl();
    }

    @Override
    public List getLoadedViewNames()
    {
        return jtViewer.getLoadedViewNames();
    }

    public void loadJTFileRefset(String refSetName) {
        ViewerSelectionModel[] models = getViewerSelectionModel();
        String refSet = refSetName;
        for (int i = 0; i < models.length; i++) {
            ViewerSelectionModel model = models[i];
            if (model != null) {
                Set selected = model.getSelectedObjects();
                // Only the first selected object of each model is used. An empty selection throws
                // here, and every selection must be an AbstractViewableNode.
                AbstractViewableNode anode = (AbstractViewableNode) ((Viewable[]) selected.toArray(new Viewable[selected.size()]))[0];
                String partName = getPartNameOnly(anode);
                // "$LASTSAVED" resolves to the node's stored UG reference set. If the node has
                // none, the whole method returns and later models are not processed.
                if (refSetName != null && refSetName.equals("$LASTSAVED")) {
                    refSet = anode.getUgRefSet();
                    if (refSet == null)
                        return;
                }
                if (partName != null) {
                    String[] partRefSets = jtViewer.GetPartRefSets(partName);
                    // The viewer knows no reference sets for this part, so the only option is to
                    // swap in a JT file named by the reference set.
                    if (partRefSets == null || partRefSets.length < 1) {
                        if (anode.isFileNameRefset(refSet))
                            replaceJTFile(anode, refSet);
                        return;
                    }
                    for (int j = 0; j < partRefSets.length; j++) {
                        String partRefSet = partRefSets[j];
                        if (partRefSet.equals(refSet)) {
                            jtViewer.SetActiveRefSetByName(partName, refSetName);
                            if (anode != null && anode.isJtRefsetNameChanged(partRefSet))
                                updateJtRefSetName(anode, partRefSet);
                            // Returning on the first match also skips any remaining selection
                            // models.
                            return;
                        }
                    }
                }
                if (anode.isFileNameRefset(refSetName))
                    replaceJTFile(anode, refSet);
            }
        }
    }

    public void loadJTFileRefset(BOMLineNode lineNode, String refSetName) {
        String refSet = refSetName;
        String partName = getPartNameOnly(lineNode);
        if (refSetName != null && refSetName.equals("$LASTSAVED")) {
            refSet = lineNode.getUgRefSet();
            if (refSet == null)
                return;
        }
        if (partName != null) {
            String[] partRefSets = jtViewer.GetPartRefSets(partName);
            if (partRefSets == null || partRefSets.length < 1) {
                if (lineNode.isFileNameRefset(refSet))
                    replaceJTFile(lineNode, refSet);
                return;
            }
            for (int j = 0; j < partRefSets.length; j++) {
                String partRefSet = partRefSets[j];
                // Unlike the selection-based overload, matching here ignores case. The viewer's
                // own spelling (partRefSet) is the one activated and stored.
                if (partRefSet.toUpperCase().equals(refSet.toUpperCase())) {
                    jtViewer.SetActiveRefSetByName(partName, partRefSet);
                    if (lineNode != null && lineNode.isJtRefsetNameChanged(partRefSet))
                        updateJtRefSetName(lineNode, partRefSet);
                    return;
                }
            }
        }
        if (lineNode.isFileNameRefset(refSetName))
            replaceJTFile(lineNode, refSet);
    }

    /**
     * For a packed line, every sibling of the node it is packed with is updated, and then that
     * node itself. Otherwise anode is updated alone. Failures to write the BOM line property are
     * ignored, so the viewer-side node can still change when the property write fails.
     */
    protected void updateJtRefSetName(AbstractViewableNode anode, String refSet) {
        AbstractViewableNode packedWith = null;
        if (anode instanceof BOMLineNode) {
            packedWith = ((BOMLineNode) anode).getPackedWith();
            if (packedWith instanceof BOMLineNode && packedWith != null) {
                Iterator siblings = ((BOMLineNode) packedWith).getPackedSiblings();
                while (siblings.hasNext()) {
                    BOMLineNode packedSibling = (BOMLineNode) siblings.next();
                    packedSibling.updateJTReferenceSet(refSet);
                    try {
                        TCComponentBOMLine bomLine = packedSibling.getBOMLine();
                        if (bomLine != null)
                            bomLine.setProperty("bl_jt_refsetname", refSet);
                    } catch (Exception e) {
                    }
                }
            }
        }
        AbstractViewableNode target = packedWith == null ? anode : packedWith;
        target.updateJTReferenceSet(refSet);
        try {
            TCComponentBOMLine bomLine = target.getBOMLine();
            if (bomLine != null)
                bomLine.setProperty("bl_jt_refsetname", refSet);
        } catch (Exception e) {
        }
    }

    /**
     * Each part is unloaded before its reference set changes and reloaded after. This ensures the
     * load reads the new reference set. The same pattern as updateJtRefSetName covers packed
     * siblings.
     */
    protected void replaceJTFile(AbstractViewableNode anode, String refSet) {
        AbstractViewableNode packedWith = null;
        if (anode instanceof BOMLineNode) {
            packedWith = ((BOMLineNode) anode).getPackedWith();
            if (packedWith instanceof BOMLineNode && packedWith != null) {
                Iterator siblings = ((BOMLineNode) packedWith).getPackedSiblings();
                while (siblings.hasNext()) {
                    BOMLineNode packedSibling = (BOMLineNode) siblings.next();
                    unloadPartOnly(packedSibling);
                    packedSibling.updateJTReferenceSet(refSet);
                    loadPart(packedSibling);
                    try {
                        TCComponentBOMLine bomLine = packedSibling.getBOMLine();
                        if (bomLine != null) {
                            // The cached dataset tag is dropped so the next read of the line does
                            // not return the tag from before the swap.
                            bomLine.clearCache("bl_jt_dataset_tag");
                            bomLine.setProperty("bl_jt_refsetname", refSet);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        AbstractViewableNode target = packedWith == null ? anode : packedWith;
        unloadPartOnly(target);
        target.updateJTReferenceSet(refSet);
        loadPart(target);
        try {
            TCComponentBOMLine bomLine = target.getBOMLine();
            if (bomLine != null) {
                bomLine.clearCache("bl_jt_dataset_tag");
                bomLine.setProperty("bl_jt_refsetname", refSet);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads only the first model's first selection; an empty selection throws.
     */
    public String getRefsetInUse() {
        Set selected = getViewerSelectionModel()[0].getSelectedObjects();
        return ((AbstractViewableNode) ((Viewable[]) selected.toArray(new Viewable[selected.size()]))[0])
                .getReferenceSetInUse();
    }

    /**
     * Lists the reference sets the user can switch to, never including the one in use. Never
     * returns null; an empty or null selection, or a non-leaf first selection, gives an empty
     * array.
     */
    public String[] getJTReferenceSets() {
        Set selected = getViewerSelectionModel()[0].getSelectedObjects();
        if (selected != null && selected.size() >= 1) {
            Viewable selectedArray[] = (Viewable[]) selected.toArray(new Viewable[selected.size()]);
            ArrayList refSets = new ArrayList<>();
            if (selectedArray[0] instanceof AbstractViewableNode && !((AbstractViewableNode) selectedArray[0]).isLeaf())
                return new String[0];

            String partName = getPartNameOnly(selectedArray[0]);
            String inUse = null;
            if (partName != null) {
                if (selectedArray[0] instanceof AbstractViewableNode) {
                    // The viewer's active reference set takes precedence; the node's own value is
                    // used only when the viewer reports none.
                    inUse = getRefSetInUse(partName);
                    if (inUse == null)
                        inUse = ((AbstractViewableNode) selectedArray[0]).getReferenceSetInUse();
                }
                String[] partRefSets = GetPartRefSets(partName);
                if (partRefSets != null) {
                    for (int i = 0; i < partRefSets.length; i++) {
                        String refSet = partRefSets[i];
                        if (!refSet.equals(inUse))
                            refSets.add(refSet);
                    }
                    // "$LASTSAVED" is offered only when the viewer returned a list for the part.
                    // Example: viewer sets {A, B}, A in use, node JT sets {B, C} give {B,
                    // $LASTSAVED, C}.
                    if (!refSets.contains("$LASTSAVED"))
                        refSets.add("$LASTSAVED");
                }
            }
            if (selectedArray[0] instanceof AbstractViewableNode) {
                String[] jtRefsets = ((AbstractViewableNode) selectedArray[0]).getJTRefsets();
                if (jtRefsets != null) {
                    for (int i = 0; i < jtRefsets.length; i++) {
                        String refSet = jtRefsets[i];
                        if (!refSets.contains(refSet) && !refSet.equals(inUse))
                            refSets.add(refSet);
                    }
                }
            }
            if (refSets.size() > 0)
                return (String[]) refSets.toArray(new String[refSets.size()]);
            return new String[0];
        }
        return new String[0];
    }

    @Override
    public void applyView(String viewName)
    {
        jtViewer.applyView(viewName);
    }

    public void flyToSelected()
    {
        jtViewer.flyToSelected();
    }

    public void enableManipulator()
    {
        jtViewer.enableManipulator();
        // The flag flips on every call, so it follows the manipulator only if each
        // enableManipulator call toggles it.
        isMANMode = !isMANMode;
    }

    public void addManipulator()
    {
        jtViewer.addManipulator();
    }

    public void removeManipulator()
    {
        jtViewer.removeManipulator();
    }

    public void resetManipulatorPosition()
    {
        jtViewer.resetManipulatorPosition();
    }

    public void resetManipulatorCenter()
    {
        jtViewer.resetManipulatorCenter();
    }

    public void export3DFile()
    {
        jtViewer.export3DFile();
    }

    public void exportProductStructure(String fileName)
    {
        jtViewer.exportProductStructure(fileName);
    }

    public boolean getJTViewerEnable()
    {
        return isJTViewerEnable;
    }

    @Override
    public void showPropertiesDialog()
    {
        jtViewer.showPropertiesDialog();
    }

    public void showPerformanceDialog()
    {
        jtViewer.showPerformanceDialog();
    }

    public void showLayerFilterDialog()
    {
        jtViewer.showLayerFilterDialog();
    }

    public void setXFormDialogMode(int mode)
    {
        jtViewer.setXFormDialogMode(mode);
    }

    public void showTransformationDialog()
    {
        jtViewer.showTransformationDialog();
    }

    /**
     * At most one Xform listener is registered with the viewer. A different listener replaces the
     * current one, and passing the same one again does nothing.
     */
    public void addXformListener(XFormDialogListener xfdl)
    {
        if (xformDialogListener == null)
        {
            xformDialogListener = xfdl;
            jtViewer.addXformListener(xformDialogListener);
        } else
        if (xformDialogListener != xfdl)
        {
            jtViewer.removeXformListener(xformDialogListener);
            xformDialogListener = xfdl;
            jtViewer.addXformListener(xformDialogListener);
        }
    }

    public void removeXformListener(XFormDialogListener xfdl)
    {
        // Only the registered instance is removed. Any other listener is only reported on the
        // debug output.
        if (xformDialogListener != null && xformDialogListener == xfdl)
        {
            jtViewer.removeXformListener(xfdl);
            xformDialogListener = null;
        } else
        if (Debug.isOn())
            Debug.println("Trying to remove non-exist Xform dialog listener...");
    }

    public void forceRedraw()
    {
        jtViewer.forceRedraw();
    }

    /**
     * Auto-draw is off while each explored viewable gets its standard transform back, so the
     * viewer does not redraw once per element. Exceptions are only logged at debug level.
     */
    public void resetViewerPosition()
    {
        try {
            int listSize = getAllExploredViewablesListSize();
            boolean autoDraw = getJtViewer().getAutoDraw();
            getJtViewer().setAutoDraw(false);

            for (int cnt = 0; cnt < listSize; cnt++) {
                Viewable element = getViewableFromAllExploredList(cnt);
                double[] matrix = element.getTransform();
                convertFromStandardMatrix(element, matrix);
                setMatrix(element, matrix);
                setViewableExploredState(element, false);
            }

            setBOMLineViewerExplodeState(false);
            getJtViewer().setAutoDraw(autoDraw);

        } catch (Exception e) {
            if (logger.isDebugEnabled()) {
                logger.debug("Exception occurred in resetViewerPosition",e);
            }
        }
    }

    @Override
    public void editDisplayProps()
    {
        jtViewer.editDisplayProps();
    }

    /**
     * Reverses a solid breakdown for each selected node that has one. If any sub-solid was
     * checked, the whole part is reloaded so it stays shown. The viewer is then told not to expand
     * the end item again.
     */
    @Override
    public void uniteSolid() {
        String partName = "";

        for (int i = 0; i < selectionModel.length; i++) {
            if (selectionModel[i] == null)
                continue;

            Iterator it = selectionModel[i].iterator();

            try {
                startGroup(i);

                while (it.hasNext()) {
                    Viewable root = (Viewable) it.next();
                    if (!(root instanceof AbstractViewableNode))
                        continue;

                    AbstractViewableNode anode = (AbstractViewableNode) root;
                    if (anode.getSolidBreakDown()) {
                        boolean shouldBeLoaded = false;
                        SubSolidTree sst = ssTMap.get(root);
                        if (sst != null) {
                            // Must be read before deleteSubSolidTree, since the tree is gone
                            // afterwards.
                            shouldBeLoaded = sst.isAnySolidChecked();
                            sst.deleteSubSolidTree(map);
                        }
                        anode.setSolidBreakDown(false);
                        anode.JTDatasetState = AbstractViewableNode.DatasetState.HAS_DATASET;
                        anode.updateVisibility();
                        ((BOMTreeTable) absVbTreeTable).removeSolidLines(root);
                        if (shouldBeLoaded)
                            load(root, true, false);
                        partName = getPartNameOnly(root);
                        jtViewer.setEndItemSuppressExpansion(partName, true);

                        // The count is kept at zero or above.
                        if (bkSolidCnt > 0)
                            --bkSolidCnt;

                        if (m_brokenDownSolids != null &&
                                m_brokenDownSolids.size() > 0) {
                            if (m_brokenDownSolids.contains(root))
                                m_brokenDownSolids.remove(root);
                        }

                    }
                }
            } finally {
                endGroup(i);
            }
        }
    }

    ArrayList<Viewable> m_brokenDownSolids = null;

    /**
     * Reverses every recorded breakdown and then drops the list.
     */
    private void hideSubComponentsIfNecessary()
    {
         if(m_brokenDownSolids!=null && m_brokenDownSolids.size() >0)
         {
            // iterate over a copy, since deleteSubSolidsFromTree removes entries
            ArrayList<Viewable> brkSolids = (ArrayList<Viewable>)m_brokenDownSolids.clone();
            for (Viewable viewable : brkSolids)
            {
                deleteSubSolidsFromTree(viewable);
            }
           m_brokenDownSolids = null;
         }
    }

    /**
     * Same reversal as uniteSolid for a single node, but it opens no selection group and does not
     * change the viewer's end-item expansion.
     */
    private void deleteSubSolidsFromTree(Viewable root)
    {
        if( root == null)
            return;

        if(!(root instanceof  AbstractViewableNode))
        {
            return;
        }
        AbstractViewableNode anode = (AbstractViewableNode) root;
        if (anode.getSolidBreakDown())
        {
            boolean shouldBeLoaded = false;
            SubSolidTree sst = ssTMap.get(root);
            if (sst != null) {
                shouldBeLoaded = sst.isAnySolidChecked();
                sst.deleteSubSolidTree(map);
            }
            anode.setSolidBreakDown(false);
            anode.JTDatasetState = AbstractViewableNode.DatasetState.HAS_DATASET;
            anode.updateVisibility();
            ((BOMTreeTable) absVbTreeTable).removeSolidLines(root);
            if (shouldBeLoaded)
                load(root, true, false);
            if (bkSolidCnt > 0)
                --bkSolidCnt;

            if (m_brokenDownSolids != null &&
                    m_brokenDownSolids.size() > 0) {
                if (m_brokenDownSolids.contains(root))
                    m_brokenDownSolids.remove(root);
            }
        }
    }

}
