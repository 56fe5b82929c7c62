package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRemoteBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.LoadListener;
import com.teamcenter.rac.psebase.common.ReferenceContainerNode;
import com.teamcenter.rac.psebase.common.ReferenceJTNode;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.GetDoubleValue;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.WeakHashMap;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener,
        InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener,
        InterfaceAIFComponentEventListener, InterfaceSignalOnClose {

    private static final Logger logger = Logger.getLogger(BOMTreeTable.class);
    private ReferenceContainerNode referenceContainer;
    private AllHistoryContainerNode allHistoryContainer;
    protected TCComponentBOMWindow bomWindow;

    private double assemblyUnits = 0.0;
    private boolean readyToSetUnitsInfo = false;

    /**
     * Static, so the legacy-units preference is read once and then shared by every table in the
     * process. A later preference change is not picked up.
     */
    private static double legacyUnitsPref;
    private static boolean legacyUnitsPrefChecked = false;

    private String rootNodeName;
    private String currentRevisionRule;

    public class ParentChidInfo {
        private ArrayList<TCComponentBOMLine> childBOMlines = new ArrayList<TCComponentBOMLine>();
        private TCComponentBOMLine parentBOMline = null;

        public void setParent(TCComponentBOMLine parent) {
            parentBOMline = parent;
        }

        public void addChild(TCComponentBOMLine line) {
            // Null and duplicate lines are ignored. The check is a linear scan.
            if (line != null && !childBOMlines.contains(line)) {
                childBOMlines.add(line);
            }
        }

        public TCComponentBOMLine getParent() {
            return parentBOMline;
        }

        /**
         * Returns the live list, so callers' changes affect this object.
         */
        public ArrayList<TCComponentBOMLine> getChildren() {
            return childBOMlines;
        }
    }

    /**
     * Builds the node for a line by walking visibleParent() upwards, unlike ensurePathExists,
     * which walks parent(). Each missing node is inserted as the first child of its parent and
     * shown, without loading the parent's other children. Returns null when no visible ancestor
     * chain reaches the tree.
     */
    private BOMLineNode ensureNodeExistsPartiallyExpanded(TCComponentBOMLine bomLine, boolean clearPackMasterCache)
            throws TCException {
        // path exists, return it
        BOMLineNode theNode = getNode(bomLine);
        if (theNode != null) {
            // In apply-product-view mode an existing node is returned without revealing it under
            // its ancestors.
            if (!isInApplyProductView) {
                expandNodeParentPartially(theNode);
            }
            return theNode;
        }

        // if we are an allHistory node or orphan node delegate to those specific overrides
        if (bomLine.isAllHistoryLine()) {
            return createAllHistoryLine(bomLine);
        }
        else if (bomLine.isOrphan()) {
            return createOrphanNode(bomLine);
        }

        // without a visible parent the line cannot be placed in the tree
        TCComponentBOMLine parent = bomLine.visibleParent();
        if (parent == null) {
            return null;
        }

        // get our parent's path
        final BOMLineNode theParentNode = ensureNodeExistsPartiallyExpanded(parent, clearPackMasterCache);
        if (theParentNode == null) {
            return null;
        }

        theNode = getNode(bomLine);
        // parts that have multiple packed occurances pose an interesting
        // problem......the above
        // 'if' checks if the path exists, with pack_master pseudo occurances it
        // is possible that
        // the "peer" above has been added to the path.....in that case we have
        // to get the packMaster
        // occ and find it
        if (theNode == null) {
            // Clearing the cached bl_pack_master value forces the pack master to be read again, so
            // a packing change made since the last fetch is seen.
            if (clearPackMasterCache) {
                bomLine.clearCache("bl_pack_master");
            }
            TCComponentBOMLine packMaster = (TCComponentBOMLine) bomLine.getPackMaster();
            if (packMaster != null) {
                theNode = getNode(packMaster);
            }
            // A pack master node already under the same parent is reused as-is. If it sits under
            // another parent, that existing node is the one inserted below at index 0, rather than
            // a new node being created.
            if (theNode != null) {
                if (theParentNode == theNode.getParent()) {
                    return theNode;
                }
            }
        }

        if (theNode == null) {
            theNode = ((BOMTreeTableModel) getTreeTableModel()).createNode(bomLine);
        }

        // got our parent node, now we will insert this node at the front of
        // the parent's children and show it
        try {
            final BOMLineNode theNode1 = theNode;
            // If the insert fails, the error is only logged and the node is still returned,
            // possibly without being attached to the tree.
            Utilities.invokeNow(new Runnable() {

                @Override
                public void run() {
                    theParentNode.insert(theNode1, 0);
                    theParentNode.show(theNode1, true);
                }
            });
        }
        catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return theNode;
    }

    /**
     * Recursing before showing reveals the chain from the top down. A node is shown individually
     * only when its parent's children are not all loaded, so a partly loaded parent displays just
     * this child.
     */
    private void expandNodeParentPartially(BOMLineNode node) {
        AbstractViewableNode theParentNode = node.getNodeParent();
        if (theParentNode != null && theParentNode instanceof BOMLineNode) {
            final BOMLineNode theParentNode1 = (BOMLineNode) theParentNode;
            if (!this.isExpanded(theParentNode)) {
                expandNodeParentPartially(theParentNode1);
            }
            if (!theParentNode1.areChildrenLoaded()) {
                try {
                    final BOMLineNode theNode = node;
                    Utilities.invokeNow(new Runnable() {

                        @Override
                        public void run() {
                            theParentNode1.show(theNode, true);
                        }
                    });
                }
                catch (Exception e) {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        }
    }

    /**
     * Ensures that a node exists for the specified BOMLine, loading the children of all its ancestors on the way.
     *
     * @param bomLine
     * @return Returns the node, or null if an ancestor has no read access.
     */
    public BOMLineNode ensurePathExists(TCComponentBOMLine bomLine) throws TCException {
        // Recurses through parent() to the root and fully loads the children of every ancestor. A
        // parent with no read access, at any level, makes the whole call return null.
        TCComponentBOMLine parent = bomLine.parent();
        BOMLineNode parentNode = null;
        if (parent != null) {
            // this should only return a null if the parent doesn't have access
            parentNode = ensurePathExists(parent);
            if (parentNode == null || parentNode.loadState() == TCComponentBOMLine.LoadState.NO_READ_ACCESS) {
                return null;
            }
            // A remote parent is flagged for reload first, so loadChildren fetches its children
            // again rather than reusing what is held.
            if (parentNode.loadState() == TCComponentBOMLine.LoadState.REMOTE) {
                parentNode.setChildrenForReload();
            }
            parentNode.loadChildren();
        }

        // we have ensured our parent path, get our plain vanilla nodeOcc (if it
        // exists)
        BOMLineNode theNode = getNode(bomLine);

        // parts that have multiple packed occurances pose an interesting
        // problem......the above 'if' checks if the path exists,
        // with pack_master pseudo occurances it is possible that the "peer"
        // above has been added to the path.....in that case we have to get the
        // packMaster
        // occ and find it
        if (theNode == null) {
            if (parent == null) {
                // Only the root has no parent, so a root line with no node is not part of this
                // tree.
                throw new RuntimeException("Ask for path of component not in BOM");
            }

            TCComponentBOMLine packMaster = (TCComponentBOMLine) bomLine.getPackMaster();
            if (packMaster != null) {
                theNode = getNode(packMaster);
                // Unlike ensureNodeExistsPartiallyExpanded, the pack master node is returned
                // without checking which parent it is under.
                if (theNode != null) {
                    return theNode;
                }
            }
        }

        if (theNode == null) {
            // parent cannot be null here, because that case already threw above.
            throw new RuntimeException("(2) Failed to construct node" + " " + bomLine + "@" + bomLine.getUid()
                    + " as child of parent " + parent + "@" + parent.getUid());
        }

        return theNode;
    }

    public void setLoadListener(LoadListener loadListener) {
        // Eclipse Assert throws when the listener is null or not an AbstractBOMTreeViewPanel, so
        // only panels are accepted.
        Assert.isTrue(loadListener instanceof AbstractBOMTreeViewPanel);
        setViewer((AbstractBOMTreeViewPanel) loadListener);
        setAssemblyInfoOnLoadListener();
    }

    @Override
    public TCComponent getComponentForLocation(Point p) {
        TCComponent component = null;
        int row = rowAtPoint(p);
        if (row == -1) {
            return null;
        }
        int col = columnAtPoint(p);
        // A hit in the indent area of the first column (the expand handle) returns no component.
        // Any hit in another column does return one.
        if (col > 0 || hitTest(p).getHit() != JTreeTable.HitResult.HIT.INDENT) {
            TreeTableNode node = getNodeForRow(row);
            if (node instanceof BOMLineNode) {
                component = ((BOMLineNode) node).getComponent();
            }
        }
        return component;
    }

    public void archModsetDnDEnabled(boolean enabled) {
        setDnDEnabled(enabled);
    }

    /**
     * Created lazily and added to the model as an extra root beside the BOM root. The same is done
     * for the all-history container.
     */
    private ReferenceContainerNode getReferenceContainer() {
        if (referenceContainer == null) {
            referenceContainer = new ReferenceContainerNode();
            ((BOMTreeTableModel) getTreeTableModel()).addRoot(referenceContainer);
        }
        return referenceContainer;
    }

    protected void getAssemblyInformation() {
        try {
            if (bomWindow != null) {
                currentRevisionRule = bomWindow.getRevisionRule().toString();
            }
            TCComponentBOMLine bomline = getRoot();
            if (bomline != null) {
                rootNodeName = getBOMWriterRootName(bomline);
            }

        }
        catch (TCException tce) {
        }
        assemblyUnits = getAssyUnitsInformantion();
        if (!legacyUnitsPrefChecked) {
            TCComponentBOMLine bomline = getRoot();
            TCSession session = (TCSession) bomline.getSession();
            TCPreferenceService preferenceService = session.getPreferenceService();
            String byImpliedUnits = preferenceService.getStringValue("PS_assume_legacy_transform_units");
            if (byImpliedUnits.toUpperCase().equals("INCHES")) {
                // Factors are meters per unit: 0.0254 for inches, 0.001 for millimeters. Matching
                // ignores case, and any other value counts as meters.
                legacyUnitsPref = 0.0254;
            }
            else if (byImpliedUnits.toUpperCase().equals("MILLIMETERS")) {
                legacyUnitsPref = 0.001;
            }
            else {
                // any other value: meters
                legacyUnitsPref = 1.00;
            }
            legacyUnitsPrefChecked = true;
        }
        // setAssemblyInfoOnLoadListener pushes units and names only after this flag has been set
        // by a first call here.
        readyToSetUnitsInfo = true;
    }

    protected double getAssyUnitsInformantion() {
        double units = 0.0;
        try {
            TCComponentBOMLine bomline = getRoot();
            if (bomline != null) {
                Object assy_rev = bomline.getRelatedComponent("bl_bomview_rev");
                if (assy_rev != null) {
                    TCProperty tcProp = ((TCComponentBOMViewRevision) assy_rev).getTCProperty("assy_units");
                    String valueText = null;
                    if (tcProp != null) {
                        valueText = tcProp.getUIFValue();
                    }
                    if (valueText != null && valueText != "") {
                        units = GetDoubleValue.valueOf(valueText);
                    }
                }
            }
        }
        catch (TCException tce) {
        }
        // Zero means the assembly has no usable units, so the legacy preference factor is reported
        // instead.
        if (units == 0.0) {
            return legacyUnitsPref;
        }
        return units;
    }

    private String getBOMWriterRootName(TCComponentBOMLine rootLine) {
        String name = null;
        if (rootLine != null) {
            // return null for remote rootLine
            if ((Object) rootLine instanceof TCComponentRemoteBOMLine) {
                return null;
            }
            try {
                // fetch node's name,Item ID,Item name
                String[] props = { "bl_line_name", "bl_item_item_id", "bl_item_object_name", "bl_view_type",
                        "bl_bomview_rev" };

                // clear cache
                rootLine.clearCache(props);
                TCProperty[] nameProps = rootLine.getTCProperties(props);

                // Indices 0 to 3 follow the order of props above.
                if (nameProps != null && nameProps.length > 0) {
                    String line_name = nameProps[0].getStringValue();
                    String item_id = nameProps[1].getStringValue();
                    String item_name = nameProps[2].getStringValue();
                    // the root line is not item revision
                    boolean isNotItemRev = (item_id.equals(item_name));
                    if (isNotItemRev) {
                        TCComponentItemRevision topLevRev = rootLine.getItemRevision();
                        String itemRevId;
                        String view_type_name;
                        if (topLevRev != null) {
                            itemRevId = topLevRev.toString();
                            view_type_name = nameProps[3].getStringValue();
                            name = itemRevId + "-" + item_name + " (" + view_type_name + ")";
                        }
                        else
                            name = line_name;
                    }
                    else
                        name = line_name;
                }
            }
            catch (TCException e) {
                logger.error(e.getLocalizedMessage(), e);
            }
            catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return (name);
    }

    protected void setAssemblyInfoOnLoadListener() {
        if (getLoadListener() instanceof BOMLineViewer) {
            if (((BOMLineViewer) getLoadListener()).getJtViewer() != null) {
                // Before the first assembly-information read, nothing about units is sent to the
                // viewer. Once it has happened, each call reads the information again before
                // sending it.
                if (readyToSetUnitsInfo) {
                    getAssemblyInformation();
                    getLoadListener().setAssemblyUnits(assemblyUnits);
                    getLoadListener().setPreferenceUnits(legacyUnitsPref);
                    // A single-line tree does not send the root name and revision rule.
                    if (!isSingleLineTree()) {
                        getLoadListener().setNodeNameAndRevRule(rootNodeName, currentRevisionRule);
                    }
                }
            }
            ((BOMLineViewer) getLoadListener()).setPrintingDocumentName(rootNodeName);
        }
    }

    /**
     * 0.0 marks unknown assembly units. In that case the legacy preference factor is returned.
     */
    public double getAssemblyUnits() {
        if (assemblyUnits != 0.0) {
            return assemblyUnits;
        }
        return legacyUnitsPref;
    }

    protected AllHistoryContainerNode getAllHistoryContainer() {
        if (allHistoryContainer == null) {
            allHistoryContainer = new AllHistoryContainerNode();
            ((BOMTreeTableModel) getTreeTableModel()).addRoot(allHistoryContainer);
        }
        return allHistoryContainer;
    }

    private AllHistoryNode createAllHistoryLine(TCComponentBOMLine line) {
        AllHistoryNode allHistoryNode = new AllHistoryNode((BOMTreeTableModel) getTreeTableModel(), line);

        try {
            // Marks the line as shown in the tree. A failure is shown to the user, but the node is
            // still returned.
            line.setLogicalProperty("bl_is_shown_in_tree", true);
        }
        catch (Exception e) {
            MessageBox.post(e);
        }

        return allHistoryNode;
    }

    /**
     * * Adds a reference to the tree.
     * 
     * @param node
     */
    public void addReferenceNode(final TreeTableNode node) {
        try {
            // invokeLater returns before the reference is added. This catch sees only scheduling
            // failures, not errors inside run().
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    getReferenceContainer().addChild(node);

                    // Expand the container node.
                    expandNode(getReferenceContainer());
                    if (node instanceof Viewable) {
                        getLoadListener().setVisible((Viewable) node, true);
                    }
                }
            });
        }
        catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * * Removes a reference from the tree.
     * 
     * @param node
     */
    public void removeReferenceNode(final TreeTableNode node) {
        try {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    getReferenceContainer().remove(node);
                    if (node instanceof Viewable) {
                        getLoadListener().load((Viewable) node, false, isSingleLineTree());
                    }
                }
            });
        }
        catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Adds a reference file to the tree.
     * 
     * @param s
     */
    public void addReferenceFile(String s) {
        addReferenceNode(new ReferenceJTNode(s, getSession()));
    }

    /**
     * Adds a reference component to the tree.
     * 
     * @param c
     */
    public void addReferenceComponent(TCComponent c) {
        addReferenceNode(new ReferenceComponentNode(c));
    }

    public TCComponentBOMLine getRoot() {
        BOMLineNode node = getRootBOMLineNode();
        return node == null ? null : (TCComponentBOMLine) node.getBOMLine();
    }

    @Override
    public TCComponentBOMLine getBOMRoot() {
        TCComponentBOMLine bomLine = null;
        boolean editMode = false;
        try {
            TCComponentBOMWindow bomWin = getBOMWindow();
            if (bomWin != null)
                editMode = bomWin.getDbAbsoccEditMode();
            // In absolute-occurrence edit mode the edit context line replaces the tree root.
            // Without a window, edit mode counts as off.
            if (editMode)
                bomLine = bomWin.getAbsoccContext();
            else
                bomLine = getRoot();
        }
        catch (TCException tce) {
            logger.error(tce.getLocalizedMessage(), tce);
        }
        return bomLine;
    }

    @Override
    public AbstractViewableNode getRootNode_2() {
        return getRootBOMLineNode();
    }

    @Override
    public BOMLineNode getRootBOMLineNode() {
        BOMTreeTableModel xTreeTableModel = (BOMTreeTableModel) getTreeTableModel();

        if (xTreeTableModel != null && ((TreeTableNode) xTreeTableModel.getRoot()).getChildCount() != 0) {

            int rootCount = ((TreeTableNode) xTreeTableModel.getRoot()).getChildCount();
            // Model roots can include the reference and all-history containers. The first
            // BOMLineNode is taken as the BOM root.
            for (int i = 0; i < rootCount; ++i) {
                TreeTableNode node = xTreeTableModel.getRoot(i);
                if (node instanceof BOMLineNode) {
                    return (BOMLineNode) node;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public TCComponentBOMWindow getBOMWindow() throws TCException {

        TCComponentBOMLine rootBOMLine = getRoot();

        // A destroyed root or a closed cached window yields null instead of calling window().
        if ((rootBOMLine == null) || (rootBOMLine.isDestroyed())) {
            return null;
        }

        TCComponentBOMWindow cachedWindow = rootBOMLine.getCachedWindow();

        if ((cachedWindow != null) && (cachedWindow.isWindowClosed())) {
            return null;
        }

        return rootBOMLine.window();
    }

    public TCComponentBOMLine[] getSelectedBOMLines() {
        return getSelectedBOMLines(true);
    }

    /**
     * Returns array of selected NodeOccs
     */
    public BOMLineNode[] getSelectedBOMLineNodes() {
        TreeTableNode[] selectedTreeNodes = this.getSelectedNodes(BOMLineNode.class);

        BOMLineNode[] bomLineNodes = new BOMLineNode[selectedTreeNodes.length];

        for (int i = 0; i < selectedTreeNodes.length; i++) {
            bomLineNodes[i] = (BOMLineNode) selectedTreeNodes[i];
        }

        return bomLineNodes;
    }

    @Override
    public AbstractViewableNode[] getSelectedViewable() {
        TreeTableNode[] selectedTreeNodes = this.getSelectedNodes(AbstractViewableNode.class);
        AbstractViewableNode[] viewableNodes = new AbstractViewableNode[selectedTreeNodes.length];

        for (int i = 0; i < selectedTreeNodes.length; i++) {
            viewableNodes[i] = (AbstractViewableNode) selectedTreeNodes[i];
        }

        return viewableNodes;
    }

    /**
     * Returns the selected BOMLines, either from the tree selection or from the viewer selection model.
     * 
     * @param fromTree
     * @return Returns selected BOMLines either from the tree, or from the viewer selection model
     */
    public TCComponentBOMLine[] getSelectedBOMLines(boolean fromTree) {
        if (fromTree) {
            TreeTableNode[] selectedTreeNodes = this.getSelectedNodes(BOMLineNode.class);

            TCComponentBOMLine[] bomLines = new TCComponentBOMLine[selectedTreeNodes.length];

            for (int i = 0; i < selectedTreeNodes.length; i++) {
                bomLines[i] = ((BOMLineNode) selectedTreeNodes[i]).getBOMLine();
            }
            return bomLines;
        }

        // Viewer selections that are not BOMLineNodes are dropped, so the array can be shorter
        // than the selection.
        List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>();
        Iterator<Viewable> iter = getViewerSelectionModel().iterator();
        while (iter.hasNext()) {
            Viewable node = iter.next();
            if (node instanceof BOMLineNode)
                lines.add(((BOMLineNode) node).getBOMLine());
        }
        return lines.toArray(new TCComponentBOMLine[lines.size()]);
    }

    public void setBOMWindow(TCComponentBOMWindow newBomWindow) {
        // A null window is ignored and the current root is kept.
        if (newBomWindow != null) {
            bomWindow = newBomWindow;
            try {
                setRoot(newBomWindow.getTopBOMLine());
                revalidate();
                notifyWindowChangeListeners();
            }
            catch (TCException e) {
                MessageBox.post(e);
            }
        }
    }

    public void setRoot(TCComponentBOMLine rootBOMLine) {
        final BOMTreeTableModel xTreeTableModel = (BOMTreeTableModel) getTreeTableModel();

        final BOMLineNode newRootNode = xTreeTableModel.createNode(rootBOMLine);

        try {
            // If the window cannot be read, the error is posted and bomWindow keeps its previous
            // value, while the root is still replaced.
            bomWindow = rootBOMLine.window();
        }
        catch (TCException e) {
            MessageBox.post(e);
        }

        // Order matters. The root is added before expansion, because the expand command reads the
        // window through getRoot(). Assembly information is read before it is pushed to the load
        // listener.
        xTreeTableModel.addRoot(newRootNode);
        this.expandRootNode(xTreeTableModel, newRootNode);
        getAssemblyInformation();
        setAssemblyInfoOnLoadListener();
        selectionModel.clearSelection();
    }

    @Override
    public void selectionFocusGained() {
        super.selectionFocusGained();
        AbstractRACUtilPlugin.refreshElements();
    }

    protected void expandRootNode(BOMTreeTableModel xTreeTableModel, final BOMLineNode rootBOMLine) {
        final TreeTableNode treeTableNode = (TreeTableNode) xTreeTableModel.getRoot();

        this.expandNode(treeTableNode);

        IStructuredSelection selection = new StructuredSelection(this);
        Event event = new Event();
        event.data = selection;
        IWorkbench workbench = PlatformUI.getWorkbench();

        final IHandlerService handlerService = (IHandlerService) workbench.getService(IHandlerService.class);

        try {

            TCComponentBOMWindow window = getBOMWindow();

            // A product configurator context selects the pca variant of the expand command. The
            // event carries this table as the selection.
            if (PCASupportHelper.hasProductConfiguratorContext(window))
                handlerService.executeCommand("com.teamcenter.rac.pse.pcaexpandOnOpen", event);
            else
                handlerService.executeCommand("com.teamcenter.rac.pse.expandOnOpen", event);
        }
        catch (Exception ex) {
            Logger.getLogger(BOMTreeTable.class).error(ex.getLocalizedMessage(), ex);
        }

    }

    public void expandOnOpen(BOMLineNode rootBOMLine) {
        // read preference for expand on open

        TCPreferenceService prefServ = super.getSession().getPreferenceService();

        Boolean autoExpand = prefServ.getLogicalValue("PSE_expand_on_open");

        // A missing preference counts as false.
        if (autoExpand != null && autoExpand) {
            this.expandNode(rootBOMLine);
        }

    }

    protected BOMTreeTableModel createModel() {
        return new BOMTreeTableModel();
    }

    /**
     * Strips the occurrence group decoration prefix and shortens decorated path segments.
     * 
     * @param occName
     * @return the cleaned name, or occName unchanged if it carries no group decoration
     */
    public String cleanupOccGroupDecoration(String occName) {
        if (occName != null && occName.startsWith("Group:/")) {
            StringBuilder strBuff = new StringBuilder();
            // The 7 skipped characters are exactly "Group:/". StringTokenizer drops empty
            // segments, so "a//b" gives "a/b/". Every kept segment gets a trailing '/', and a bare
            // "Group:/" yields an empty string.
            StringTokenizer tokens = new StringTokenizer(occName.substring(7), "/");
            while (tokens.hasMoreTokens()) {
                String tok = tokens.nextToken();
                // A segment longer than 14 characters whose 15th character from the end is '_' is
                // cut to its last 14 characters. For example, "abc_12345678901234" (18 characters,
                // '_' at index 3) becomes "12345678901234". Shorter segments are kept whole.
                if (tok.length() > 14 && tok.charAt(tok.length() - 15) == '_') {
                    strBuff.append(tok.substring(tok.length() - 14));
                }
                else {
                    strBuff.append(tok);
                }
                strBuff.append('/');
            }
            return strBuff.toString();
        }

        return occName;
    }

    public void displayAllChildren(AbstractViewableNode node) {
        new StateChangeOperation(node, STATE.LOADED).executeOperation();
    }

    protected void expandLoadOneLevel(List<BOMLineNode> expandLoadNodes) {
        // An empty list skips the load call. The overload below passes its list through unchecked.
        if (expandLoadNodes.size() > 0) {
            BOMLineNode.loadOneLevel(expandLoadNodes);
        }
    }

    protected void expandLoadOneLevel(List<BOMLineNode> expandLoadNodes, WeakHashMap<TCComponentBOMLine, ParentChidInfo> childLines) {
        BOMLineNode.loadOneLevel(expandLoadNodes, childLines);
    }
}
