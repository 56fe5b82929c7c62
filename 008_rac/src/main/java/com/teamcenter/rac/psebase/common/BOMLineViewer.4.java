package com.teamcenter.rac.psebase.common;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.ViewSelectionEvent;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.pmi.service.IPMIService;
import com.teamcenter.rac.pse.gbc.GBCViewableComponent;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import com.ugs.plmvis.components.VisibilityChangeEvent;
import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import javax.swing.SwingUtilities;
import org.apache.log4j.Logger;

public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose,
        ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener {
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.psebase.common.BOMLineViewer.class);

    private JTViewer jtViewer;

    private boolean updatingSelection = false;

    private Viewable pmiParentContext = null;
    private boolean isPMIBOPContext = false;
    /**
     * A value from 0 to 999. endGroup replaces it only after m_resetInterval has been set.
     */
    private int currentId = (new Random()).nextInt(1000);
    private boolean firstLoad = true;
    private String topLevelNodeName = null;
    /**
     * Maps a BOM line's toString() to the proxy JT components loaded for it. Filled by
     * loadSinglePart.
     */
    public final HashMap<String, Vector<ProxyJTComponentNode>> blToJTs = new HashMap<>();

    private boolean m_allowNGCExpandFlag = true;
    private boolean m_enableNGCFeatureFlag = true;
    private boolean firstSetSLS = true;
    private boolean isActive = true;

    public static boolean checkForDuplica = false;

    private boolean m_resetInterval = false;

    @Override
    protected void selectPart(Object partName, boolean doSelect) {
        if (logger.isDebugEnabled()) {
            logger.debug(
                    (new StringBuilder()).append("BOMLineViewer: selectPart: ").append(partName).append(" ").append(doSelect).toString());
        }
        // partName must be a String, otherwise the cast throws ClassCastException.
        jtViewer.setSelectedPart((String) partName, doSelect);
    }

    /**
     * Blank part names (null, empty or a single space) apply the visibility to every mapped
     * viewable and alignment viewable. Named parts affect only their own viewable. The change runs
     * later on the UI thread.
     */
    private void synchronizeVisibility(final VisibilityChangeEvent e) {
        if (isGBCViewerType)
            return;
        try {
            Utilities.invokeLater(new Runnable() {
                public void run() {
                    String partName = e.getPart();
                    if (partName == null || partName.length() <= 0 || partName.equals(" ")) {
                        // A blank-name event is ignored by an inactive panel, so hiding or showing
                        // everything doesn't reach it.
                        if (!isActive) {
                            logger.debug("InActive Panel or in product view");
                            return;
                        }
                        boolean showPart = e.getVisible();
                        Iterator<Viewable> iterator = map.v2nMap.keySet().iterator();
                        Viewable v = null;
                        while (iterator.hasNext()) {
                            v = iterator.next();
                            v.setVisible(showPart);
                        }
                        iterator = map.v2algMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            v = iterator.next();
                            v.setVisible(showPart);
                        }
                    } else {
                        Viewable v = getRelatedViewable(partName);
                        if (v == null)
                            return;
                        if (v instanceof AbstractViewableNode) {
                            AbstractViewableNode node = (AbstractViewableNode) v;
                            boolean showPart = e.getVisible();
                            // Non-leaf nodes change only when the part is registered as an
                            // alignment entry. Otherwise assembly visibility is left as it is.
                            if (node.isLeaf()) {
                                v.setVisible(showPart);
                            } else if (map.containsAlg(partName)) {
                                node.setVisible(showPart);
                            }
                        } else {
                            boolean showPart = e.getVisible();
                            v.setVisible(showPart);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // Only exceptions raised while scheduling are caught here. Failures inside run()
            // happen later and are not handled by this block.
            if (logger.isDebugEnabled()) {
                logger.debug((new StringBuilder()).append("Exception occurred in synchronizeVisibility\n")
                        .append(e.getPart()).toString());
            }
        }
    }

    @Override
    public void setColor(Viewable viewable, Color color) {
        String partName = getPartNameOnly(viewable);
        // A viewable with no part name is skipped without error.
        if (partName != null)
            jtViewer.setColor(partName, color);
    }

    @Override
    public void setPartTransparency(Viewable viewable, float transparency) {
        String partName = getPartNameOnly(viewable);
        if (partName != null)
            jtViewer.setPartTransparency(partName, transparency);
    }

    @Override
    public void setPartsTransparency(Viewable[] viewables, float transparency) {
        List<String> partNames = new ArrayList<>();
        for (Viewable viewable : viewables) {
            String partName = getPartNameOnly(viewable);
            if (partName != null)
                partNames.add(partName);
        }
        // The viewer is not called when no viewable resolved to a part name.
        if (!partNames.isEmpty()) {
            String arrayOfPartNames[] = new String[partNames.size()];
            partNames.toArray(arrayOfPartNames);
            jtViewer.setPartsTransparency(arrayOfPartNames, transparency);
        }
    }

    @Override
    public void setPartsVisible(Viewable[] viewables, boolean select) {
        List<String> partNames = new ArrayList<>();
        for (Viewable viewable : viewables) {
            String partName = getPartNameOnly(viewable);
            if (partName != null)
                partNames.add(partName);
        }
        if (!partNames.isEmpty()) {
            String arrayOfPartNames[] = new String[partNames.size()];
            partNames.toArray(arrayOfPartNames);
            jtViewer.setPartsVisible(arrayOfPartNames, select);
        }
    }

    public float getPartTransparency(Viewable viewable) {
        String partName = getPartNameOnly(viewable);
        if (partName != null)
            return jtViewer.getPartTransparency(partName);
        // Returns -1 for a viewable with no part name, so callers can tell it apart from a value
        // reported by the viewer.
        return -1.0F;
    }

    public void highlightPart(Viewable viewable, boolean isSelected) {
        String partName = getPartNameOnly(viewable);
        if (partName != null)
            jtViewer.highlightPart(partName, isSelected);
    }

    /**
     * Must be paired with groupSelectionEnd. Until then the viewer sends no selection
     * notifications.
     */
    @Override
    public void groupSelectionStart() {
        if (jtViewer == null) {
            return;
        } else {
            jtViewer.startGroup();
            logger.debug("BOMLineViewer: disabling selection notification");
            jtViewer.setSelectionNotificationEnabled(false);
            return;
        }
    }

    @Override
    public void groupSelectionEnd() {
        if (jtViewer == null) {
            return;
        } else {
            jtViewer.endGroup();
            logger.debug("BOMLineViewer: re-enabling selection notification");
            jtViewer.setSelectionNotificationEnabled(true);
            return;
        }
    }

    @Override
    public void selectionChanged(ViewSelectionEvent evt) {
        if (updatingSelection)
            return;
        Viewable viewable = evt.getViewable();
        if (map == null) {
            logger.debug("Problem with map: the object is null");
            return;
        }
        updateSelection(viewable, evt.isAdded());
    }

    public void updateSelection(Viewable viewable, boolean select) {
        String partNameOnly = null;
        IPMIService pmiService = getPMIService();
        if (pmiService != null && pmiService.isPMILine(viewable)) {
            String accountabilityID = pmiService.getPMIAccountabilityID(viewable);
            AbstractViewableNode node = (AbstractViewableNode) viewable;
            AbstractViewableNode parentNode = (AbstractViewableNode) node.getParent();
            boolean found = false;
            // Assumes the parent of a PMI line is always an AbstractViewableNode with a BOM line;
            // any other parent fails the cast.
            String type = parentNode.getBOMLine().getType();
            // In a BOP context the PMI belongs to the checked BVR part that holds the same PMI component
            if ((isPMIBOPContext || (type.equalsIgnoreCase("Mfg0BvrOperation") || type.equalsIgnoreCase("Mfg0BvrProcess"))) && !parentNode.getChildrenInTree().isEmpty()) {
                Iterator<?> bvrPartNodeIterator = parentNode.getChildrenInTree().iterator();
                while (bvrPartNodeIterator.hasNext()) {
                    AbstractViewableNode bvrPartNode = (AbstractViewableNode) bvrPartNodeIterator.next();
                    if (bvrPartNode.getBOMLine().getType().equalsIgnoreCase("Mfg0BVRPart") && bvrPartNode.getChecked()) {
                        for (AbstractViewableNode bvrPartChild : (List<AbstractViewableNode>) bvrPartNode.getChildrenInTree()) {
                            if (bvrPartChild.getBOMLine().getType().equalsIgnoreCase("Mci0BvrBopPMI")) {
                                try {
                                    if (node.getBOMLine().getUnderlyingComponent().getUid()
                                            == bvrPartChild.getBOMLine().getUnderlyingComponent().getUid()) {
                                        pmiParentContext = bvrPartNode;
                                        parentNode = (AbstractViewableNode) pmiParentContext;
                                        pmiParentContext = null;
                                        found = true;
                                        break;
                                    }
                                } catch (TCException e) {
                                    Logger.getLogger(BOMLineViewer.class).error(e.getLocalizedMessage(), e);
                                }
                            }
                        }
                    }
                    if (found)
                        break;
                }
            }
            // PMI lines leave partNameOnly null, so they are never passed to selectPart. The PMI
            // is selected only when the resolved parent is checked.
            String parentPartName = getPartOrAssyNodeName(parentNode);
            if (parentNode.getChecked())
                jtViewer.setSelectedPMI(accountabilityID, parentPartName, select);
        } else {
            partNameOnly = getPartOrAssyNodeName(viewable);
        }

        if (partNameOnly != null && !partNameOnly.isEmpty()) {
            selectPart(partNameOnly, select);
            if (logger.isDebugEnabled())
                logger.debug((new StringBuilder()).append("BOMLineViewer: selectionChanged: ").append(viewable)
                        .append(" ").append(select ? "added" : "removed").toString());
        }
        // Only selection updates the packed toggle. Deselection leaves the toggle as it was, but
        // still runs the packed-appearance and proxy loops below.
        if (viewable instanceof BOMLineNode) {
            BOMLineNode node = (BOMLineNode) viewable;
            if (select)
                if (node.isPacked()) {
                    Activator.getDefault().setToggleProperty("BOMLINE_IS_NOT_PACKED", false, this);
                } else {
                    Activator.getDefault().setToggleProperty("BOMLINE_IS_NOT_PACKED", true, this);
                }
            if (node.isPackedSelectionEnabled()) {
                for (Iterator<?> i = node.packedAppearances(); i.hasNext(); ) {
                    Viewable appearance = (Viewable) i.next();
                    partNameOnly = getPartOrAssyNodeName(appearance);
                    if (partNameOnly != null) {
                        selectPart(partNameOnly, select);
                        if (logger.isDebugEnabled())
                            logger.debug((new StringBuilder()).append("BOMLineViewer: selectionChanged: ")
                                    .append(appearance).append(" ").append(select ? "added" : "removed").toString());
                    }
                    // This key must match the one loadSinglePart uses, the owning BOM line's
                    // toString(). Otherwise the proxy JT parts of an appearance are not selected
                    // with it.
                    String PABL = appearance.toString();
                    if (blToJTs.containsKey(PABL)) {
                        Vector<ProxyJTComponentNode> v = blToJTs.get(PABL);
                        for (int j = 0; j < v.size(); j++) {
                            String tmpPName = getPartNameOnly((Viewable) v.get(j));
                            if (tmpPName != null)
                                jtViewer.setSelectedPart(tmpPName, select);
                        }

                    }
                }

            }
            // Selecting a BOM line also selects every proxy JT component registered under its
            // string form in blToJTs.
            String BL = viewable.toString();
            if (blToJTs.containsKey(BL)) {
                Vector<ProxyJTComponentNode> v = blToJTs.get(BL);
                for (int j = 0; j < v.size(); j++) {
                    String tmpPName = getPartNameOnly((Viewable) v.get(j));
                    if (tmpPName != null)
                        jtViewer.setSelectedPart(tmpPName, select);
                }

                return;
            }
        }
    }

    private IPMIService getPMIService() {
        return (IPMIService) OSGIUtil.getService(TcappsPlugin.getDefault(), IPMIService.class.getName());
    }

    @Override
    public void setInput(Object input) {
        // The input object is ignored; this only starts the BOM line download.
        startBOMLineDownload();
    }

    /**
     * n indexes selectionModel and must be within its bounds. A null slot is skipped.
     */
    @Override
    public void startGroup(int n) {
        logger.debug("BOMLineViewer.startGroup");
        if (selectionModel[n] != null)
            selectionModel[n].startGroup();
    }

    @Override
    public void endGroup(int n) {
        logger.debug("BOMLineViewer.endGroup");
        if (selectionModel[n] != null)
            selectionModel[n].endGroup();
        // Suppressed end items are marked only after the model's group has ended. A pending
        // interval reset draws a new currentId from 0 to 999.
        markSuppressedEndItems();
        if (m_resetInterval) {
            m_resetInterval = false;
            currentId = (new Random()).nextInt(1000);
        }
    }

    @Override
    public void load(Viewable viewable, boolean load, boolean fromNGCIntf) {
        // Done once per viewer, on the first load or unload request, whichever path it takes.
        if (firstSetSLS) {
            firstSetSLS = false;
            jtViewer.ensureShowLeafStructure();
        }
        // Requests from the NGC interface skip the duplicate, NGC-filter and lite-node replacement
        // steps below.
        if (fromNGCIntf) {
            if (load)
                loadSinglePart(viewable, load);
            else
                unloadPart(viewable);
            return;
        }
        // Sub-solid lines are toggled later on the UI thread, inside a selection group so the
        // change is grouped. The table index is captured at call time.
        if (viewable instanceof SubSolidLineNode) {
            final int index = getTableIndex();
            final SubSolidLineNode sn = (SubSolidLineNode) viewable;
            Runnable worker = new Runnable() {
                public void run() {
                    startGroup(index);
                    sn.setNodeVisible(load);
                    sn.setVisible(load);
                    endGroup(index);
                }
            };
            SwingUtilities.invokeLater(worker);
            return;
        }
        if (load) {
            // checkForDuplica is static, so enabling it affects every viewer. A duplicate of a
            // node that is not yet loaded is skipped, and a first-seen node is recorded before the
            // duplica test.
            if (checkForDuplica && viewable instanceof BOMLineNode) {
                BOMLineNode node = (BOMLineNode) viewable;
                BOMLineNode duplicateViewableNode = getDuplicateViewableNode(node);
                if (duplicateViewableNode != null && duplicateViewableNode != node && !isPartOrAssyLoaded(node)) {
                    return;
                } else if (duplicateViewableNode == null) {
                    addToAPN2NodeMaps(node);
                    if (isDuplicaNode(node))
                        return;
                }
            }
            // With the NGC feature on and expansion disallowed, only UG geometry BOM lines are
            // loaded. Other viewables pass through.
            if (m_enableNGCFeatureFlag && !m_allowNGCExpandFlag) {
                if (viewable instanceof BOMLineNode && !((BOMLineNode) viewable).isUGGeometryNode()) {
                    return;
                }
            }
            // A lite node with the same clone stable ID is replaced by the full node before
            // loading, so both don't end up in the map.
            if (viewable instanceof BOMLineNode || viewable instanceof BOMLineLiteNode) {
                AbstractViewableNode node = (AbstractViewableNode) viewable;
                String cs = node.getCloneStableID();
                Viewable viewableFromMap = map.getViewableFromCS(cs);
                if (viewableFromMap != null && viewableFromMap instanceof BOMLineLiteNode)
                    replaceLWBNodeWithNewLineNode((BOMLineLiteNode) viewableFromMap, node);
            }

            // Order matters: children overrides are applied and the overriding parent unloaded
            // before this viewable loads.
            overrideChildrenIfNeeded(viewable);
            unloadOverrideParentIfNeeded(viewable);
            loadPart(viewable);
        } else {
            unloadPart(viewable);
        }
    }

    /**
     * BOM lines report their BOM parent. Other nodes report their tree parent.
     */
    public AbstractViewableNode getParentNode(AbstractViewableNode node) {
        if (node instanceof BOMLineNode) {
            BOMLineNode bomNode = (BOMLineNode) node;
            return bomNode.getBOMParent();
        } else {
            return node.getNodeParent();
        }
    }

    @Override
    public void transform(Viewable viewable) {
        // Viewables that are not loaded are ignored. The matrix is corrected before it is applied.
        if (isLoaded(viewable)) {
            double[] matrix = viewable.getTransform();
            jtViewer.fixXformMatrixIfNeeded(matrix);
            setStandardMatrix(viewable, matrix);
            // Lite children of an end item are re-placed from their own updated absolute
            // transforms.
            if (viewable instanceof BOMLineNode && ((BOMLineNode) viewable).isEndItemBOMLineNode()) {
                handleChildrenBLWNodeTransform((BOMLineNode) viewable);
            }
        }
    }

    private void handleChildrenBLWNodeTransform(BOMLineNode node) {
        Iterator childIter = node.childIterator();
        while (childIter.hasNext()) {
            TreeTableNode childNode = (TreeTableNode) childIter.next();
            if (childNode instanceof BOMLineLiteNode) {
                BOMLineLiteNode jtNode = (BOMLineLiteNode) childNode;
                double[] updatedAbsTransform = jtNode.getUpdatedAbsTransform();
                jtViewer.fixXformMatrixIfNeeded(updatedAbsTransform);
                setStandardMatrix(jtNode, updatedAbsTransform);
            }
        }
    }

    public void loadPart(Viewable viewable) {
        loadPart(viewable, true);
    }

    public void loadPart(Viewable viewable, boolean log) {
        loadPartwithHighLight(viewable, log, true);
    }

    public void loadPartwithHighLight(Viewable viewable, boolean log, boolean highlight) {
        Viewable.Type viewableType = viewable.getViewableType();
        ArrayList<String> pmi = new ArrayList<>();
        String partURL = getViewableInfo(viewable, viewableType);
        // The draw interval check runs before the first part load.
        checkToResetDrawInterval();
        loadPartwithHighLight_refactor(viewable, log, highlight, partURL);
        // After the main JT, a DATASET loads each non-null PMI JT URL through the same path, for
        // the same viewable.
        if (viewableType == Viewable.Type.DATASET) {
            if (viewable instanceof AbstractViewableNode) {
                AbstractViewableNode node = (AbstractViewableNode) viewable;
                pmi = node.getPmiJTUrls();
            }

            if (!pmi.isEmpty()) {
                for (int i = 0; i < pmi.size(); i++) {
                    partURL = pmi.get(i);
                    if (partURL != null)
                        loadPartwithHighLight_refactor(viewable, log, highlight, partURL);
                }

                return;
            }
        }
    }

    public void loadSinglePart(Viewable viewable, boolean load) {
        AbstractViewableNode node = null;
        String routeID = null;
        // A viewable already in the map is never loaded a second time. A load request only
        // re-shows it. With load false it is left unchanged.
        if (!map.contains(viewable)) {
            String partURL = null;
            double[] matrix = null;
            Viewable.Type viewableType = viewable.getViewableType();

            if (viewableType == Viewable.Type.DATASET) {
                partURL = viewable.getJTUrl();
                matrix = viewable.getTransform();
            } else if (viewableType == Viewable.Type.ROUTE) {
                partURL = ((Viewable) viewable).getRoute();
                String key = getAOPathNode(viewable, true);
                map.put(key, viewable);
            }
            // Types other than DATASET and ROUTE leave partURL null, so nothing is loaded or
            // marked loaded.
            if (partURL != null) {
                if (viewable instanceof AbstractViewableNode) {
                    node = (AbstractViewableNode) viewable;
                } else if (viewable instanceof GBCViewableComponent) {
                    node = ((GBCViewableComponent) viewable).getViewableNode();
                } else if (viewable instanceof ProxyJTComponentNode) {
                    // Proxy JT components are grouped by their owning BOM line's string.
                    // updateSelection uses this to select them together with that line. Entries
                    // are appended without a duplicate check.
                    if (((ProxyJTComponentNode) viewable).getBOMLineNode() != null && blToJTs != null) {
                        String PABLn = ((ProxyJTComponentNode) viewable).getBOMLineNode().toString();
                        if (blToJTs.containsKey(PABLn)) {
                            Vector<ProxyJTComponentNode> v = blToJTs.get(PABLn);
                            v.add((ProxyJTComponentNode) viewable);
                        } else {
                            Vector<ProxyJTComponentNode> v = new Vector<>();
                            v.add((ProxyJTComponentNode) viewable);
                            blToJTs.put(PABLn, v);
                        }
                    }
                    // Preferred units are switched on by the first proxy or node load only.
                    // firstLoad then stays false for this viewer.
                    if (firstLoad) {
                        jtViewer.usePrefUnitsValue(true);
                        firstLoad = false;
                    }
                }
                if (node != null) {
                    if (firstLoad) {
                        jtViewer.usePrefUnitsValue(true);
                        firstLoad = false;
                    }
                }

                // The key is stored in the map only after the part is loaded under it. Later
                // lookups in the else branch read it back as the viewer node ID.
                String key = getUniqueViewableLineId(viewable, "^", false);
                loadPartInStructureWithNGID(node, null, key, partURL, matrix, false, routeID, false, false, true);
                map.put(key, viewable);
                viewable.setVisible(true);
                viewable.setLoaded(true);
                if (viewable instanceof AbstractViewableNode) {
                    if (hasMonoJT(viewable) && showMonolithicJTIcon(viewable)) {
                        ((AbstractViewableNode) viewable).showMonolithicJTIcon(true);
                        if (absVbTreeTable instanceof BOMTreeTable)
                            ((BOMTreeTable) absVbTreeTable).repaint();
                    }
                }
            }
        } else if (load) {
            String nodeID = (String) map.get(viewable);
            if (!jtViewer.isVisible(nodeID))
                jtViewer.setPartVisible(nodeID, true);
            viewable.setVisible(true);
            viewable.setLoaded(true);
        }
    }

    public void loadPartFromUsgDakServer(Viewable viewable) {
        loadPartFromUsgDakServer_refactor(viewable);
    }

    /**
     * Builds the top node only once. Any loaded parts are cleared first. Returns false when there
     * is no tree table, no root node, or an exception.
     */
    protected boolean createTopAncesterJTNode() {
        try {
            if (!jtViewer.isTopLevelCreated) {
                refreshViewer();
                AbstractViewableNode node = null;
                if (absVbTreeTable != null)
                    node = absVbTreeTable.getRootNode_2();
                else
                    return jtViewer.isTopLevelCreated;
                if (node != null) {
                    // Units are set before the sub-assembly node is created. The top-level name is
                    // recorded only when creation succeeds.
                    jtViewer.setJTViewerUnit();
                    jtViewer.isTopLevelCreated = createSubAssemblyNode(node);
                    if (jtViewer.isTopLevelCreated) {
                        topLevelNodeName = node.getJTAssemblyNodeName();
                        jtViewer.setTopLevelName(topLevelNodeName);
                    }
                }
                return jtViewer.isTopLevelCreated;
            }
            return jtViewer.isTopLevelCreated;
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
        return false;
    }

    private void refreshViewer() {
        if (jtViewer != null) {
            // unloadAllParts runs only when something is loaded.
            if (!jtViewer.getAllLoadedParts().isEmpty()) {
                unloadAllParts();
            }
        }
    }

    public void createAndSetParentJTNode(AbstractViewableNode node) {
        createAndSetParentJTNode(node, false);
    }
}
