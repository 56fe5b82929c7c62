/*
 * Base tree table that turns line identifiers coming from elsewhere (selected component lines,
 * occurrence UID strings, clone-stable chains) into this tree's viewable nodes and pushes those
 * nodes into a BOM line viewer. Subclasses supply the root, the window and the actual node
 * matching. The methods here resolve IDs either through those hooks or through the
 * structure-management SOA service, then feed the matched nodes into one shared viewer load
 * sequence. Two UID-to-node maps are cached on the instance and rebuilt or consulted only as their
 * flags allow. It also builds configuration contexts from the current window, runs accountability
 * checks against a second tree, and writes line visibility to the server in batches.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.GlobalConstantsHelper;
import com.teamcenter.rac.common.cme.CMEBOMCompare;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.InterfaceComponentLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOPLine;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentConfigurationContextType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNode;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNodeType;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.kernel.tcservices.TcCBAExtService;
import com.teamcenter.rac.kernel.tcservices.TcResponseHelper;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.productview.ProductViewDatasetHelper;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.rac.visualization.StructureManagementService;
import com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public abstract class AbstractViewableTreeTable extends JTreeTable {

    private static final Logger logger = Logger.getLogger(AbstractViewableTreeTable.class);

    /**
     * Property names for BOM event completion, published through firePropertyChangeEvent; each
     * constant's value is the same text as its name.
     */
    public static final String DONE_BOM_EVENT_WITHOUT_CHANGES = "DONE_BOM_EVENT_WITHOUT_CHANGES";
    public static final String DONE_BOM_EVENT_WITH_CHANGES = "DONE_BOM_EVENT_WITH_CHANGES";

    /**
     * Modes choose which UID addChildrenNodes keys a node by. MIX_MODE tries the absolute
     * occurrence UID, then the PS occurrence thread UID, then the BOM view UID; ABSOCC_MODE and
     * PSOCC_MODE take only one of them; CS_OCC_MODE takes the clone-stable chain.
     * findAbstractViewableNodesInTreeTable_SOA only tells PSOCC_MODE apart from all others.
     */
    public static final int MIX_MODE = 0;
    public static final int ABSOCC_MODE = 1;
    public static final int PSOCC_MODE = 2;
    public static final int CS_OCC_MODE = 3;

    /**
     * Set on both trees by acctabilityCheck and read through inMBOMCompareMode; it stays set until
     * a caller passes false to setMBOMCompareMode.
     */
    private boolean acctChkCompareMode = false;

    protected ViewerSelectionModel viewerSelectionModel;

    /**
     * Read and written only through the synchronized getViewer and setViewer, so the reference is
     * published safely between threads.
     */
    private AbstractBOMTreeViewPanel viewer;

    /**
     * While true, the next expanded-structure lookup walks the whole tree into PSOCC2VN_Map in
     * PSOCC_MODE and then clears the flag. That walk only adds keys and never clears the map, so
     * keys from earlier walks remain.
     */
    protected boolean update_PSOCC2VN_Map = true;

    /**
     * Created on first use by the listener and fire methods, so it is null until a listener is
     * added or an event is fired.
     */
    protected PropertyChangeSupport propertySupport;

    /**
     * Absolute occurrence UID to node cache. It is written only while cacheInAO2VNMap is true, and
     * then only the first node matched for a UID is kept.
     */
    public Map<String, AbstractViewableNode> AO2VN_Map = new HashMap<String, AbstractViewableNode>();

    /**
     * While false, the lookup methods always re-run the tree search, never read or write
     * AO2VN_Map, and updateAbsOccUIDMap does nothing.
     */
    private boolean cacheInAO2VNMap = false;

    public Map<String, AbstractViewableNode> PSOCC2VN_Map = new HashMap<String, AbstractViewableNode>();

    protected boolean isInApplyProductView = false;

    protected List<String> pvVisibleLines;

    protected VisibleLineInfo visibleLineInfo = null;

    protected boolean isInCreateProductView = false;

    /**
     * Reset to false at the start of applyVisibleLinesToViewableTree. updateAbsOccUIDMap only
     * maintains AO2VN_Map while this flag is true.
     */
    protected boolean cached_WHOLE_AO2VN_Map = false;

    /**
     * When true, batchSetLinesVisibleStates gathers lines and sends them to the server in chunks.
     * When false, it sets visibility node by node.
     */
    static boolean BATCH_SETTING_MODE = true;
    static {
        // Raises this class's logger to DEBUG when the matching debug switch is on, and leaves it
        // alone when DEBUG is already enabled.
        if (Debug.isOn("AbstractViewableTreeTable")) { //$NON-NLS-1$
            if (!logger.isDebugEnabled())
                logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Enumeration of possible states for a node child.
     */
    public static enum STATE {
        /**
         * changeState maps each value to a viewer action: LOADED loads graphics, UNLOADED clears
         * them, INVISIBLE hides the node.
         */
        LOADED, UNLOADED, INVISIBLE;
    }

    /**
     * Callback that pairs a target state with the action applied to each child that should reach
     * it.
     */
    public static interface NodeStateChange {
        void changeState(TreeTableNode child);

        STATE getNewState();
    }

    /**
     * Snapshot of one visible-line request: which UID kind the strings use, the line strings, and
     * optional preload data.
     */
    public static class VisibleLineInfo {

        protected UIDType uidType;

        protected List<String> visibleLineList;

        protected Map<String, String> preloadInfo;

        public VisibleLineInfo(UIDType uIDType, List<String> visibleLineList, Map<String, String> preloadInfo) {
            this.uidType = uIDType;
            // Both collections are copied at construction, so later changes to the caller's list
            // or map do not reach this snapshot. The getters hand out these internal copies.
            this.visibleLineList = visibleLineList == null ? null : new ArrayList<String>(visibleLineList);
            this.preloadInfo = preloadInfo == null ? null : new HashMap<String, String>(preloadInfo);
        }

        public UIDType getUIDType() {
            return this.uidType;
        }

        public List<String> getVisibleLineList() {
            return this.visibleLineList;
        }

        public Map<String, String> getPreloadInfo() {
            return this.preloadInfo;
        }

        public boolean isEmpty() {
            // A list holding a single empty string counts as empty. For example, [""] gives true,
            // while ["", "x"] gives false.
            if (visibleLineList == null || visibleLineList.isEmpty() || (visibleLineList.size() == 1 && visibleLineList.get(0).length() == 0))
                return true;
            return false;
        }

        public static UIDType parseUIDType(String uidType) {
            UIDType uidType1;

            // "TYPE_APN" maps to AbsOcc and "TYPE_CS" to CloneStable. A null argument makes
            // compareTo throw a NullPointerException.
            if ("TYPE_APN".compareTo(uidType) == 0) { //$NON-NLS-1$
                uidType1 = UIDType.AbsOcc;

            } else if ("TYPE_CS".compareTo(uidType) == 0) { //$NON-NLS-1$
                uidType1 = UIDType.CloneStable;

            } else { // deal with bogus argument
                // Any other string is logged as an error and falls back to CloneStable instead of
                // failing.
                uidType1 = UIDType.CloneStable;
                logger.error("An invalid UIDType string was specified to parseUIDType: " + uidType);
            }

            return uidType1;
        }

        public static enum UIDType {
            AbsOcc, CloneStable;
        }
    }

    public AbstractViewableTreeTable(TCSession session) {
        super(session);
    }

    public synchronized AbstractBOMTreeViewPanel getViewer() {
        return this.viewer;
    }

    public synchronized void setViewer(final AbstractBOMTreeViewPanel viewer) {
        this.viewer = viewer;
    }

    /**
     * The viewer panel doubles as the load listener. This returns null while no viewer has been
     * set.
     */
    public LoadListener getLoadListener() {
        return getViewer();
    }

    public abstract ViewerSelectionModel getViewerSelectionModel();

    public abstract AbstractViewableNode getRootNode();

    public abstract AbstractViewableNode[] getSelectedViewable();

    /**
     * Find matched lines and nodes for the specified component in the tree table.
     */
    public abstract int findMatchedLinesAndNodesInTreeTable(TCComponent appearanceBomLine, List lines, List nodes, boolean isBopContext);

    /**
     * Used by findAbstractViewableNodesInTreeTable with a UID; it fills lines and nodes, and its
     * count result is ignored there.
     */
    public abstract int findMatchedLinesAndNodesInTreeTable(TCComponent bomViewRev, String uid, List lines, List nodes, boolean isBopContext);

    /**
     * The SOA-based lookups pass the BOM lines returned by the service here to collect the
     * matching tree nodes.
     */
    public abstract int findMatchedNodesInTreeTable(List<TCComponentBOMLine> containerBomLine, List nodes, boolean isBopContext);

    /**
     * Default adds nothing and returns 0, so findLines yields empty results unless a subclass
     * overrides this.
     */
    public int findAppearanceInTreeTable(TCComponent ebomAppearance, List<TCComponent> components, boolean isBopContext) {
        return 0;
    }

    public int findAppearanceInTreeTable(String uid, List<TCComponent> components, boolean isBopContext) {
        return 0;
    }

    public int findAbsOccInTreeTable(String uid, List<TCComponent> components, boolean isBopContext) {
        return 0;
    }

    /**
     * Every selection appends to one shared list; findLine returns that same list, so the result
     * is the union for all selected lines.
     */
    public List<TCComponent> findLines(InterfaceComponentLine[] selectedLines, boolean isBopContext) {
        List<TCComponent> bomLines = new ArrayList();
        for (InterfaceComponentLine interfaceComponentLine : selectedLines) {
            bomLines = findLine(isBopContext, bomLines, interfaceComponentLine);
        }
        return bomLines;
    }

    /**
     * A BOP line is first matched through its linked appearances, one appearance at a time. If
     * none of them matched, or the lookup failed, matching falls back to the line's component
     * identifier in context.
     */
    private List<TCComponent> findLine(boolean isBopContext, List<TCComponent> bomLines, InterfaceComponentLine interfaceComponentLine) {
        if (interfaceComponentLine instanceof TCComponentBOPLine) {
            try {
                TCComponentBOPLine bopLine = (TCComponentBOPLine) interfaceComponentLine;
                // The false argument is passed through unchanged to askLinkedAppearances.
                TCComponentMEAppearancePathNode[] apns = bopLine.askLinkedAppearances(false);
                if (apns != null && apns.length > 0) {
                    for (TCComponentMEAppearancePathNode apn : apns) {
                        findAppearanceInTreeTable(apn, bomLines, isBopContext);
                        // The check is on the shared list, not on what this appearance added. So
                        // once an earlier selection has put anything into it, a BOP line stops
                        // after its first appearance.
                        if (bomLines.size() > 0) {
                            return bomLines;
                        }
                    }

                }
            } catch (Exception e) {
                // The error is shown to the user, and control then continues to the
                // context-identifier fallback below.
                MessageBox.post(e);
            }
        }
        // Non-BOP lines go only this route, and so do BOP lines whose appearances matched nothing.
        TCComponent componentIdentifierInContext = interfaceComponentLine.getComponentIdentifierInContext();
        if (componentIdentifierInContext != null) {
            findAppearanceInTreeTable(componentIdentifierInContext, bomLines, isBopContext);
        }
        return bomLines;
    }

    /**
     * Find matched nodes from BOM-line UID in the tree table.
     * 
     * @return true if as many lines as nodes were found
     */
    public boolean findAbstractViewableNodesInTreeTable(TCComponent appearanceBomLine, String uid, List<TCComponent> lines, List<AbstractViewableNode> nodes, boolean isBopContext) {
        // Only entries added by this call are counted, not entries already in the caller's lists.
        // A null uid adds nothing and returns true, because both counts stay 0.
        int lineSize = 0;
        int nodeSize = 0;
        if (uid != null) {
            List expandedLines = new ArrayList();
            List expandedNodes = new ArrayList();
            // Results go into temporary raw lists first, so each element can be cast to its type
            // while it is copied into the caller's lists.
            findMatchedLinesAndNodesInTreeTable(appearanceBomLine, uid, expandedLines, expandedNodes, isBopContext);
            for (int idx = 0; idx < expandedLines.size(); idx++) {
                Object object = expandedLines.get(idx);
                lines.add((TCComponent) object);
                lineSize++;
            }
            for (int idx = 0; idx < expandedNodes.size(); idx++) {
                Object object = expandedNodes.get(idx);
                nodes.add((AbstractViewableNode) object);
                nodeSize++;
            }
        }
        if (lineSize == nodeSize) {
            return true;
        }
        return false;
    }

    /**
     * Resolves many occurrence strings in a single structure-management request rooted at
     * appearanceBomLine, then maps the returned BOM lines to tree nodes. Unlike the UID overload,
     * the return value compares the full sizes of lines and nodes, including anything the caller
     * had already put in them.
     */
    public boolean findAbstractViewableNodesInTreeTable_SOA(TCComponentBOMLine appearanceBomLine, List<String> uids, List<TCComponent> lines, List<AbstractViewableNode> nodes, boolean isBopContext, int mode) {

        TCSession session = getSession();
        StructureManagement.ExpandPSFromOccurrenceListPref expandPSFromOccurrenceListPref;
        expandPSFromOccurrenceListPref = new StructureManagement.ExpandPSFromOccurrenceListPref();
        // Datasets are not requested; only BOM lines are read from the response.
        expandPSFromOccurrenceListPref.wantDatasets = false;

        List<String> list = new ArrayList<String>();
        // In PSOCC_MODE every non-empty string is kept. In the other modes only strings of 16 to
        // 29 characters pass, so a 10-character or 40-character string is dropped.
        if (mode == PSOCC_MODE) {
            for (String uid : uids) {
                if (uid.length() > 0)
                    list.add(uid);
            }
        } else {
            for (String uid : uids) {
                if (uid.length() < 30 && uid.length() > 15)
                    list.add(uid);
            }
        }

        int occSize = list.size();

        String[] attrNames;
        // The one attribute the server matches against depends on the mode: the clone-stable
        // occurrence id in PSOCC_MODE, otherwise the absolute occurrence UID in the top-line
        // context.
        if (mode == PSOCC_MODE) {
            attrNames = new String[] { "bl_clone_stable_occurrence_id" }; //$NON-NLS-1$
        } else {
            attrNames = new String[] { "bl_absocc_uid_in_topline_context" }; //$NON-NLS-1$
        }
        StructureManagement.ExpandPSFromOccurrenceListInfo[] occurListClientIdsByParent;
        occurListClientIdsByParent = new StructureManagement.ExpandPSFromOccurrenceListInfo[1];
        occurListClientIdsByParent[0] = new StructureManagement.ExpandPSFromOccurrenceListInfo();
        // The same parent UID is used as the client id for the request and for its chain list.
        occurListClientIdsByParent[0].clientId = appearanceBomLine.getUid();

        StructureManagement.OccurrenceListInfo[] OccurrenceListInfo;
        OccurrenceListInfo = new StructureManagement.OccurrenceListInfo[1];
        OccurrenceListInfo[0] = new StructureManagement.OccurrenceListInfo();
        OccurrenceListInfo[0].attributeNames = attrNames;

        StructureManagement.OccurrenceChainList[] occurrenceChainsByParent;
        occurrenceChainsByParent = new StructureManagement.OccurrenceChainList[1];
        occurrenceChainsByParent[0] = new StructureManagement.OccurrenceChainList();
        occurrenceChainsByParent[0].parentBomLine = appearanceBomLine;
        occurrenceChainsByParent[0].clientId = appearanceBomLine.getUid();

        StructureManagement.OccurrenceChain[] occurrenceList;
        occurrenceList = new StructureManagement.OccurrenceChain[occSize];
        List<String> occUIDs = new ArrayList<String>();
        // A PSOCC chain is split on '/' into trimmed parts, so "a / b/c" is sent as ["a", "b",
        // "c"].
        if (mode == PSOCC_MODE) {
            for (int ii = 0; ii < occSize; ii++) {
                occurrenceList[ii] = new StructureManagement.OccurrenceChain();
                String occChainStr = list.get(ii);
                occUIDs.clear();
                if (occChainStr != null && occChainStr.length() > 0) {
                    StringTokenizer st = new StringTokenizer(occChainStr, "/"); //$NON-NLS-1$
                    while (st.hasMoreTokens()) {
                        occUIDs.add(st.nextToken().trim());
                    }
                    String[] tempStr = occUIDs.toArray(new String[occUIDs.size()]);
                    occurrenceList[ii].occurrenceChainStr = tempStr;
                }
            }
        } else {
            for (int ii = 0; ii < occSize; ii++) {
                occurrenceList[ii] = new StructureManagement.OccurrenceChain();
                String occChainStr = list.get(ii);
                // Other modes send one element: the text from the first '/' on, '/' included. For
                // example, "ABC/DEF" becomes "/DEF".
                int indexA = occChainStr.indexOf("/"); //$NON-NLS-1$
                String[] tempStr = new String[1];
                tempStr[0] = occChainStr.substring(indexA);
                occurrenceList[ii].occurrenceChainStr = tempStr;
            }
        }

        occurrenceChainsByParent[0].occurrenceList = occurrenceList;
        OccurrenceListInfo[0].occurrenceChainsByParent = occurrenceChainsByParent;
        occurListClientIdsByParent[0].occurrences = OccurrenceListInfo;

        List<TCComponentBOMLine> bomLines = new ArrayList<TCComponentBOMLine>();
        StructureManagementService strucManagementService = StructureManagementService.getService(session);
        try {
            // A single server round trip for all the occurrence strings.
            StructureManagement.ExpandPSFromOccurrenceListResponse respInfo = strucManagementService.expandPSFromOccurrenceList(occurListClientIdsByParent, expandPSFromOccurrenceListPref);
            StructureManagement.ExpandPSFromOccurrenceListOutput[] listOutput = respInfo.output;
            // Only the first output and its first occurrence list are read, which matches the
            // single parent sent in the request.
            StructureManagement.OccurrenceListResults[] occurrenceListResults = listOutput[0].occurrenceList;
            StructureManagement.OccurrenceChainResult[] allOccurrence = occurrenceListResults[0].occurrenceList;
            for (int ii = 0; ii < allOccurrence.length; ii++) {
                StructureManagement.ExpandPSData[] bomLineData = allOccurrence[ii].occurrenceChain;
                for (int jj = 0; jj < bomLineData.length; jj++) {
                    TCComponentBOMLine stuctBomLine = bomLineData[jj].bomLine;
                    // Each returned BOM line is kept once, in first-seen order, so chains that
                    // share ancestors do not add the same line twice.
                    if (stuctBomLine != null && !bomLines.contains(stuctBomLine))
                        bomLines.add(stuctBomLine);
                }
            }
        } catch (final Exception e) {
            // On any failure the caller's lists are left untouched and false is returned.
            e.printStackTrace();
            return false;
        }

        List nodesSelected = new ArrayList();
        findMatchedNodesInTreeTable(bomLines, nodesSelected, isBopContext);
        for (int i = 0; i < bomLines.size(); i++) {
            lines.add(bomLines.get(i));
        }
        for (int i = 0; i < nodesSelected.size(); i++) {
            nodes.add((AbstractViewableNode) nodesSelected.get(i));
        }
        if (lines.size() == nodes.size())
            return true;

        return false;
    }

    /**
     * Find matched nodes from BOM-line UID in IDCSelectedLine.
     * 
     * @param IDCselectedBOMLines
     * @param nodes
     *            out from the matched nodes for all matched BOM-line components
     * @return true if as many lines as nodes were found
     */
    public boolean findAbstractViewableNodesInTreeTable(InterfaceComponentLine[] IDCselectedBOMLines, List<TCComponent> lines, List<AbstractViewableNode> nodes, boolean isBopContext) {
        // Each line's component identifier in context drives the match; lines without one are
        // skipped. As in the UID overload, only additions made by this call are counted.
        int lineSize = 0;
        int nodeSize = 0;
        for (InterfaceComponentLine interfaceComponentLine : IDCselectedBOMLines) {
            TCComponent matchedBomLines = interfaceComponentLine.getComponentIdentifierInContext();
            if (matchedBomLines != null) {
                List expandedLines = new ArrayList();
                List expandedNodes = new ArrayList();
                findMatchedLinesAndNodesInTreeTable(matchedBomLines, expandedLines, expandedNodes, isBopContext);
                for (int idx = 0; idx < expandedLines.size(); idx++) {
                    Object object = expandedLines.get(idx);
                    lines.add((TCComponent) object);
                    lineSize++;
                }
                for (int idx = 0; idx < expandedNodes.size(); idx++) {
                    Object object = expandedNodes.get(idx);
                    nodes.add((AbstractViewableNode) object);
                    nodeSize++;
                }
            }
        }
        if (lineSize == nodeSize) {
            return true;
        }
        return false;
    }

    /**
     * Maps usage objects to their appearance path nodes on the server, then matches each node in
     * the tree. The result is null when the server call fails or returns no helper. Every element
     * must be a TCComponent, or the cast throws.
     */
    public List<TCComponent> findLines(InterfaceAIFComponent[] selectedLines, boolean isBopContext) {
        List<TCComponent> bomLines = new ArrayList<TCComponent>();
        TCComponent[] tcComponents = new TCComponent[selectedLines.length];
        for (int i = 0; i < selectedLines.length; i++) {
            tcComponents[i] = (TCComponent) selectedLines[i];
        }

        TcResponseHelper apnResponseHelper = null;
        try {
            apnResponseHelper = TcCBAExtService.getAPNsFromUsageObjects(getSession(), tcComponents);
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
            // The failure is logged and signalled by null, which is different from an empty list
            // meaning nothing matched.
            return null;
        }

        if (apnResponseHelper != null) {
            TCComponent[] apns = apnResponseHelper.getReturnedObjects();

            // Null entries in the returned array are skipped, so an object without an appearance
            // contributes nothing.
            for (TCComponent apn : apns) {
                if (apn != null)
                    findAppearanceInTreeTable(apn, bomLines, isBopContext);
            }
            return bomLines;

        } else {
            return null;
        }
    }

    /**
     * Looks up the session through the plug-in activator rather than through this table, so it can
     * be called statically. Any failure is logged and gives null.
     */
    protected static TCSession getTCSession() {
        try {
            return (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
            return null;
        }
    }

    private boolean isMultiUnitConfigurationOn() {
        boolean multiUnitConfigurationOn = false;
        try {
            TCSession tcSession = getTCSession();
            // The global constant is compared ignoring case. Any exception, including a missing
            // value that makes equalsIgnoreCase fail, is logged and treated as off.
            if (GlobalConstantsHelper.getInstance().getGlobalConstantValue(tcSession, "Fnd0EnableMultiUnitConfiguration").equalsIgnoreCase("true")) //$NON-NLS-1$ //$NON-NLS-2$
                multiUnitConfigurationOn = true;
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
        return multiUnitConfigurationOn;
    }

    /**
     * Builds a configuration context named "cContext_" plus name that copies the current window's
     * configuration: the variant rule (for a BOM-line top only), the revision rule, and the
     * effectivity group list when multi-unit configuration is on. A TCException in context
     * creation, in getting the window or in the rule steps gives null.
     */
    public TCComponent createRootContextLine(String name, TCComponent topLine) {
        TCComponentConfigurationContext newLine = null;
        try {
            TCComponentConfigurationContextType configurationContextType = (TCComponentConfigurationContextType) getSession().getTypeComponent("ConfigurationContext"); //$NON-NLS-1$
            newLine = configurationContextType.create("ConfigurationContext", "cContext_" + name, ""); //$NON-NLS-1$ //$NON-NLS-2$
            TCComponentBOMWindow bomWindow = getBOMWindow();

            if (topLine instanceof TCComponentBOMLine) {
                try {
                    TCVariantService variantService = getSession().getVariantService();
                    // The top line's stored option set, if any, is combined with a copy of the
                    // window's variant rule so the rule itself is left unchanged.
                    TCComponent tcComponentSOS = variantService.getSos(((TCComponentBOMLine) topLine));
                    TCComponentVariantRule rootVariantRule = bomWindow.askVariantRule();
                    TCComponentVariantRule copyOfRootVR = rootVariantRule.copy();

                    TCComponent tccVarCfg = null;
                    // Without a stored option set, the variant configuration is built from the
                    // rule copy alone, using an empty component array.
                    if (tcComponentSOS == null)
                        tccVarCfg = variantService.createVariantConfig(copyOfRootVR, new TCComponent[0]);
                    else {
                        TCComponent tccs[] = new TCComponent[1];
                        tccs[0] = tcComponentSOS;
                        tccVarCfg = variantService.createVariantConfig(copyOfRootVR, tccs);
                    }
                    // If no variant configuration came back, the context references the window's
                    // own variant rule instead.
                    if (tccVarCfg != null) {
                        newLine.setReferenceProperty("variant_rule", tccVarCfg); //$NON-NLS-1$
                    } else {
                        newLine.setReferenceProperty("variant_rule", bomWindow.askVariantRule()); //$NON-NLS-1$
                    }
                    variantService.deleteVariantConfig(tccVarCfg);
                    // The temporary rule copy is destroyed after use. A failure anywhere in this
                    // variant block is only logged, and the context is still returned.
                    copyOfRootVR.destroy();

                } catch (TCException e) {
                    logger.error(e.getClass().getName(), e);
                }
            }

            // Revision rule
            TCComponentRevisionRule rootRevisionRule = (TCComponentRevisionRule) bomWindow.getReferenceProperty("revision_rule"); //$NON-NLS-1$
            // A window without a revision rule leaves the context with none.
            if (rootRevisionRule != null)
                newLine.add("revision_rule", rootRevisionRule); //$NON-NLS-1$

            // Multi-unit support: copy the effectivity group list of the current window
            if (isMultiUnitConfigurationOn()) {
                // An empty effectivity group list is not copied to the context.
                List effGrpRevList = bomWindow.getCurrentEffGrpRevList();
                if (effGrpRevList.size() > 0) {
                    newLine.add("Fnd0EffectvtyGrpList", effGrpRevList); //$NON-NLS-1$
                }
            }
        } catch (final TCException e) {
            // The error is shown and null is returned, so callers must handle a missing context.
            MessageBox.post(e);
            newLine = null;
        }

        return newLine;
    }

    /**
     * For clone-stable UIDs, finds nodes under the BOM root one UID at a time. The result holds no
     * duplicates, and on an exception the nodes found so far are returned.
     */
    public ArrayList<AbstractViewableNode> getCSVisibleNodesInViewableTree(List<String> uidString, List<TCComponentIDCLine> bomlines) {
        ArrayList<AbstractViewableNode> visibleNodeList = new ArrayList<AbstractViewableNode>();

        try {
            TCComponentBOMLine bomLine = getBOMRoot();
            // Single-line shortcut: with exactly one IDC line and a tree that is only its root,
            // the root is returned and stamped with that line's absolute occurrence UID, and no
            // search is run.
            if (bomlines.size() == 1 && isSingleLineTree()) {
                AbstractViewableNode abstractViewableNode = getRootNode();
                if (abstractViewableNode != null) {
                    abstractViewableNode.AOUIDString = bomlines.get(0).getAOUIDString();
                    abstractViewableNode.isAOUIDStringSet = true;
                    visibleNodeList.add(abstractViewableNode);
                }
                return visibleNodeList;
            }
            // The bomlines list is used only by the shortcut above; this loop searches by the UID
            // strings alone.
            for (String uidStr : uidString) {

                List selectedBomLineObjects = new ArrayList();
                List<AbstractViewableNode> correspondingSubTreeNode = new ArrayList<AbstractViewableNode>();
                findAbstractViewableNodesInTreeTable(bomLine, uidStr, selectedBomLineObjects, correspondingSubTreeNode, false);
                for (AbstractViewableNode abstractViewableNode : correspondingSubTreeNode) {
                    // contains keeps the list free of duplicates, so a node matched by two UIDs
                    // appears once; each check is a linear scan.
                    if (!visibleNodeList.contains(abstractViewableNode))
                        visibleNodeList.add(abstractViewableNode);
                }
            }
        } catch (Exception exp) {
            logger.error(exp.getClass().getName(), exp);
            return visibleNodeList;
        }
        return visibleNodeList;
    }

    /**
     * Same as getCSVisibleNodesInViewableTree, but it resolves every UID in one service request
     * with the given mode.
     */
    public ArrayList<AbstractViewableNode> getCSVisibleNodesInViewableTree_SOA(List<String> uidStringList, int mode) {
        ArrayList<AbstractViewableNode> visibleNodeList = new ArrayList<AbstractViewableNode>();

        try {
            TCComponentBOMLine bomLine = getBOMRoot();

            // Here a single UID alone selects the root, whatever the tree's shape, and the root's
            // UID string is not set, only its flag.
            if (uidStringList.size() == 1) {
                AbstractViewableNode abstractViewableNode = getRootNode();
                if (abstractViewableNode != null) {
                    abstractViewableNode.isAOUIDStringSet = true;
                    visibleNodeList.add(abstractViewableNode);
                }
                return visibleNodeList;
            }
            List selectedBomLineObjects = new ArrayList();
            List<AbstractViewableNode> correspondingSubTreeNode = new ArrayList<AbstractViewableNode>();
            // The boolean result is ignored; whatever nodes were matched are used.
            findAbstractViewableNodesInTreeTable_SOA(bomLine, uidStringList, selectedBomLineObjects, correspondingSubTreeNode, false, mode);
            for (AbstractViewableNode abstractViewableNode : correspondingSubTreeNode) {
                if (!visibleNodeList.contains(abstractViewableNode))
                    visibleNodeList.add(abstractViewableNode);
            }
        } catch (Exception exp) {
            logger.error(exp.getClass().getName(), exp);
            return visibleNodeList;
        }
        return visibleNodeList;
    }

    /**
     * Matches each IDC line separately and keeps every match, so a node matched by two lines
     * appears twice. Exceptions are logged and the partial list is returned.
     */
    public ArrayList<AbstractViewableNode> getVisibleNodesInViewableTree(List<TCComponentIDCLine> bomlines) {
        ArrayList<AbstractViewableNode> visibleNodeList = new ArrayList<AbstractViewableNode>();
        AbstractViewableNode abstractViewableNode;

        try {
            // Same single-line shortcut as in getCSVisibleNodesInViewableTree: the root stands for
            // the one line and takes its absolute occurrence UID.
            if (bomlines.size() == 1 && isSingleLineTree()) {
                abstractViewableNode = getRootNode();
                if (abstractViewableNode != null) {
                    abstractViewableNode.AOUIDString = bomlines.get(0).getAOUIDString();
                    abstractViewableNode.isAOUIDStringSet = true;
                    visibleNodeList.add(abstractViewableNode);
                }
                return visibleNodeList;
            }
            for (TCComponentIDCLine idcLine : bomlines) {
                List selectedBomLineObjects = new ArrayList();
                List correspondingSubTreeNode = new ArrayList();
                InterfaceComponentLine idcLines[] = new InterfaceComponentLine[1];
                idcLines[0] = idcLine;
                findAbstractViewableNodesInTreeTable(idcLines, selectedBomLineObjects, correspondingSubTreeNode, false);

                for (int idx = 0; idx < correspondingSubTreeNode.size(); idx++) {
                    visibleNodeList.add((AbstractViewableNode) correspondingSubTreeNode.get(idx));
                }
            }

            return visibleNodeList;
        } catch (Exception exp) {
            logger.error(exp.getClass().getName(), exp);
            return visibleNodeList;
        }
    }

    public abstract boolean loadVisibleLines_AWT(VisibleLineInfo visibleLines);

    /**
     * Loads an already-resolved node list into the viewer. An empty list returns false before the
     * viewer is touched and without any dialog. Exceptions from the viewer are not caught here.
     */
    public boolean applyVisibleLinesToViewableTree_AWT(BOMLineViewer viewer, List<AbstractViewableNode> visibleNodes) {
        int viewerIndex = viewer.getTableIndex();
        if (visibleNodes.size() < 1) {
            return false;
        }

        // All viewer changes up to endGroup are grouped under this viewer index, so they are
        // applied together.
        viewer.startGroup(viewerIndex);

        TCComponentDataset singleDS = viewer.getViewerCurrentDataSet();
        if (singleDS != null) {
            // Markup layers of the dataset currently shown are removed before its parts are
            // unloaded.
            viewer.deleteSnapshotMarkupLayers(singleDS);
        }

        viewer.unloadAllParts();
        // Waits for the viewer to be ready after unloading and before new loads are issued.
        viewer.performWhenViewerReady();

        // JT properties for all nodes are fetched in one batch, so the per-node loads below do not
        // query one by one.
        AbstractViewableNode.getBatchJTProperties(visibleNodes);

        loadVisibleLinesToViewer(viewer, visibleNodes);

        viewer.endGroup(viewerIndex);

        return true;
    }

    /**
     * Resolves UIDs paired by index with IDC lines, then runs the shared viewer load sequence. A
     * uids list longer than bomlines fails on get, which is caught, shown, and returns false. A
     * null viewer, or null or empty uids, returns false with no message.
     */
    public boolean applyVisibleLinesToViewableTree(BOMLineViewer viewer, List<String> uids, List<TCComponentIDCLine> bomlines) {
        // Reset first, so updateAbsOccUIDMap stops maintaining AO2VN_Map for incremental changes.
        this.cached_WHOLE_AO2VN_Map = false;

        if (viewer != null && uids != null && !uids.isEmpty()) {
            int viewerIndex = viewer.getTableIndex();
            try {
                List visibleNodes = new ArrayList();
                List correspondingSubTreeNode;

                // The search runs unless the single-line shortcut applies, in which case the root
                // stands for the one line.
                if (!(bomlines.size() == 1 && isSingleLineTree())) {
                    for (int ii = 0; ii < uids.size(); ii++) {
                        String uid = uids.get(ii);
                        TCComponentIDCLine idcLine = bomlines.get(ii);

                        // The cache is used only when caching is on and the UID is present;
                        // otherwise the tree is searched again for this line.
                        if (!AO2VN_Map.containsKey(uid) || !this.cacheInAO2VNMap) {
                            List selectedBomLineObjects = new ArrayList();
                            correspondingSubTreeNode = new ArrayList();
                            InterfaceComponentLine idcLines[] = new InterfaceComponentLine[1];
                            idcLines[0] = idcLine;
                            findAbstractViewableNodesInTreeTable(idcLines, selectedBomLineObjects, correspondingSubTreeNode, false);

                            for (int idx = 0; idx < correspondingSubTreeNode.size(); idx++) {
                                visibleNodes.add((AbstractViewableNode) correspondingSubTreeNode.get(idx));
                                // Only the first node matched for a UID is cached: after the first
                                // put, containsKey is true for the rest of that loop.
                                if (!AO2VN_Map.containsKey(uid) && this.cacheInAO2VNMap)
                                    AO2VN_Map.put(uid, (AbstractViewableNode) correspondingSubTreeNode.get(idx));
                            }

                        } else {
                            visibleNodes.add((AbstractViewableNode) AO2VN_Map.get(uid));
                        }
                    }

                } else {
                    AbstractViewableNode abstractViewableNode = getRootNode();
                    if (abstractViewableNode != null) {
                        abstractViewableNode.AOUIDString = bomlines.get(0).getAOUIDString();
                        abstractViewableNode.isAOUIDStringSet = true;
                        visibleNodes.add(abstractViewableNode);
                    }
                }

                // A warning dialog is shown when nothing matched, and the viewer is left as it
                // was.
                if (visibleNodes.size() < 1) {
                    MessageBox.post("No Visible Line for this Product View", "Warning", MessageBox.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                    return false;
                }

                // From here on the order matches applyVisibleLinesToViewableTree_AWT: group, clear
                // markup, unload, wait, batch properties, load, end group.
                viewer.startGroup(viewerIndex);

                TCComponentDataset singleDS = viewer.getViewerCurrentDataSet();
                if (singleDS != null) {
                    viewer.deleteSnapshotMarkupLayers(singleDS);
                }

                viewer.unloadAllParts();
                viewer.performWhenViewerReady();

                AbstractViewableNode.getBatchJTProperties(visibleNodes);

                loadVisibleLinesToViewer(viewer, visibleNodes);

                viewer.endGroup(viewerIndex);

                return true;
            } catch (Exception exp) {
                // Any failure, including in the viewer steps, is shown to the user and reported as
                // false. endGroup is then skipped.
                MessageBox.post(exp);
                return false;
            }
        }
        return false;
    }

    /**
     * Clone-stable variant: every UID is searched under the BOM root instead of through its IDC
     * line, and AO2VN_Map is neither read nor written. bomlines is used only for the single-line
     * shortcut.
     */
    public boolean applyCSLineToViewableTree(BOMLineViewer viewer, List<String> uids, List<TCComponentIDCLine> bomlines) {
        if (viewer != null && uids != null && !uids.isEmpty()) {
            int viewerIndex = viewer.getTableIndex();
            try {
                List visibleNodes = new ArrayList();
                TCComponentBOMLine bomRootLine = getBOMRoot();
                List correspondingSubTreeNode;

                if (bomlines.size() == 1 && isSingleLineTree()) {
                    AbstractViewableNode abstractViewableNode = getRootNode();
                    if (abstractViewableNode != null) {
                        abstractViewableNode.AOUIDString = bomlines.get(0).getAOUIDString();
                        abstractViewableNode.isAOUIDStringSet = true;
                        visibleNodes.add(abstractViewableNode);
                    }
                } else {
                    for (int ii = 0; ii < uids.size(); ii++) {
                        String uid = uids.get(ii);

                        List selectedBomLineObjects = new ArrayList();
                        correspondingSubTreeNode = new ArrayList();
                        // The boolean match result is ignored; every node found for the UID is
                        // loaded.
                        findAbstractViewableNodesInTreeTable(bomRootLine, uid, selectedBomLineObjects, correspondingSubTreeNode, false);

                        for (int idx = 0; idx < correspondingSubTreeNode.size(); idx++) {
                            visibleNodes.add((AbstractViewableNode) correspondingSubTreeNode.get(idx));
                        }
                    }
                }

                if (visibleNodes.size() < 1) {
                    MessageBox.post("No Visible Line for this Product View", "Warning", MessageBox.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                    return false;
                }

                viewer.startGroup(viewerIndex);

                TCComponentDataset singleDS = viewer.getViewerCurrentDataSet();
                if (singleDS != null) {
                    viewer.deleteSnapshotMarkupLayers(singleDS);
                }

                viewer.unloadAllParts();
                viewer.performWhenViewerReady();

                AbstractViewableNode.getBatchJTProperties(visibleNodes);

                loadVisibleLinesToViewer(viewer, visibleNodes);

                viewer.endGroup(viewerIndex);

                return true;
            } catch (Exception exp) {
                MessageBox.post(exp);
                return false;
            }
        }
        return false;
    }

    /**
     * Loads product-view lines given as PS occurrence UIDs into this table's own viewer. It
     * returns false unless that viewer is a BOMLineViewer.
     */
    public boolean applyVisibleLinesToExpandedStructure(AbstractBOMLineViewerApplication bomLineViewApplication, List<String> expandedLinePsoccUidStrings) {
        AbstractBOMTreeViewPanel viewer = getViewer();

        if (viewer == null || !(viewer instanceof BOMLineViewer))
            return false;

        BOMLineViewer bomLineViewer = (BOMLineViewer) viewer;

        int viewerIndex = bomLineViewer.getTableIndex();

        AbstractViewableNode rootNode;

        try {
            rootNode = getRootNode();
            if (rootNode == null) {
                logger.debug("No Root BOMLine"); //$NON-NLS-1$
                return false;
            }

            List visibleNodes = new ArrayList();

            // Initialize PSOccUID to NodeObject Map
            if (this.update_PSOCC2VN_Map) {
                // The map is built once from the root and reused on later calls until
                // update_PSOCC2VN_Map is set true again.
                addChildrenNodes(rootNode, this.PSOCC2VN_Map, PSOCC_MODE);
                this.update_PSOCC2VN_Map = false;
            }

            // Only nodes present in the map are loaded, so a UID whose node was not in the tree
            // when the map was built is skipped silently.
            visibleProductViewLoadHelper(expandedLinePsoccUidStrings, visibleNodes, this.PSOCC2VN_Map);

            if (visibleNodes.size() < 1) {
                MessageBox.post("No Visible Line for this Product View", "Warning", MessageBox.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                return false;
            }

            bomLineViewer.startGroup(viewerIndex);

            TCComponentDataset singleDS = bomLineViewer.getViewerCurrentDataSet();
            if (singleDS != null) {
                bomLineViewer.deleteSnapshotMarkupLayers(singleDS);
            }

            // After the markup layers are removed, all parts are unloaded so only the product
            // view's lines remain visible.
            bomLineViewer.unloadAllParts();

            AbstractViewableNode.getBatchJTProperties(visibleNodes);

            loadVisibleLinesToViewer(bomLineViewer, visibleNodes);

            bomLineViewer.endGroup(viewerIndex);

            return true;
        } catch (Exception exp) {
            MessageBox.post(exp);
            return false;
        }
    }

    /**
     * Looks up each UID in the given map and appends its node, keeping input order and repeats. A
     * null UID list adds nothing, and unknown UIDs are skipped.
     */
    private void visibleProductViewLoadHelper(List<String> expandedLinePsoccUidStrings, List<AbstractViewableNode> listOfNodes2Load, Map<String, AbstractViewableNode> psOccUIDToNodeObjectMap) {
        if (expandedLinePsoccUidStrings == null) {
            return;
        }

        AbstractViewableNode visibleNode;
        for (int ii = 0; ii < expandedLinePsoccUidStrings.size(); ii++) {
            visibleNode = psOccUIDToNodeObjectMap.get(expandedLinePsoccUidStrings.get(ii));
            if (visibleNode != null) {
                listOfNodes2Load.add(visibleNode);
            }
        }
    }

    /**
     * Same lookup as applyVisibleLinesToExpandedStructure without loading anything. An empty
     * result still shows the warning dialog and returns the empty list. With no root, the empty
     * list is returned with no dialog.
     */
    public List<AbstractViewableNode> getListOfVisibleLinesFromExpandedViewableTree(List<String> expandedLinePsoccUidStrings) {
        List<AbstractViewableNode> listOfNodes2Load = new ArrayList<AbstractViewableNode>();
        try {

            AbstractViewableNode rootNode = getRootNode();
            if (rootNode == null)
                return listOfNodes2Load;

            // Initialize PSOccUID to NodeObject Map
            if (this.update_PSOCC2VN_Map) {
                addChildrenNodes(rootNode, this.PSOCC2VN_Map, PSOCC_MODE);
                this.update_PSOCC2VN_Map = false;
            }

            visibleProductViewLoadHelper(expandedLinePsoccUidStrings, listOfNodes2Load, this.PSOCC2VN_Map);

            if (listOfNodes2Load.size() < 1) {
                MessageBox.post("No Visible Line for this Product View", "Warning", MessageBox.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                return listOfNodes2Load;
            }

            return listOfNodes2Load;
        } catch (Exception exp) {
            MessageBox.post(exp);
        }
        return listOfNodes2Load;
    }

    /**
     * Same cache-aware resolution as applyVisibleLinesToViewableTree, but the nodes are returned
     * instead of loaded. uids and bomlines are paired by index, and on an exception the partial
     * list is returned after the error dialog.
     */
    public List<AbstractViewableNode> getListOfVisibleLinesInViewableTree(List<String> uids, List<TCComponentIDCLine> bomlines) {
        List<AbstractViewableNode> visibleNodesToLoad = new ArrayList<AbstractViewableNode>();

        try {
            for (int ii = 0; ii < uids.size(); ii++) {
                String uid = uids.get(ii);
                TCComponentIDCLine idcLine = bomlines.get(ii);
                List correspondingSubTreeNode;

                if (!AO2VN_Map.containsKey(uid) || !this.cacheInAO2VNMap) {
                    List selectedBomLineObjects = new ArrayList();
                    correspondingSubTreeNode = new ArrayList();
                    InterfaceComponentLine idcLines[] = new InterfaceComponentLine[1];
                    idcLines[0] = idcLine;

                    findAbstractViewableNodesInTreeTable(idcLines, selectedBomLineObjects, correspondingSubTreeNode, false);
                    for (int idx = 0; idx < correspondingSubTreeNode.size(); idx++) {
                        visibleNodesToLoad.add((AbstractViewableNode) correspondingSubTreeNode.get(idx));
                        if (!AO2VN_Map.containsKey(uid) && this.cacheInAO2VNMap)
                            AO2VN_Map.put(uid, (AbstractViewableNode) correspondingSubTreeNode.get(idx));
                    }
                } else {
                    // A cache hit adds the one cached node for this UID, even where a fresh search
                    // could match several.
                    visibleNodesToLoad.add(AO2VN_Map.get(uid));
                }
            }
            return visibleNodesToLoad;
        } catch (Exception exp) {
            MessageBox.post(exp);
        }
        return visibleNodesToLoad;
    }

    /**
     * Depth-first walk that records each node under a UID chosen by mode, parent before children.
     * The first node seen for a key wins, so a later node with the same UID never replaces it.
     * Recursion depth equals tree depth.
     */
    protected void addChildrenNodes(final AbstractViewableNode snode, Map<String, AbstractViewableNode> map, int mode) {
        String tmpAbsOccUID = null;
        // In MIX_MODE the key falls back in order. For example, a node with no absolute occurrence
        // UID but a PS thread UID is keyed by the thread UID.
        if (mode == MIX_MODE) {
            tmpAbsOccUID = snode.getAOUIDString();
            if (tmpAbsOccUID == null)
                tmpAbsOccUID = snode.getPSOccThreadUID();
            if (tmpAbsOccUID == null)
                tmpAbsOccUID = snode.getBOMViewUIDString();
        } else if (mode == ABSOCC_MODE) {
            tmpAbsOccUID = snode.getAOUIDString();
        } else if (mode == PSOCC_MODE) {
            tmpAbsOccUID = snode.getPSOccThreadUID();
        } else if (mode == CS_OCC_MODE) {
            // IDC lines use their clone-stable chain; other nodes fall back to the PS thread UID.
            if (snode.getComponent() instanceof TCComponentIDCLine) {
                tmpAbsOccUID = ((TCComponentIDCLine) snode.getComponent()).getCloneStablePSOccThreadUIDChain();
                // Chains carrying the "Group:/" prefix are cleaned by the helper before they are
                // used as map keys.
                if (tmpAbsOccUID.startsWith("Group:/")) { //$NON-NLS-1$
                    tmpAbsOccUID = ProductViewDatasetHelper.cleanupOccGroupDecoration(tmpAbsOccUID);
                }
            } else {
                tmpAbsOccUID = snode.getPSOccThreadUID();

            }
        }

        // Null and empty keys are never stored. An unknown mode leaves the key null, so it is only
        // logged in debug, and the walk still visits the children.
        if (tmpAbsOccUID != null && tmpAbsOccUID.length() > 0 && !map.containsKey(tmpAbsOccUID))
            map.put(tmpAbsOccUID, snode);
        else if (tmpAbsOccUID == null && logger.isDebugEnabled())
            logger.debug("No AbsOccUID or PSOCCUID for this Node: " + snode.getName()); //$NON-NLS-1$

        // recurse into the children
        java.util.Iterator iter = snode.allChildrenIterator(false);
        while (iter.hasNext()) {
            TreeTableNode child = (TreeTableNode) iter.next();
            // Children that are not viewable nodes are neither recorded nor descended into.
            if (child instanceof AbstractViewableNode) {
                AbstractViewableNode asubTreeNode = (AbstractViewableNode) child;
                addChildrenNodes(asubTreeNode, map, mode);
            }
        }
    }

    /**
     * Loads each BOM-line node that has something to show: a leaf, or an assembly whose
     * sub-assemblies carry JT data. Each loaded node is also marked checked in the tree.
     */
    private void loadVisibleLinesToViewer(BOMLineViewer bomLineViewer, List itemNodes) {
        if (itemNodes == null)
            return;

        for (int ii = 0; ii < itemNodes.size(); ii++) {
            AbstractViewableNode visibleNode = (AbstractViewableNode) itemNodes.get(ii);
            // Nodes that are not BOMLineNode instances are skipped without reaching the error
            // check below.
            if (!(visibleNode instanceof BOMLineNode))
                continue;

            // A non-leaf node without sub-assembly JT data is not loaded or checked, but the error
            // check below still runs for it.
            if (visibleNode.isLeaf()) // check if it is a leaf node
            {
                bomLineViewer.load(visibleNode, true, isSingleLineTree());
                visibleNode.setChecked(true);
            } else if (visibleNode.hasSubAssyNodewithJTData()) // check if the sub-assys have JT Snapshot Data available
            {
                bomLineViewer.load(visibleNode, true, isSingleLineTree());
                visibleNode.setChecked(true);
            }

            // When the viewer reports an error, the flag is cleared and the loop stops at once, so
            // the remaining nodes are not loaded.
            if (bomLineViewer.getJtViewer().viewerErrState) {
                bomLineViewer.getJtViewer().viewerErrState = false;
                return;
            }
        }
    }

    public abstract TCComponentBOMWindow getBOMWindow() throws TCException;

    public abstract TCComponentBOMLine getBOMRoot();

    public abstract BOMLineNode getRootBOMLineNode();

    /**
     * A negative option value means the stored compare settings decide the scope and the level
     * flags.
     */
    public void acctabilityCheck(final AbstractViewableTreeTable compareTree) {
        acctabilityCheck(compareTree, (short) -1);
    }

    /**
     * Compares this tree, the source, against compareTree, the target, through the appearance path
     * node service. Matching results are shown by repainting line colours and expanding nodes for
     * the lines returned. TCExceptions are only logged.
     */
    public void acctabilityCheck(final AbstractViewableTreeTable compareTree, short acctChkOptions) {
        // Both trees switch to compare mode before the check and stay in it afterwards.
        setMBOMCompareMode(true);
        compareTree.setMBOMCompareMode(true);

        boolean usesScopes = false;
        // Selected-node scopes are consulted only when the options come from the settings; with
        // explicit options the root nodes are always compared.
        if (acctChkOptions < 0) {
            final CMEBOMCompare settings = CMEBOMCompare.getSettings();
            usesScopes = settings.getUsesScopes();
        }

        TreeTableNode[] sources = null;
        if (usesScopes) {
            sources = getSelectedNodes(AbstractViewableNode.class);
        }
        // Without usable selections the whole tree is compared from its root.
        if (sources == null || sources.length == 0) {
            final AbstractViewableNode topNode = getRootNode();

            sources = new TreeTableNode[] { topNode };
        }

        final TCComponent[] sourceLines = new TCComponent[sources.length];
        for (int ii = 0; ii < sources.length; ii++) {
            final AbstractViewableNode tnod = (AbstractViewableNode) (sources[ii]);
            sourceLines[ii] = tnod.getComponent();
        }

        TreeTableNode[] targets = null;
        if (usesScopes) {
            targets = compareTree.getSelectedNodes(AbstractViewableNode.class);
        }
        if (targets == null || targets.length == 0) {
            final AbstractViewableNode topNode = compareTree.getRootNode();

            targets = new TreeTableNode[] { topNode };
        }

        final TCComponent[] targetLines = new TCComponent[targets.length];
        // Collapsed non-leaf children shown under each target become stop lines, so the compare
        // does not descend into subtrees the user has not opened.
        final List stops = new ArrayList();
        for (int ii = 0; ii < targets.length; ii++) {
            final AbstractViewableNode tnod = (AbstractViewableNode) (targets[ii]);
            targetLines[ii] = tnod.getComponent();
            java.util.Iterator iter = compareTree.displayedChildren(tnod);
            while (iter.hasNext()) {
                Object object = iter.next();
                if (!(object instanceof AbstractViewableNode))
                    continue;
                AbstractViewableNode treeNode = (AbstractViewableNode) object;
                if (!compareTree.isExpanded(treeNode) && !treeNode.isLeaf()) {
                    stops.add(treeNode);
                }
            }
        }
        // Subclasses can veto the check here; the default hook always allows it.
        if (!compareTree.bomCompareSetStopLines(stops)) {
            return;
        }

        short acctLevelFlags = 0;
        // For example, explicit options of 5 are passed through as they are; -1 reads the encoded
        // options from the settings.
        if (acctChkOptions >= 0)
            acctLevelFlags = acctChkOptions;
        else {
            final CMEBOMCompare settings = CMEBOMCompare.getSettings();
            // Automatic source loading is switched off in the settings before their encoded
            // options are read.
            settings.setSourceAutoLoad(false);
            acctLevelFlags = (short) CMEBOMCompare.getSettings().getEncodedOptions();
        }

        List mismatchList = null;
        List expandList = new ArrayList();

        try {
            TCComponentMEAppearancePathNodeType apathNodeType;

            // The type is taken from the first target's session, so at least one target line is
            // needed.
            apathNodeType = (TCComponentMEAppearancePathNodeType) targetLines[0].getSession().getTypeComponent("MEAppearancePathNode"); //$NON-NLS-1$

            // Targets and their context are passed before sources and theirs. The expand list is
            // filled in by the call.
            apathNodeType.acctabilityCheck(targetLines, sourceLines, acctLevelFlags, compareTree.askAbsOccContext(), askAbsOccContext(), mismatchList, expandList);

            refreshLineBgColors();

            // Nodes for the lines reported in the expand list are expanded after the repaint.
            if (expandList != null)
                expandOutNodesForLines(expandList);
        } catch (final TCException e) {
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Hook that receives the collapsed target nodes. Returning false cancels the accountability
     * check before any server call.
     */
    protected boolean bomCompareSetStopLines(final List<AbstractViewableNode> stops) {
        return true;
    }

    abstract protected void expandOutNodesForLines(List<TCComponent> nodeList) throws TCException;

    /**
     * Here this only repaints; colour state comes from whatever the nodes report when they are
     * painted.
     */
    public void refreshLineBgColors() {
        this.repaint();
    }

    /**
     * Context passed to the accountability check for each tree; null unless a subclass supplies
     * one.
     */
    public TCComponent askAbsOccContext() {
        return null;
    }

    /**
     * Keeps AO2VN_Map in step with single node changes, but only after a whole-map cache is marked
     * complete and while caching is on. Nodes without an absolute occurrence UID are ignored.
     */
    public void updateAbsOccUIDMap(AbstractViewableNode viewableNode, boolean addUID) {
        if (!this.cached_WHOLE_AO2VN_Map)
            return;

        if (viewableNode == null)
            return;

        String aouid = viewableNode.getAOUIDString();

        if (aouid == null || !this.cacheInAO2VNMap)
            return;

        // Adding never replaces an existing entry. Removing drops the key whichever node it
        // currently maps to.
        if (addUID) {
            if (!AO2VN_Map.containsKey(aouid))
                AO2VN_Map.put(aouid, viewableNode);
        } else
            AO2VN_Map.remove(aouid);
    }

    public void setMBOMCompareMode(boolean compareMode) {
        acctChkCompareMode = compareMode;
    }

    public boolean inMBOMCompareMode() {
        return acctChkCompareMode;
    }

    /**
     * Shows or hides the selected viewable BOM lines that have geometry to show: a leaf, or an
     * assembly with sub-assembly JT data. Everything else in the selection is skipped.
     */
    public static void batchSetLinesVisibleStates(List theSelection, boolean showLine) {
        List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>();
        List<AbstractViewableNode> nodes = new ArrayList<AbstractViewableNode>();

        for (int ii = 0; ii < theSelection.size(); ii++) {
            AbstractViewableNode viewableNode;
            Object selected = theSelection.get(ii);
            if (!(selected instanceof AbstractViewableNode))
                continue;
            viewableNode = (AbstractViewableNode) selected;

            TCComponent lineComponent = viewableNode.getLineComponent();
            if (!(lineComponent instanceof TCComponentBOMLine))
                continue;

            // Same geometry rule loadVisibleLinesToViewer uses for what it loads.
            if (!viewableNode.isLeaf() && !viewableNode.hasSubAssyNodewithJTData())
                continue;
            // In batch mode, the lines and nodes are collected at matching indexes for the chunked
            // server write.
            if (BATCH_SETTING_MODE) {
                lines.add((TCComponentBOMLine) lineComponent);
                nodes.add(viewableNode);
            } else
                viewableNode.setLineVisible(showLine);
        }

        // Nothing is sent when no selected line qualified.
        if (BATCH_SETTING_MODE && !lines.isEmpty()) {
            setBatchBOMLineVisibilities(lines, nodes, showLine);
        }
    }

    /**
     * Writes one visibility value to a batch of lines in a single setPropertiesSet call. Lines and
     * nodes must match by index, and there must be at least as many nodes as lines. A TCException
     * is logged, not thrown.
     */
    static void setBOMLineAndNodeVisibleStates(List<TCComponentBOMLine> theLines, List<AbstractViewableNode> theNodes, boolean isVisible) {
        try {
            TCProperty[][] theProperties = new TCProperty[theLines.size()][];
            TCComponentBOMLine bomLine;
            AbstractViewableNode viewableNode;
            for (int ii = 0; ii < theLines.size(); ii++) {
                TCProperty tmpProp[] = new TCProperty[1];
                theProperties[ii] = new TCProperty[1];

                // The node's cached visibility property is used when present; otherwise the
                // property is fetched from the BOM line.
                tmpProp[0] = theNodes.get(ii).getLineVisibleProperty();
                if (tmpProp[0] == null) {
                    bomLine = theLines.get(ii);
                    tmpProp[0] = bomLine.getTCProperty("bl_is_shown_in_viewer"); //$NON-NLS-1$
                }
                bomLine = theLines.get(ii);
                viewableNode = theNodes.get(ii);

                tmpProp[0].setLogicalValueData(isVisible);
                theProperties[ii] = tmpProp;
                // Each node's flag is updated inside the loop, before the single server write
                // below.
                viewableNode.isLineVisible = isVisible;
            }
            // One property array per line, in the same order as the lines array.
            TCComponentType.setPropertiesSet(theLines.toArray(new TCComponentBOMLine[theLines.size()]), theProperties);
        } catch (final TCException e) {
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Splits the lines into chunks of AbstractViewableNode.MAX_BATCH_NUMBER and writes each chunk
     * in turn. With a batch size of N, 2N+3 lines give three writes of N, N and 3 lines.
     */
    static void setBatchBOMLineVisibilities(List<TCComponentBOMLine> theLines, List<AbstractViewableNode> theNodes, boolean isVisible) {
        int batchConstant = 0;
        List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>();
        List<AbstractViewableNode> nodes = new ArrayList<AbstractViewableNode>();
        int lineSize = theLines.size();
        int nodeSize = theNodes.size();

        for (int ii = 0; ii < lineSize; ii++) {
            ++batchConstant;
            lines.add(theLines.get(ii));
            // Only lines with a matching node index carry a node into the chunk.
            if (ii < nodeSize)
                nodes.add(theNodes.get(ii));

            // A full chunk is written and then both lists are reused for the next chunk.
            if (batchConstant > 0 && (batchConstant % AbstractViewableNode.MAX_BATCH_NUMBER) == 0) {
                setBOMLineAndNodeVisibleStates(lines, nodes, isVisible);
                nodes.clear();
                lines.clear();
                batchConstant = 0;
            }
        }

        // Writes the last, partial chunk, if any lines remain.
        if (batchConstant > 0)
            setBOMLineAndNodeVisibleStates(lines, nodes, isVisible);
    }

    public void setIsInApplyProductView(boolean isApplyInProgress) {
        this.isInApplyProductView = isApplyInProgress;
    }

    public void setIsInCreateProductView(boolean isCreateInProgress) {
        this.isInCreateProductView = isCreateInProgress;
    }

    public boolean getIsInCreateProductView() {
        return this.isInCreateProductView;
    }

    /**
     * The list reference is kept as given, not copied.
     */
    public void setPVVisibleLines(List<String> visibleLines) {
        this.pvVisibleLines = visibleLines;
    }

    /**
     * Changes the state of the specified child.
     * 
     * @param viewableObj
     *            viewable object to change state
     * @param newState
     *            new state of child
     */
    protected void changeState(TreeTableNode viewableObj, STATE newState) {
        // Applies one state to a node in the viewer. It does nothing while no viewer is set or
        // when the node is not Viewable.
        AbstractBOMTreeViewPanel viewer;

        viewer = getViewer();
        if (viewer == null || !(viewableObj instanceof Viewable)) {
            return;
        }

        Viewable viewableNode = (Viewable) viewableObj;

        if (newState == STATE.UNLOADED) {
            // Clear graphics and value cache
            viewer.load(viewableNode, false, isSingleLineTree());
        } else if (newState == STATE.LOADED) {
            // Load graphics at level of detail
            viewer.load(viewableNode, true, isSingleLineTree());
        } else if (newState == STATE.INVISIBLE) {
            viewer.setVisible(viewableNode, false);
        } else {
            // Only a null state reaches here, and Assert.isTrue then throws an assertion failure.
            Assert.isTrue(false, "Invalid state of " + newState); //$NON-NLS-1$
        }
    }

    /**
     * Gets an appropriate status message based on the state which will result on the specified child.
     * 
     * @return status message for state
     */
    private String getStatusMessage(STATE newState) {
        // Supplies the operation title for AbstractStateChangeOperation. LOADED gets the loading
        // text; every other state, INVISIBLE included, gets the unloading text.
        String messageId;

        if (newState == STATE.LOADED) {
            messageId = getRegistry().getString("loadingGraphics"); //$NON-NLS-1$
        } else {
            messageId = getRegistry().getString("unLoadingGraphics"); //$NON-NLS-1$
        }

        return messageId;
    }

    /**
     * Tells whether the tree is just one line: a root without children that is not a BD solid.
     * With no root at all it also reports true.
     */
    public boolean isSingleLineTree() {
        AbstractViewableNode rootNode = getRootNode();
        if (rootNode != null) {
            // A childless root that is a BD solid is not treated as a single line.
            if (rootNode.hasChildren() == false && !rootNode.isBDSolid)
                return true;
            return false;
        }

        return true;
    }

    public void setVisibleLineInfo(VisibleLineInfo theLineInfo) {
        this.visibleLineInfo = theLineInfo;
    }

    /**
     * True only when the stored visible-line list has exactly one entry. For example, [""] counts
     * here although VisibleLineInfo.isEmpty reports it as empty.
     */
    public boolean isApplySingleLineSnapshot3d() {
        if (this.visibleLineInfo != null) {
            if (this.visibleLineInfo.visibleLineList != null) {
                if (this.visibleLineInfo.visibleLineList.size() == 1) {
                    return true;
                }
                return false;
            }
            return false;
        }

        return false;
    }

    /**
     * The event is built before the support object exists. PropertyChangeSupport skips firing when
     * the old and new values are equal and non-null.
     */
    protected void firePropertyChangeEvent(String event, Object oldValue, Object newValue) {
        PropertyChangeEvent changeEvent = new PropertyChangeEvent(this, event, oldValue, newValue);
        if (this.propertySupport == null) {
            this.propertySupport = new PropertyChangeSupport(this);
        }
        this.propertySupport.firePropertyChange(changeEvent);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Creating the support here means listeners added before the first event are kept.
        if (this.propertySupport == null) {
            this.propertySupport = new PropertyChangeSupport(this);
        }
        this.propertySupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removing a listener before any was added creates an empty support and removes nothing.
        if (this.propertySupport == null) {
            this.propertySupport = new PropertyChangeSupport(this);
        }
        this.propertySupport.removePropertyChangeListener(listener);
    }

    /**
     * Resolves NGIDs (per sidecar, parallel absolute-occurrence and clone-stable tier strings)
     * into tree nodes through one expand request. Each tier pair gets a numeric client id, the
     * absolute occurrence chain is rooted at parentBomLine and the clone-stable chain at the
     * sidecar, and the returned BOM lines are matched to nodes. It returns null on mismatched
     * input sizes, with nothing to send, or without a service.
     */
    public List<AbstractViewableNode> findMatchedBOMLineNodesForNGIDs_SOA(TCComponent parentBomLine, List<TCComponent> sideCars, List<Vector<String>> absOccTiers, List<Vector<String>> csTiers) {
        // The three lists are walked in lockstep, so they must have the same length.
        if (sideCars.size() != absOccTiers.size() || absOccTiers.size() != csTiers.size()) {
            Logger.getLogger(BOMLineViewer.class).debug("Invalid input parameters for findMatchedBOMLineNodes_SOA "); //$NON-NLS-1$
            return null;
        }

        // Invoke SOA to get list of BOMLines for NGIDs.
        Iterator<Vector<String>> absOccTiersCollection = absOccTiers.iterator();
        // Within one sidecar, tier pairs are taken until the shorter of its two tier vectors runs
        // out.
        Iterator<Vector<String>> csTiersCollection = csTiers.iterator();
        Iterator<TCComponent> sidecarsCollection = sideCars.iterator();

        List<String> attrNames_AbsOcc = new ArrayList<String>();
        List<String> containerRef_AbsOcc = new ArrayList<String>();

        List<String> attrNames_CloneStable = new ArrayList<String>();
        List<String> containerRef_CloneStable = new ArrayList<String>();

        List listOfOccurrencesChainlist = new ArrayList();

        // Counts tier pairs across all sidecars; it is both the client id of each pair and the
        // range checked for unresolved ids at the end.
        int size = 0;
        while (sidecarsCollection.hasNext()) {
            Vector<String> absOccTier = absOccTiersCollection.next();
            Vector<String> csTier = csTiersCollection.next();

            Iterator<String> absOccTierIterator = absOccTier.iterator();
            Iterator<String> csTierIterator = csTier.iterator();

            TCComponent sidecar = sidecarsCollection.next();

            while (absOccTierIterator.hasNext() && csTierIterator.hasNext()) {
                String absOccTierStr = absOccTierIterator.next();
                String csTierStr = csTierIterator.next();

                if (logger.isDebugEnabled()) {
                    logger.debug("NGID       :" + size); //$NON-NLS-1$
                    logger.debug("SideCar    :" + sidecar); //$NON-NLS-1$
                    logger.debug("AbsoccTier :" + absOccTierStr); //$NON-NLS-1$
                    logger.debug("CsTier     :" + csTierStr); //$NON-NLS-1$
                }

                // The four lists are reused for every pair, so they are cleared first; the arrays
                // built below are fresh copies.
                containerRef_CloneStable.clear();
                containerRef_AbsOcc.clear();
                attrNames_AbsOcc.clear();
                attrNames_CloneStable.clear();

                // "id;a/b" sends attributes [bl_abs_occ_id, bl_clone_stable_occurrence_id] with
                // values [id, a, b]. "id;" gives only [id], because the tokenizer yields no second
                // token.
                if (absOccTierStr != null && !absOccTierStr.isEmpty() && absOccTierStr.contains(";")) //$NON-NLS-1$
                {
                    StringTokenizer tokenizer = new StringTokenizer(absOccTierStr, ";"); //$NON-NLS-1$
                    if (tokenizer.hasMoreTokens()) {
                        String id = tokenizer.nextToken();
                        attrNames_AbsOcc.add("bl_abs_occ_id"); //$NON-NLS-1$
                        containerRef_AbsOcc.add(id);

                        if (tokenizer.hasMoreTokens()) {
                            attrNames_AbsOcc.add("bl_clone_stable_occurrence_id"); //$NON-NLS-1$
                            String csID = tokenizer.nextToken();
                            if (csID.contains("/")) //$NON-NLS-1$
                            {
                                StringTokenizer csTokenizer = new StringTokenizer(csID, "/"); //$NON-NLS-1$
                                while (csTokenizer.hasMoreTokens()) {
                                    containerRef_AbsOcc.add(csTokenizer.nextToken());
                                }
                            } else {
                                containerRef_AbsOcc.add(csID);
                            }
                        }
                    }
                } else if (absOccTierStr != null && !absOccTierStr.isEmpty() && !absOccTierStr.contains(";")) //$NON-NLS-1$
                {
                    // A tier without ';' is taken as a bare absolute occurrence id.
                    attrNames_AbsOcc.add("bl_abs_occ_id"); //$NON-NLS-1$
                    containerRef_AbsOcc.add(absOccTierStr);
                }

                // The clone-stable tier is split on '/': "a/b/c" sends [a, b, c] under one
                // attribute name.
                if (csTierStr != null && !csTierStr.isEmpty()) {
                    attrNames_CloneStable.add("bl_clone_stable_occurrence_id"); //$NON-NLS-1$
                    if (csTierStr.contains("/")) //$NON-NLS-1$
                    {
                        StringTokenizer csTokenizer = new StringTokenizer(csTierStr, "/"); //$NON-NLS-1$
                        while (csTokenizer.hasMoreTokens()) {
                            containerRef_CloneStable.add(csTokenizer.nextToken());
                        }
                    } else {
                        containerRef_CloneStable.add(csTierStr);
                    }
                }

                // An absolute occurrence chain is added only when it has values, and it is rooted
                // at the parent line.
                if (containerRef_AbsOcc != null && containerRef_AbsOcc.size() > 0) {
                    com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain listOfOccurrenceChains = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain();
                    listOfOccurrenceChains.attributeNames = attrNames_AbsOcc.toArray(new String[attrNames_AbsOcc.size()]);
                    listOfOccurrenceChains.occurrenceChainStr = containerRef_AbsOcc.toArray(new String[containerRef_AbsOcc.size()]);

                    com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList absOccurrencesChainlist = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList();
                    // Both chains of one pair share this client id, so results from either side
                    // map back to the same NGID index.
                    absOccurrencesChainlist.listClientId = Integer.toString(size);
                    absOccurrencesChainlist.parentBomLine = (TCComponentBOMLine) parentBomLine;
                    absOccurrencesChainlist.occurrenceList = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain[] { listOfOccurrenceChains };

                    listOfOccurrencesChainlist.add(absOccurrencesChainlist);
                }
                // The clone-stable chain is rooted at the sidecar, which must be a BOM line for
                // this cast to succeed.
                if (containerRef_CloneStable != null && containerRef_CloneStable.size() > 0) {
                    com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain listOfOccurrenceChains = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain();
                    listOfOccurrenceChains.attributeNames = attrNames_CloneStable.toArray(new String[attrNames_CloneStable.size()]);
                    listOfOccurrenceChains.occurrenceChainStr = containerRef_CloneStable.toArray(new String[containerRef_CloneStable.size()]);
                    com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList csOccurrencesChainlist = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList();
                    csOccurrencesChainlist.listClientId = Integer.toString(size);
                    csOccurrencesChainlist.parentBomLine = (TCComponentBOMLine) sidecar;
                    csOccurrencesChainlist.occurrenceList = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain[] { listOfOccurrenceChains };

                    listOfOccurrencesChainlist.add(csOccurrencesChainlist);
                }
                // Advances once per tier pair, even when neither chain was built for it.
                ++size;
            }
        }
        // No chains built means there is nothing to ask the server for.
        if (listOfOccurrencesChainlist.size() == 0)
            return null;

        // build expandPSFromOccurrenceListInfo
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo[] occurListClientIdsByParent = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo[1];
        occurListClientIdsByParent[0] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo();
        // The parent line's UID serves as the client id for the whole request.
        occurListClientIdsByParent[0].occurListClientId = parentBomLine.getUid();
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList[] occurrenceChainListArray = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList[listOfOccurrencesChainlist.size()];
        occurListClientIdsByParent[0].occurrenceChainsByParent = (com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList[]) listOfOccurrencesChainlist.toArray(occurrenceChainListArray);

        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref expandPSFromOccurrenceListPref = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref();
        Map<String,String> map = new HashMap<String,String>();
        // The client id becomes the result key, and the path to the context parent line is asked
        // for as well.
        map.put("useClientIdAsKey", "true");
        map.put("wantPathToContextParentLine", "true");
        expandPSFromOccurrenceListPref.prefKeyValue=map;

        List<TCComponentBOMLine> bomLines = new ArrayList<TCComponentBOMLine>();
        //SOA call
        StructureManagementService strucManagementService = StructureManagementService.getService(getSession());
        // A missing service yields null, the same as invalid input.
        if(strucManagementService == null)
        {
            Logger.getLogger(AbstractViewableTreeTable.class).debug("strucManagementService is null"); //$NON-NLS-1$
            return null;
        }
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse respInfo = strucManagementService.expandPSFromOccurrenceList(occurListClientIdsByParent, expandPSFromOccurrenceListPref);
        // Partial errors are only logged, in debug; whatever results came back are still used.
        if(respInfo.serviceData.sizeOfPartialErrors() > 0)
        {
            Logger.getLogger(AbstractViewableTreeTable.class).debug("expandPSFromOccurrenceList SOA :- Partial Errors returned ");
            if(logger.isDebugEnabled())
            {
                for (int i = 0; i < respInfo.serviceData.sizeOfPartialErrors(); i++)
                {
                    logger.debug("Partial ERROR:"+i+"->"+ respInfo.serviceData.getPartialError(i).toString()); 
                }
            }
        }

        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListOutput[] listOutput = null;
        // Missing or empty output leaves the result array null, so the loop below runs zero times.
        if((respInfo.output!=null)&&(respInfo.output.length>0))
        {
            listOutput = respInfo.output;
        }
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceListResults[] occurrenceListResultsArray = null;
        if(listOutput!=null)
        {
            occurrenceListResultsArray = listOutput[0].occurrenceList;
        }
        
        int occurrenceListSize = 0;
        if(occurrenceListResultsArray!= null)
            occurrenceListSize = occurrenceListResultsArray.length;
        
        int occurListCount = 0;
        // Collects the client ids that produced BOM lines; initial capacity is the pair count,
        // with a load factor of 1.0.
        HashSet<Integer> occurListIds = new HashSet<Integer>(size,1.0f);
        // Some matched BOM lines may not be found; all found ones are still shown
        for (int occurListIdx = 0; occurListIdx < occurrenceListSize; occurListIdx++)
        {                       
            // Only the first chain result of each occurrence list is read, matching the one chain
            // sent per list.
            com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainResult[] occurChainResultsArray =null;
            if((occurrenceListResultsArray[occurListIdx].occurrenceList != null)&&(occurrenceListResultsArray[occurListIdx].occurrenceList.length>0))
                occurChainResultsArray = occurrenceListResultsArray[occurListIdx].occurrenceList;
            com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSData1[] expandPSDataArray = null;
            if(occurChainResultsArray !=null)
            {
                expandPSDataArray = occurChainResultsArray[0].occurrenceChain;
            }
            
            if(expandPSDataArray != null && expandPSDataArray.length > 0)
            {
                
                for (int expandPSDataIdx = 0; expandPSDataIdx < expandPSDataArray.length; expandPSDataIdx++)
                {
                    // Every line of the chain is added, ancestors included, and lines are not
                    // checked for repeats.
                    bomLines.add((TCComponentBOMLine)expandPSDataArray[expandPSDataIdx].bomLine);
                }                              
                // The client id is parsed back to the integer index assigned when the request was
                // built.
                int associatedClientId = Integer.parseInt(occurrenceListResultsArray[occurListIdx].clientId);
                occurListIds.add(associatedClientId);
                
                if(logger.isDebugEnabled())
                {
                    logger.debug("Referenced BOMLines for NGID:" + associatedClientId); //$NON-NLS-1$
                    for (int expandPSDataIdx = 0; expandPSDataIdx < expandPSDataArray.length; expandPSDataIdx++)
                    {
                        logger.debug(expandPSDataArray[expandPSDataIdx].bomLine);
                    }
                }
            }
        }
        
        // Any pair index that produced no lines is logged as an error, and the nodes found for the
        // other pairs are still returned.
        for(int posNgId=0; posNgId<size; posNgId++) 
        {
            if(!occurListIds.contains(posNgId)){
                Logger.getLogger(AbstractViewableTreeTable.class).error("expandPSFromOccurrenceList SOA :- Unable to resolve OccurrenceChainList with index " + posNgId); //$NON-NLS-1$
            }
        }
                
        List nodes = new ArrayList();
        // Matching runs outside BOP context; the result may be empty but is never null here.
        findMatchedNodesInTreeTable(bomLines, nodes, false);
        return nodes;
    }

    /**
     * Inner, not static, so its constructors can reach getStatusMessage on the enclosing table to
     * title the operation after the target state.
     */
    public abstract class AbstractStateChangeOperation extends AbstractAIFOperation {
        protected final TreeTableNode node;
        protected final STATE newState;

        protected AbstractStateChangeOperation(TreeTableNode node, STATE newState) {
            // The title follows the state: loading text for LOADED, unloading text for all others.
            super(getStatusMessage(newState));
            this.node = node;
            this.newState = newState;
        }

        protected AbstractStateChangeOperation(TreeTableNode node, STATE newState, boolean asynchronous) {
            super(getStatusMessage(newState), asynchronous);
            this.node = node;
            this.newState = newState;
        }

    }

    /**
     * Iterates through BOMLineNodes for the LineViewer.
     */
    public static class JtLineIterator extends TreeTableNode.FilteredChildrenIterator {
        /**
         * True when loading; false, as when deleting, visits every node below.
         */
        protected final boolean forLoad;

        public JtLineIterator(TreeTableNode obj, boolean forLoad) {
            super(obj);
            this.forLoad = forLoad;

        }

        /**
         * When loading, nodes with a proxy shape data assembly or with a
         * rendering that overrides their children are not displayed
         * automatically.
         */
        private boolean dontAutodisplay(AbstractViewableNode ana) {
            // Proxy assemblies are checked before the rendering override.
            if (!forLoad) // if we are deleting, do everything below
                return false;
            if (ana.hasProxyShapeDataAssembly())
                return true;
            if ( (ana.hasRendering()) && (ana.overrideChildren()) )
                return true;
            return false;

        }

        /**
         * @return true to traverse children
         */
        @Override
        protected boolean traverseChildren(final TreeTableNode theNode) {
            // Non-viewable nodes are never descended into.
            if (!(theNode instanceof AbstractViewableNode))
                return false;

            AbstractViewableNode ana = (AbstractViewableNode) theNode;

            // Pruned nodes hide their whole subtree from the walk.
            if (dontAutodisplay(ana))
                return false;

            // below - we just ensure that all children are loaded
            // the tree table model will decide how / if to display
            ana.ensureAllChildrenLoaded();
            // All children are forced to load before descending, so iterating can trigger child
            // loading on unexpanded nodes.
            return true;
        }

        /**
         * @return true if this node should be viewed
         */
        @Override
        protected boolean returnThis(final TreeTableNode theNode) {
            // Only viewable nodes with a rendering that are not pruned are yielded; nodes without
            // a rendering are still walked but not returned.
            if (!(theNode instanceof AbstractViewableNode))
                return false;

            if (theNode instanceof AbstractViewableNode) {
                if (((AbstractViewableNode) theNode).hasRendering()) {
                    if (dontAutodisplay((AbstractViewableNode) theNode))
                        return false;

                    return true;
                }
            }

            return false;
        }
    }

}
