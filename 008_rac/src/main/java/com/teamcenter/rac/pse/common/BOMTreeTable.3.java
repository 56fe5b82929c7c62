package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.designcontext.util.RDVUtilities;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentFnd0BOMLineLite;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineLiteNode;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.InterfaceJtLineProcessor;
import com.teamcenter.rac.psebase.common.JtLineLoader;
import com.teamcenter.rac.psebase.common.PropertyManager;
import com.teamcenter.rac.psebase.common.SubSolidTree;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.structuremanagement.StructureExpansionLiteService;
import com.teamcenter.services.internal.rac.structuremanagement._2013_12.StructureExpansionLite;
import com.teamcenter.services.rac.structuremanagement.StructureService;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyType;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import org.apache.log4j.Logger;

/**
 * Extends the abstract tree table to use objects in the BOM model. It
 * provides a mechanism for updating the 3D scene based on modification of the
 * tree table.
 */
@SuppressWarnings("serial")
public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener,
        InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener,
        InterfaceAIFComponentEventListener, InterfaceSignalOnClose

{
    private static final Logger logger = Logger.getLogger(BOMTreeTable.class);
    private BOMTreeTableCellEditListener cellEditListener;

    public interface BOMTreeTableCellEditListener
    {
        public void cellEditPerformed(String propName);

    }

    private Map<Viewable, SubSolidTree> ssTMap;

    protected boolean m_haveFilteredTypes = false;

    private BOMLinePackUnpackUtility m_packUnpackUtility = new BOMLinePackUnpackUtility();

    private static List<String> multilineColumnProperties;

    ArrayList<TCComponent> packedBOMLines;

    class ShowEventDone implements InterfaceShowEventDoneListener
    {
        /**
         * This initial Vector is replaced by the constructor, which keeps the caller's Vector
         * rather than a copy.
         */
        private Vector<TCComponentBOMLine> m_bomLines = new Vector<TCComponentBOMLine>();

        ShowEventDone(Vector<TCComponentBOMLine> bomlines)
        {
            m_bomLines = bomlines;
        }

        @Override
        public void showEventDone(TCComponentBOMLine bomlineShown)
        {
            // Each shown line is struck off the list, and a line that is not on it is ignored. The
            // reload is queued only when the last expected line has been shown, so a line that is
            // never shown means the reload never runs.
            m_bomLines.remove(bomlineShown);
            if (m_bomLines.isEmpty())
            {
                // The listener removes itself before queuing the reload, so later show events
                // cannot queue a second load.
                removeShowEventDoneListener(this);
                AbstractAIFOperation loadOp = new AbstractAIFOperation() {
                    @Override
                    public void executeOperation() throws Exception
                    {
                        loadAllResults(m_packUnpackUtility.m_resultLines);
                    }
                };

                getSession().queueOperation(loadOp);
            }

        }

    };

    /**
     * Expands the given nodes one level through the lite expansion service and attaches the
     * returned children, including any delivered in later pages. An empty list does nothing.
     * Failures are logged rather than thrown.
     */
    public void expandUsingExpandLiteService(List<AbstractViewableNode> curNodes)
    {
        StructureExpansionLite.ExpansionResponse2 response = null;
        int errorCount = 0;
        boolean hasErrors = false;
        if (curNodes.size() > 0)
        {
            TCComponent[] parents = new TCComponent[curNodes.size()];
            for (int x = 0; x < curNodes.size(); x++)
            {
                parents[x] = curNodes.get(x).getComponent();
            }
            IPropertyPolicyService propertyPolicyService = (IPropertyPolicyService) OSGIUtil.getService(
                    TcappsPlugin.getDefault(), IPropertyPolicyService.class);
            try
            {
                // The lite policy replaces the session's property policy only for the expansion
                // calls. The finally block restores it even if expansion throws.
                propertyPolicyService.setPropertyPolicy(getLitePropertyPolicy(propertyPolicyService, true));
                StructureExpansionLiteService service = StructureExpansionLiteService.getService(getSession());
                com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.Controls controls = createExpandLiteControls();
                response = service.expandNext2(parents, controls);
                if (response != null)
                {
                    errorCount = response.serviceData.sizeOfPartialErrors();
                    if (errorCount > 0)
                    {
                        hasErrors = true;
                    }
                    createViewableNodes(curNodes, response);

                    // The server returns at most one page of lines per call; any parent whose
                    // remaining children were held back is listed in
                    // parentUndeliveredChildrenUids. This loop keeps fetching with the same
                    // controls until that map is empty or absent, and each page is merged against
                    // the same curNodes.
                    while (response.parentUndeliveredChildrenUids != null
                            && !response.parentUndeliveredChildrenUids.isEmpty())
                    {
                        List<String> utbChildren = new ArrayList<String>();
                        for (Object ele : response.parentUndeliveredChildrenUids.values())
                        {
                            if (ele instanceof String[])
                                utbChildren.addAll(Arrays.asList((String[]) ele));
                        }
                        response = service.getUndelivered2(utbChildren.toArray(new String[utbChildren.size()]), controls);
                        createViewableNodes(curNodes, response);
                    }
                }
                PropertyManager.getInstance().loadPendingProperties();
            }
            catch (Exception e)
            {
                logger.error("Call failed to expandOneLevelLite", e);
            }
            finally
            {
                propertyPolicyService.restorePropertyPolicy();
            }
            if (hasErrors && response != null)
            {
                // Only partial errors carrying this code produce a message for the user; all other
                // partial errors are not reported here. One box is posted for each matching code.
                int endItemNotSupportedCode = 139002;
                for (int idx = 0; idx < errorCount; idx++)
                {
                    // See if we have a special error message that we can
                    // show to the user
                    int codes[] = response.serviceData.getPartialError(idx).getCodes();
                    for (int code : codes)
                    {
                        if (code == endItemNotSupportedCode)
                        {
                            // The box is posted through invokeLater so the dialog is built on the
                            // Swing event thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run()
                                {
                                    Registry reg = getRegistry();
                                    MessageBox.post(reg.getString("endItemNotSupportedWithArrangements.MESSAGE"),
                                            reg.getString("endItemNotSupportedWithArrangements.TITLE"),
                                            4);
                                }

                            });
                        }
                    }
                }
            }
        }
    }

    private static String litePropertyPolicyName;

    /**
     * Returns the name of the property policy used during lite expansion. The flag adds the
     * BOMLine-related types to the lite type.
     */
    private String getLitePropertyPolicy(IPropertyPolicyService propertyPolicyService, boolean cachePropertyPolicy)
    {
        // The policy name is cached in a static field. The policy is therefore built once, from
        // the first caller's flag and that table's column properties. Later calls get the same
        // policy whatever flag or table they use.
        if (litePropertyPolicyName == null)
        {
            List<PolicyType> allPolicies = new ArrayList<PolicyType>();
            allPolicies.addAll(Arrays.asList(createBOMLitePropertyPolicy()));
            if (cachePropertyPolicy)
            {
                allPolicies.addAll(Arrays.asList(createBOMLinePropertyPolicy()));
            }
            ObjectPropertyPolicy policies = new ObjectPropertyPolicy();
            for (PolicyType curPolicy : allPolicies)
            {
                policies.addType(curPolicy);
            }
            litePropertyPolicyName = propertyPolicyService.createPropertyPolicy(policies);
        }
        return litePropertyPolicyName;
    }

    private PolicyType[] createBOMLitePropertyPolicy()
    {
        String litePropNames[] = {
            "bl_jt_override_children",
            "bl_bomview_uid",
            "bl_occurrence_uid",
            "bl_clone_stable_occurrence_id",
            "bl_line_name",
            "bl_absocc_uid_in_topline_context",
            "bl_plmxml_occ_xform",
            "bl_has_children",
            "bl_property_overrides"
        };

        PolicyType fnd0ItemLineLitePolicy = new PolicyType("Fnd0ItemLineLite", litePropNames);
        fnd0ItemLineLitePolicy.setModifier("withProperties", false);
        PolicyType[] bomLitePropertyPolicy = {
            fnd0ItemLineLitePolicy
        };
        return bomLitePropertyPolicy;
    }

    private PolicyType[] createBOMLinePropertyPolicy()
    {
        String wsoPropNames[] = {
            "object_string",
            "object_name",
            "object_desc",
            "object_type"
        };
        PolicyType wsoPolicy = new PolicyType("WorkspaceObject", wsoPropNames);
        wsoPolicy.setModifier("withProperties", false);

        // A set is used because the column properties, the extra node properties and the JT
        // properties overlap. Each name is then sent only once.
        Set<String> propSet = new HashSet<String>();
        Collections.addAll(propSet, this.getTreeTableModel().getPropertyNames());
        // add special props not in the property names
        Collections.addAll(propSet, BOMLineNode.extraProperties);
        Collections.addAll(propSet, TCComponentBOMLine.propsToCache);
        Collections.addAll(propSet, BOMLineNode.extraTCProperties);
        // JT property names
        Collections.addAll(propSet, AbstractViewableNode.getJTPropNames());

        PolicyType bomLinePolicy = new PolicyType("BOMLine", propSet.toArray(new String[propSet.size()]));
        bomLinePolicy.setModifier("withProperties", true);

        String ifilePropNames[] = {
            "original_file_name"
        };

        PolicyType imanFilePolicy = new PolicyType("ImanFile", ifilePropNames);
        imanFilePolicy.setModifier("withProperties", true);

        String irProps[] = {
            "IMAN_Rendering"
        };

        PolicyType itemRevisionPolicy = new PolicyType("ItemRevision", irProps);
        itemRevisionPolicy.setModifier("withProperties", true);

        PolicyType[] bomLinePropertyPolicy = {
                wsoPolicy, bomLinePolicy, imanFilePolicy, itemRevisionPolicy
        };
        return bomLinePropertyPolicy;
    }

    private com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.Controls createExpandLiteControls()
    {
        com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.Controls controls = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.Controls();

        // Each call expands a single level. Pages are capped at 4000 lines, and anything beyond
        // that is fetched through getUndelivered2 above.
        controls.expansionPref.put("maxLevel", BigInteger.valueOf(1));
        controls.expansionPref.put("fetchRelatedObjects", BigInteger.valueOf(1));
        controls.expansionPref.put("outputPageSize", BigInteger.valueOf(4000));

        // Two kinds of attached dataset are requested. The first is the JTPART named reference of
        // DirectModel datasets under IMAN_Rendering, resolved by the PreferredJT handler. The
        // second is the ALSG reference of JtSimplification datasets under SimplifiedRendering.
        controls.relationCriteria = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.RelationTypesAndCriteria[2];
        controls.relationCriteria[0] = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.RelationTypesAndCriteria();
        controls.relationCriteria[0].namedRefHandler = "PreferredJT";
        controls.relationCriteria[0].relationName = "IMAN_Rendering";
        controls.relationCriteria[0].datasetTypeAndNamedRefs = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.DatasetTypeAndNamedRefs[1];
        controls.relationCriteria[0].datasetTypeAndNamedRefs[0] = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.DatasetTypeAndNamedRefs();
        controls.relationCriteria[0].datasetTypeAndNamedRefs[0].datasetTypeName = "DirectModel";
        controls.relationCriteria[0].datasetTypeAndNamedRefs[0].namedReferenceNames = new String[] {
            "JTPART"
        };

        controls.relationCriteria[1] = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.RelationTypesAndCriteria();
        controls.relationCriteria[1].namedRefHandler = "DatasetTypeAndNamedRefs";
        controls.relationCriteria[1].relationName = "SimplifiedRendering";
        controls.relationCriteria[1].datasetTypeAndNamedRefs = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.DatasetTypeAndNamedRefs[1];
        controls.relationCriteria[1].datasetTypeAndNamedRefs[0] = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.DatasetTypeAndNamedRefs();
        controls.relationCriteria[1].datasetTypeAndNamedRefs[0].datasetTypeName = "JtSimplification";
        controls.relationCriteria[1].datasetTypeAndNamedRefs[0].namedReferenceNames = new String[] {
            "ALSG"
        };

        return controls;
    }

    /**
     * Turns one response page into child nodes. Lite lines, and every child of an aligned parent,
     * become BOMLineLiteNodes carrying their dataset details. Full BOM lines reuse or create
     * BOMLineNodes.
     */
    private void createViewableNodes(
            List<AbstractViewableNode> curNodes,
            StructureExpansionLite.ExpansionResponse2 response)
            throws InvocationTargetException, InterruptedException
    {
        Map<TCComponent, com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.ChildLineInfo[]> parentChildInfo = response.parentChildInfo;
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
        // This works on a copy because nested children append their nodes to this list while it is
        // being walked. The index loop then visits them in turn, and the caller's list is never
        // modified.
        List<AbstractViewableNode> parents = new ArrayList<AbstractViewableNode>(curNodes);
        for (int pIdx = 0; pIdx < parents.size(); pIdx++)
        {
            AbstractViewableNode parent = parents.get(pIdx);
            com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.ChildLineInfo children[] = parentChildInfo
                    .get(parent.getComponent());
            if (children != null)
            {
                List<AbstractViewableNode> childNodes = new ArrayList<AbstractViewableNode>();
                for (com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.ChildLineInfo child : children)
                {
                    if (child.line instanceof TCComponentFnd0BOMLineLite || (parent != null && parent.isAlignedNode()))
                    {
                        // We have a BOMLineLite
                        BOMLineLiteNode liteNode = new BOMLineLiteNode(child.line);
                        if (child.indexToAttachedObjInfos != null)
                        {
                            for (int indexForDatasetInfo : child.indexToAttachedObjInfos)
                            {
                                // The indices point into datasetInfo of this same response.
                                // Datasets with no named references are skipped and add nothing to
                                // the node.
                                if (response.datasetInfo[indexForDatasetInfo].namedRefInfo != null)
                                {
                                    BOMLineLiteNode.DatasetInfo dsInfo = new BOMLineLiteNode.DatasetInfo();
                                    dsInfo.dataset = response.datasetInfo[indexForDatasetInfo].dataset;
                                    dsInfo.relationName = response.datasetInfo[indexForDatasetInfo].relationName;
                                    for (StructureExpansionLite.NamedRefInfo2 srcNamedRefInfo : response.datasetInfo[indexForDatasetInfo].namedRefInfo)
                                    {
                                        BOMLineLiteNode.NamedRefInfo nri = new BOMLineLiteNode.NamedRefInfo();
                                        nri.object = srcNamedRefInfo.object;
                                        nri.name = srcNamedRefInfo.name;
                                        nri.type = srcNamedRefInfo.type;
                                        nri.fileTicket = srcNamedRefInfo.fileTicket;
                                        nri.originalFileName = srcNamedRefInfo.originalFileName;
                                        dsInfo.namedRefInfos.add(nri);
                                    }
                                    liteNode.addDatasetInfo(dsInfo);
                                }
                            }
                            childNodes.add(liteNode);
                            // A child that also appears as a key in parentChildInfo came back with
                            // its own children in this response. Queuing it as a parent lets those
                            // children be attached in the same pass.
                            if (parentChildInfo.containsKey(child.line))
                            {
                                // this node had children that should now be
                                // handled as well
                                parents.add(liteNode);
                            }
                        }
                    }
                    else if (child.line instanceof TCComponentBOMLine)
                    {
                        TCComponentBOMLine bomLine = (TCComponentBOMLine) child.line;
                        // An existing child node is reused when the model already has one for this
                        // line. Re-expanding a parent therefore does not create a second node for
                        // the same line.
                        BOMLineNode curNode = model.getChildNode((BOMLineNode) parent, bomLine);
                        if (curNode == null)
                        {
                            curNode = model.createNode(bomLine);
                        }
                        childNodes.add(curNode);
                        if (parentChildInfo.containsKey(child.line))
                        {
                            // this node had children that should now be
                            // handled as well
                            parents.add(curNode);
                        }
                    }
                }
                // The parent is marked loaded before its children are inserted.
                parent.setChildrenLoaded();
                addNodesCreatedToViewable(parent, childNodes);
            }
        }
    }

    /**
     * Add nodes to viewable to notify renderer/GUI
     * 
     * @param parent
     * @param childNodes
     */
    private boolean addNodesCreatedToViewable(final AbstractViewableNode parent,
            final List<AbstractViewableNode> childNodes)
    {
        for (AbstractViewableNode cNode : childNodes)
        {
            // BOMLineNode parents take the children through superinsert at the current end.
            // Children are therefore appended in the order the server returned them.
            if (parent instanceof BOMLineNode)
            {
                ((BOMLineNode) parent).superinsert(cNode, parent.getChildCount());
            }
            else
            {
                parent.add(cNode);
            }
        }
        {
            TreeTableModel model = getTreeTableModel();
            // Listeners are notified only when at least one child was added.
            if (!childNodes.isEmpty() && model != null)
            {
                model.fireLoadedChildrenListener();
            }
        }
        return true;
    }

    /**
     * Loads the given {@link TCComponentBOMLine}s, changing the state of the
     * found nodes to {@link STATE#LOADED}, and selects them in the viewer
     * selection model. Packed lines are handled first; loading then resumes
     * once all of their lines have been shown.
     * 
     * @param bomlinesToLoad
     */

    public void loadAllResults(final TCComponentBOMLine[] bomlinesToLoad)
    {
        // A null array returns at once and changes nothing.
        if (bomlinesToLoad == null)
        {
            return;
        }

        // Weak keys keep this map from holding BOM lines alive after the load has finished with
        // them.
        final WeakHashMap<TCComponentBOMLine, ParentChidInfo> tmpMap = new WeakHashMap<TCComponentBOMLine, ParentChidInfo>();
        try
        {
            // Check whether packed lines must be handled before we can continue.
            packedBOMLines = new ArrayList<TCComponent>();
            for (int idx = 0; idx < bomlinesToLoad.length; ++idx)
            {
                // Record the parent and child relationships before the
                // packed lines are processed so we do not lose the data.
                createParentChildMap(bomlinesToLoad[idx], tmpMap, null);
            }

            // Packed lines must be unpacked before the results can be located. This path sends the
            // unpack request and returns; ShowEventDone calls loadAllResults again once every
            // unpacked line has been shown. The second pass only reaches the loading code below if
            // no packed lines are found again.
            if (!packedBOMLines.isEmpty())
            {
                ShowEventDone listener = null;
                Vector<TCComponentBOMLine> unpackedLines = new Vector<TCComponentBOMLine>();
                try
                {
                    for (TCComponent comp : packedBOMLines)
                    {
                        TCComponentBOMLine pack = (TCComponentBOMLine) comp;
                        TCComponentBOMLine links[] = pack.getPackedLines();
                        for (int lnk = 0; lnk < links.length; ++lnk)
                        {
                            unpackedLines.add(links[lnk]);
                        }
                    }

                    // The original request is stored before unpacking, because the reload
                    // triggered by ShowEventDone reads it from here.
                    m_packUnpackUtility.m_resultLines = bomlinesToLoad;
                    listener = new ShowEventDone(unpackedLines);
                    // The listener is registered before packOrUnpack is called, so show events
                    // raised during the call are not missed.
                    addShowEventDoneListener(listener);
                    TCComponentBOMLine packedBOMLinesArray[] = new TCComponentBOMLine[packedBOMLines.size()];
                    packedBOMLinesArray = packedBOMLines.toArray(packedBOMLinesArray);

                    SoaUtil.handlePartialErrors(StructureService.getService(BOMTreeTable.getTCSession()).packOrUnpack(
                            packedBOMLinesArray, 1), this); // Server Exception
                                                            // Message Handling

                    return;

                }
                catch (Exception ex)
                {
                    // If unpacking fails, the listener is dropped and the load is abandoned.
                    // Nothing is loaded or selected.
                    removeShowEventDoneListener(listener);
                    return;
                }
            }

        }
        catch (Exception ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
        }

        final NodeStateChange sc = new NodeStateChange() {
            @Override
            public void changeState(final TreeTableNode ttn)
            {
                BOMTreeTable.this.changeState(ttn, STATE.LOADED);
            }

            @Override
            public STATE getNewState()
            {
                return STATE.LOADED;
            }
        };
        final AbstractViewableNode rootNode = getRootNode_2();
        final BOMLineViewer tmpbv = (BOMLineViewer) getViewer();
        // The viewer state decides the strategy. When the JT viewer is showing, lines are matched
        // by clone-stable UID so the 3D scene can be loaded. Otherwise a plain LineProcessor is
        // used.
        final boolean isViewerUp = tmpbv != null && tmpbv.getJtViewer() != null && tmpbv.getJtViewer().isVisible();

        List<AbstractViewableNode> rootsToProcess = new ArrayList<AbstractViewableNode>();
        rootsToProcess.add(rootNode);
        InterfaceJtLineProcessor processor = null;
        if (isViewerUp)
        {
            String[] uids = null;
            try
            {
                uids = RDVUtilities.getInstance().getCloneStableUID(bomlinesToLoad);
            }
            catch (Exception ex)
            {
                Logger.getLogger(BOMTreeTable.class).error(ex.getLocalizedMessage(), ex);
                uids = null;
            }
            VisibleLineInfo vli = new VisibleLineInfo(VisibleLineInfo.UIDType.CloneStable, Arrays.asList(uids),
                    null);
            processor = new JTProcessorForSearchResults(rootsToProcess, sc, vli, tmpMap, bomlinesToLoad);
        }
        else
        {
            processor = new LineProcessor(bomlinesToLoad, tmpMap);
        }
        JtLineLoader loader = new JtLineLoader(getSession());
        loader.setForceEndItemExpansion(m_haveFilteredTypes);
        loader.processNodes(rootsToProcess, isViewerUp, null, processor);

        // Selection runs on the event thread after processNodes has returned. The
        // startGroup/endGroup pair brackets all the additions as one group.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run()
            {
                ViewerSelectionModel model = getViewerSelectionModel();
                model.startGroup();
                for (TCComponent comp : bomlinesToLoad)
                {
                    TCComponentBOMLine bomLine = (TCComponentBOMLine) comp;
                    model.add(getNode(bomLine));
                }
                model.endGroup();
                // The viewer is checked again because this runs later, and fitAll is only called
                // when the JT viewer is still there.
                if (isViewerUp && tmpbv != null && tmpbv.getJtViewer() != null)
                {
                    tmpbv.getJtViewer().fitAll();
                }

            }
        });
    }

    public void breakdownNodeChangeState(BOMLineNode breakdownNode, boolean hasVisiblityFromCaller, boolean visible)
    {
        // This returns without any change unless the load listener is a BOMLineViewer and the node
        // has a SubSolidTree.
        if (!(getLoadListener() instanceof BOMLineViewer))
        { // sanity check
            return;
        }
        BOMLineViewer bv = (BOMLineViewer) getLoadListener();
        SubSolidTree sst = ssTMap.get(breakdownNode);
        if (sst == null)
        { // sanity check
            return;
        }
        int iBV = ((BOMLineViewer) getLoadListener()).getTableIndex();
        getLoadListener().startGroup(iBV);
        try
        {
            // A visibility passed by the caller wins. Otherwise a checked node shows only if it is
            // partially loaded, and an unchecked node shows.
            boolean isChecked = hasVisiblityFromCaller ? visible : (breakdownNode.getChecked() ? breakdownNode
                    .isBreakDownNodePartiallyLoaded() : true);
            breakdownNode.setBreakdownNodeVisible(bv, isChecked, sst);
        }
        finally
        {
            getLoadListener().endGroup(iBV);
        }
    }

    @Override
    protected Iterator<TreeTableNode> createJtLineIterator(TreeTableNode treeTableNode, STATE initialState)
    {
        return new JtLineIterator(treeTableNode, initialState == STATE.LOADED);
    }

    private void setColumnEditor(TableColumn column)
    {
    }

    protected void setColumnCellRenderer(TableColumn col)
    {
        String propName = null;
        if (col != null)
        {
            propName = col.getIdentifier().toString();
        }
        // Only columns whose identifier is listed get the multi-line renderer; every other column
        // keeps its current renderer.
        if (multilineColumnProperties.contains(propName))
        {
            col.setCellRenderer(new JTreeTable.MultiLineTableCellRenderer());
        }
    }

    public void setBOMTreeTableCellEditListener(BOMTreeTableCellEditListener editlistener)
    {
        cellEditListener = editlistener;
    }

   
}
