/*
 * Maps product-structure lines to the viewable nodes of a tree table and drives a 3D viewer with
 * them. Occurrence identifiers (absolute-occurrence UIDs, clone-stable occurrence chains,
 * appearance paths and viewer keys) are resolved to nodes either through lookup methods a subclass
 * supplies or through expandPSFromOccurrenceList calls on the StructureManagement service. The
 * resulting node lists are loaded into a BOMLineViewer inside a startGroup/endGroup bracket, after
 * old snapshot markup is deleted and all parts are unloaded. Two UID-to-node caches (AO2VN_Map and
 * PSOCC2VN_Map) and several product-view flags are shared by these paths. The class also runs an
 * accountability check against a second table and writes line visibility to the server, either in
 * batches or node by node.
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
import com.ugs.plmvis.components.mps.VisOccurrenceChain;
import com.ugs.plmvis.components.mps.VisOccurrenceRefsByParent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Abstract base for BOM tree tables that feed a viewer. Subclasses supply the root node, BOM
 * window and root line, the selection model and the node-matching lookups; the shared code here
 * turns identifier lists into node lists and pushes those nodes to the viewer panel.
 */
public abstract class AbstractViewableTreeTable extends JTreeTable
{

    /**
     * Callback pair that applies a state change to a node and reports which STATE it moves the
     * node to.
     */
    public static interface NodeStateChange
    {

        public abstract void changeState(TreeTableNode treetablenode);

        public abstract STATE getNewState();
    }

    /**
     * Inner rather than static so that its constructors can call the enclosing table's
     * getStatusMessage, which picks the progress text from the new state before the superclass is
     * built.
     */
    public abstract class AbstractStateChangeOperation extends AbstractAIFOperation
    {

        protected final TreeTableNode node;
        protected final STATE newState;

        /**
         * The boolean is forwarded unchanged to the AbstractAIFOperation constructor; node and
         * target state are kept final so a running operation cannot be redirected.
         */
        protected AbstractStateChangeOperation(TreeTableNode node1, STATE state, boolean flag)
        {
            super(getStatusMessage(state), flag);
            node = node1;
            newState = state;
        }

        protected AbstractStateChangeOperation(TreeTableNode node1, STATE state)
        {
            super(getStatusMessage(state));
            node = node1;
            newState = state;
        }
    }

    /**
     * Iterator over the descendants of a node that decides, node by node, whether to descend
     * (traverseChildren) and whether to yield the node itself (returnThis). With forLoad set,
     * assemblies whose own rendering stands in for their children are neither descended nor
     * yielded.
     */
    public static class JtLineIterator extends TreeTableNode.FilteredChildrenIterator
    {

        /**
         * Set once by the constructor; when false, dontAutodisplay never suppresses anything, so
         * every rendering node is yielded and every viewable node is descended.
         */
        protected final boolean forLoad;

        /**
         * Suppresses a node only in load mode, and then only when it has proxy shape data for the
         * assembly or has a rendering that overrides its children. Example: forLoad true, no proxy
         * data, hasRendering true, overrideChildren true gives true; the same node with
         * overrideChildren false gives false.
         */
        private boolean dontAutodisplay(AbstractViewableNode viewablenode)
        {
            if(!forLoad)
                return false;
            if(!viewablenode.hasProxyShapeDataAssembly() && (!viewablenode.hasRendering() || !viewablenode.overrideChildren()))
                return false;
            return true;
        }

        /**
         * Descent stops at any node that is not an AbstractViewableNode and at suppressed nodes.
         * For the rest, ensureAllChildrenLoaded runs before true is returned, so walking with this
         * iterator has the side effect of loading children that were not yet fetched.
         */
        protected boolean traverseChildren(TreeTableNode treetablenode)
        {
            if(!(treetablenode instanceof AbstractViewableNode))
                return false;
            AbstractViewableNode viewablenode = (AbstractViewableNode)treetablenode;
            if(dontAutodisplay(viewablenode))
                return false;
            else
                viewablenode.ensureAllChildrenLoaded();
            return true;
        }

        /**
         * Yields only viewable nodes that have a rendering and are not suppressed; a suppressed
         * node is therefore skipped entirely, together with its subtree.
         */
        protected boolean returnThis(TreeTableNode treetablenode)
        {
            if((treetablenode instanceof AbstractViewableNode) && ((AbstractViewableNode)treetablenode).hasRendering() && !dontAutodisplay((AbstractViewableNode)treetablenode))
                return true;
            return false;
        }

        public JtLineIterator(TreeTableNode treetablenode, boolean flag)
        {
            super(treetablenode);
            forLoad = flag;
        }
    }

    /**
     * Value holder for the lines a product view marks as visible, with the identifier kind used,
     * optional NGID entries and preload data. Constructors copy the given list and map into new
     * collections, so later changes by the caller do not reach this object; a null argument stays
     * null.
     */
    public static class VisibleLineInfo
    {

        /**
         * Identifier kind of the entries in the visible-line list: absolute-occurrence UIDs or
         * clone-stable occurrence chains.
         */
        public static enum UIDType
        {
            AbsOcc, CloneStable;
        }

        protected UIDType uidType;
        /**
         * Getters hand out these internal collections directly, so callers that modify them change
         * this object.
         */
        protected List<String> visibleLineList;
        protected Map<String, String> preloadInfo;
        protected List<String> ngidInfo;

        public UIDType getUIDType()
        {
            return uidType;
        }

        public List<String> getVisibleLineList()
        {
            return visibleLineList;
        }

        public List<String> getNGIDInfoList()
        {
            return ngidInfo;
        }

        public Map<String, String> getPreloadInfo()
        {
            return preloadInfo;
        }

        /**
         * Treats a null list, an empty list and a list holding one empty string as empty. Example:
         * [""] is empty, ["", "x"] is not, and ["x"] is not.
         */
        public boolean isEmpty()
        {
            if(visibleLineList == null || visibleLineList.isEmpty())
                return true;
            else
                return visibleLineList.size() == 1 && ((String)visibleLineList.get(0)).length() == 0;
        }

        /**
         * Exact, case-sensitive match against the two tag strings; any other text is logged as an
         * error and falls back to CloneStable rather than failing. The argument must not be null,
         * because String.compareTo with a null argument throws NullPointerException.
         */
        public static UIDType parseUIDType(String s)
        {
            if("TYPE_APN".compareTo(s) == 0)
                return UIDType.AbsOcc;
            if("TYPE_CS".compareTo(s) == 0)
                return UIDType.CloneStable;
            AbstractViewableTreeTable.logger.error((new StringBuilder("An invalid UIDType string was specified to parseUIDType: ")).append(s).toString());
            return UIDType.CloneStable;
        }

        /**
         * Leaves ngidInfo null; use the four-argument constructor when NGID entries are needed.
         */
        public VisibleLineInfo(UIDType uidtype, List<String> list, Map<String, String> map)
        {
            uidType = uidtype;
            visibleLineList = list == null ? null : ((List) (new ArrayList(list)));
            preloadInfo = map == null ? null : ((Map) (new HashMap(map)));
        }

        /**
         * Same copying rules as the three-argument constructor, plus a copy of the NGID list in
         * list1.
         */
        public VisibleLineInfo(UIDType uidtype, List<String> list, List<String> list1, Map<String, String> map)
        {
            uidType = uidtype;
            visibleLineList = list == null ? null : ((List) (new ArrayList(list)));
            ngidInfo = list1 == null ? null : ((List) (new ArrayList(list1)));
            preloadInfo = map == null ? null : ((Map) (new HashMap(map)));
        }
    }


    /**
     * Created in the static initializer at the end of the class, where its level can be forced to
     * DEBUG.
     */
    private static final Logger logger;
    public static final String DONE_BOM_EVENT_WITHOUT_CHANGES = "DONE_BOM_EVENT_WITHOUT_CHANGES";
    public static final String DONE_BOM_EVENT_WITH_CHANGES = "DONE_BOM_EVENT_WITH_CHANGES";
    /**
     * Identifier-mode constants 0 to 3; addChildrenNodes takes the same numbers to choose its key
     * (0 mixed fallback, 1 absolute occurrence, 2 PS occurrence thread, 3 clone-stable chain).
     */
    public static final int MIX_MODE = 0;
    public static final int ABSOCC_MODE = 1;
    public static final int PSOCC_MODE = 2;
    public static final int CS_OCC_MODE = 3;
    /**
     * Set by acctabilityCheck on both tables involved and read back through inMBOMCompareMode.
     */
    private boolean acctChkCompareMode;
    protected ViewerSelectionModel viewerSelectionModel;
    private AbstractBOMTreeViewPanel viewer;
    /**
     * Marks PSOCC2VN_Map as needing a rebuild. It starts true and is cleared right after the map
     * is filled from the root; this class only clears it, so a subclass must set it again after
     * the tree changes or the old map keeps being used.
     */
    protected boolean update_PSOCC2VN_Map;
    protected PropertyChangeSupport propertySupport;
    /**
     * Cache from absolute-occurrence UID string to node. Entries are only added while
     * cacheInAO2VNMap is true, and cached values are returned instead of a fresh lookup only in
     * that case.
     */
    public Map<String, AbstractViewableNode> AO2VN_Map;
    private boolean cacheInAO2VNMap;
    /**
     * Cache from PS occurrence thread UID to node, built by walking the whole tree with
     * addChildrenNodes in mode 2; the first node found for a key keeps it.
     */
    public Map<String, AbstractViewableNode> PSOCC2VN_Map;
    protected boolean isInApplyProductView;
    /**
     * Stored by reference by setPVVisibleLines.
     */
    protected List<String> pvVisibleLines;
    protected VisibleLineInfo visibleLineInfo;
    protected boolean isInCreateProductView;
    /**
     * Gate for the incremental maintenance in updateAbsOccUIDMap; applyVisibleLinesToViewableTree
     * resets it to false each time it runs.
     */
    protected boolean cached_WHOLE_AO2VN_Map;
    /**
     * Set true in the static initializer; chooses batched server writes of line visibility over
     * per-node setLineVisible calls in batchSetLinesVisibleStates.
     */
    static boolean BATCH_SETTING_MODE;

    /**
     * Starts with empty caches, caching into AO2VN_Map off, the PS occurrence map marked for
     * rebuild and no visible-line info.
     */
    public AbstractViewableTreeTable(TCSession tcsession)
    {
        super(tcsession);
        acctChkCompareMode = false;
        update_PSOCC2VN_Map = true;
        AO2VN_Map = new HashMap<>();
        cacheInAO2VNMap = false;
        PSOCC2VN_Map = new HashMap<>();
        isInApplyProductView = false;
        visibleLineInfo = null;
        isInCreateProductView = false;
        cached_WHOLE_AO2VN_Map = false;
    }

    /**
     * Synchronized together with setViewer so a viewer panel set from one thread is seen by
     * readers on another.
     */
    public synchronized AbstractBOMTreeViewPanel getViewer()
    {
        return viewer;
    }

    public synchronized void setViewer(AbstractBOMTreeViewPanel abstractbomtreeviewpanel)
    {
        viewer = abstractbomtreeviewpanel;
    }

    /**
     * The viewer panel itself acts as the load listener; returns null when no viewer has been set.
     */
    public LoadListener getLoadListener()
    {
        return getViewer();
    }

    public abstract ViewerSelectionModel getViewerSelectionModel();

    public abstract AbstractViewableNode getRootNode();

    public abstract AbstractViewableNode[] getSelectedViewable();

    /**
     * Subclass hook that loads the lines described by the info object; the _AWT suffix marks it
     * for the AWT event thread.
     */
    public abstract boolean loadVisibleLines_AWT(VisibleLineInfo visiblelineinfo);

    /**
     * Callers in this class pass two empty lists and read the matched lines from the first and the
     * matched nodes from the second; the boolean is passed through unchanged.
     */
    public abstract int findMatchedLinesAndNodesInTreeTable(TCComponent tccomponent, List list, List list1, boolean flag);

    public abstract int findMatchedLinesAndNodesInTreeTable(TCComponent tccomponent, String s, List list, List list1, boolean flag);

    /**
     * Maps already-resolved BOM lines to their nodes, appending them to list1; used after every
     * service-based lookup in this class.
     */
    public abstract int findMatchedNodesInTreeTable(List<TCComponentBOMLine> list, List list1, boolean flag);

    /**
     * Default finds nothing and leaves the list untouched; subclasses that hold appearances
     * override these three lookups.
     */
    public int findAppearanceInTreeTable(TCComponent tccomponent, List<TCComponent> list, boolean flag)
    {
        return 0;
    }

    public int findAppearanceInTreeTable(String s, List<TCComponent> list, boolean flag)
    {
        return 0;
    }

    public int findAbsOccInTreeTable(String s, List<TCComponent> list, boolean flag)
    {
        return 0;
    }

    /**
     * All lines share one result list, which findLine hands back; matches for every input line
     * therefore accumulate in a single list, in input order.
     */
    public List<TCComponent> findLines(InterfaceComponentLine ainterfacecomponentline[], boolean flag)
    {
        List list = new ArrayList();
        for(InterfaceComponentLine interfacecomponentline : ainterfacecomponentline){
           	list = findLine(flag, list, interfacecomponentline);
        }

        return list;
    }

	/**
	 * For a BOP line, the linked appearances are searched first and the method returns as soon as
	 * the shared list is non-empty. Because that list is shared across all lines passed to
	 * findLines, earlier matches also satisfy the size check, so a BOP line after a successful one
	 * stops after its first appearance lookup.
	 */
	private List<TCComponent> findLine(boolean flag, List<TCComponent> list,
			InterfaceComponentLine interfacecomponentline) {
        if(interfacecomponentline instanceof TCComponentBOPLine){
            try{
                TCComponentBOPLine tccomponentbopline = null;
                tccomponentbopline = (TCComponentBOPLine)interfacecomponentline;
                TCComponentMEAppearancePathNode atccomponentmeappearancepathnode[] = tccomponentbopline.askLinkedAppearances(false);
                if(atccomponentmeappearancepathnode != null && atccomponentmeappearancepathnode.length > 0){
                    for(TCComponentMEAppearancePathNode tccomponentmeappearancepathnode : atccomponentmeappearancepathnode){
                    	findAppearanceInTreeTable(tccomponentmeappearancepathnode, list, flag);
                        if(list.size() > 0)
                            return list;
                    }

                }
            }
            catch(Exception exception){
                MessageBox.post(exception);
            }
        }
        // Reached for non-BOP lines and for BOP lines whose appearances produced nothing; a line
        // with no component identifier in context adds nothing.
        TCComponent tccomponent = interfacecomponentline.getComponentIdentifierInContext();
        if(tccomponent != null)
        	findAppearanceInTreeTable(tccomponent, list, flag);
		return list;
	}

    /**
     * Resolves one identifier string under the given component. With a null string nothing is
     * searched and the result is true, since both counts stay zero. The counters cover only what
     * this call appends, so earlier contents of the caller's lists do not affect the comparison of
     * lines found against nodes found.
     */
    public boolean findAbstractViewableNodesInTreeTable(TCComponent tccomponent, String s, List<TCComponent> list, List<AbstractViewableNode> list1, boolean flag)
    {
        int i = 0;
    int j = 0;
    if(s != null){
        List list2 = new ArrayList();
        List list3 = new ArrayList();
        findMatchedLinesAndNodesInTreeTable(tccomponent, s, list2, list3, flag);
        for(int k = 0; k < list2.size(); k++)
        {
            list.add((TCComponent)list2.get(k));
            i++;
        }

        for(int l = 0; l < list3.size(); l++)
        {
            list1.add((AbstractViewableNode)list3.get(l));
            j++;
        }

    }
    return i == j;
    }

    /**
     * Resolves many identifier strings in one StructureManagement request. In mode 2 the strings
     * are clone-stable chains; in any other mode they are absolute-occurrence identifiers of which
     * only those 16 to 29 characters long are sent. The returned BOM lines are de-duplicated,
     * mapped to nodes and appended to the caller's lists; the result is whether those lists end up
     * the same size.
     */
    public boolean findAbstractViewableNodesInTreeTable_SOA(TCComponentBOMLine tccomponentbomline, List<String> list, List<TCComponent> list1, List<AbstractViewableNode> list2, boolean flag, int i)
    {
        TCSession tcsession = (TCSession)getSession();
        StructureManagementService structuremanagementservice = StructureManagementService.getService(tcsession);
        com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.ExpandPSFromOccurrenceListPref expandpsfromoccurrencelistpref = new com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.ExpandPSFromOccurrenceListPref();
        expandpsfromoccurrencelistpref.wantDatasets = false;
        ArrayList arraylist = new ArrayList();
        // Mode 2 keeps every non-empty string; the other branch keeps only strings whose length is
        // above 15 and below 30, so a 15-character or a 30-character entry is dropped silently.
        if(i == 2)
        {
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                String s1 = (String)iterator.next();
                if(s1.length() > 0)
                    arraylist.add(s1);
            }

        } else
        {
            for(Iterator iterator1 = list.iterator(); iterator1.hasNext();)
            {
                String s2 = (String)iterator1.next();
                // Example: a 20-character entry is kept and a 12-character one is skipped.
                if(!(s2.length() >= 30) && s2.length() > 15)
                    arraylist.add(s2);
            }

        }
        int j = arraylist.size();
        String as[] = new String[1];
        // The attribute name tells the service how to read the chain values: clone-stable
        // occurrence ids in mode 2, absolute-occurrence UIDs in the top-line context otherwise.
        if(i == 2)
            as[0] = "bl_clone_stable_occurrence_id";
        else
            as[0] = "bl_absocc_uid_in_topline_context";
        com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.ExpandPSFromOccurrenceListInfo aexpandpsfromoccurrencelistinfo[] = new com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.ExpandPSFromOccurrenceListInfo[1];
        com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.ExpandPSFromOccurrenceListInfo expandpsfromoccurrencelistinfo = new com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.ExpandPSFromOccurrenceListInfo();
        // The request has exactly one info, one occurrence list and one chain list, all under the
        // given BOM line and using its UID as client id; each kept string becomes one chain.
        expandpsfromoccurrencelistinfo.clientId = tccomponentbomline.getUid();
        com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceListInfo aoccurrencelistinfo[] = new com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceListInfo[1];
        com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceListInfo occurrencelistinfo = new com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceListInfo();
        aoccurrencelistinfo[0] = occurrencelistinfo;
        occurrencelistinfo.attributeNames = as;
        com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceChainList aoccurrencechainlist[] = new com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceChainList[1];
        com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceChainList occurrencechainlist = new com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceChainList();
        aoccurrencechainlist[0] = occurrencechainlist;
        occurrencechainlist.parentBomLine = tccomponentbomline;
        occurrencechainlist.clientId = tccomponentbomline.getUid();
        com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceChain aoccurrencechain[] = new com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceChain[j];
        ArrayList arraylist1 = new ArrayList();
        if(i == 2)
        {
            for(int k = 0; k < j; k++)
            {
                aoccurrencechain[k] = new com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceChain();
                String s3 = (String)arraylist.get(k);
                arraylist1.clear();
                if(s3 != null && s3.length() > 0)
                {
                    // A clone-stable chain such as "C1 / C2 / C3" becomes the trimmed tokens [C1,
                    // C2, C3], one per level of the path.
                    StringTokenizer stringtokenizer = new StringTokenizer(s3, "/");
                    while(stringtokenizer.hasMoreTokens()) 
                    {
                        String s4 = stringtokenizer.nextToken();
                        arraylist1.add(s4.trim());
                    }
                    String as2[] = new String[arraylist1.size()];
                    as2 = (String[])arraylist1.toArray(as2);
                    aoccurrencechain[k].occurrenceChainStr = as2;
                }
            }

        } else
        {
            for(int l = 0; l < j; l++)
            {
                aoccurrencechain[l] = new com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceChain();
                String s5 = (String)arraylist.get(l);
                // Each kept entry here must contain "/": the single value sent is the text from
                // the first slash onward, slash included. Example: "ABCDEFGHIJ/KLMNO" is sent as
                // "/KLMNO".
                int i1 = s5.indexOf("/");
                String as1[] = new String[1];
                as1[0] = s5.substring(i1);
                aoccurrencechain[l].occurrenceChainStr = as1;
            }

        }
        occurrencechainlist.occurrenceList = aoccurrencechain;
        occurrencelistinfo.occurrenceChainsByParent = aoccurrencechainlist;
        expandpsfromoccurrencelistinfo.occurrences = aoccurrencelistinfo;
        aexpandpsfromoccurrencelistinfo[0] = expandpsfromoccurrencelistinfo;
        ArrayList arraylist2 = new ArrayList();
        try
        {
            // Only the first output and its first occurrence list are read, matching the single
            // info and single list sent above.
            com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.OccurrenceChainResult aoccurrencechainresult[] = structuremanagementservice.expandPSFromOccurrenceList(aexpandpsfromoccurrencelistinfo, expandpsfromoccurrencelistpref).output[0].occurrenceList[0].occurrenceList;
            for(int j1 = 0; j1 < aoccurrencechainresult.length; j1++)
            {
                com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement.ExpandPSData aexpandpsdata[] = aoccurrencechainresult[j1].occurrenceChain;
                for(int k1 = 0; k1 < aexpandpsdata.length; k1++)
                {
                    TCComponentBOMLine tccomponentbomline1 = aexpandpsdata[k1].bomLine;
                    // Null lines are skipped and a line already collected is not added twice, so a
                    // part shared by several chains is reported once, in first-seen order.
                    if(tccomponentbomline1 != null && !arraylist2.contains(tccomponentbomline1))
                        arraylist2.add(tccomponentbomline1);
                }

            }
        }
        catch(Exception exception)
        {
            // A failed service call is logged and reported as a failed lookup; nothing is appended
            // to the caller's lists.
            logger.error(exception.getClass().getName(), exception);
            return false;
        }

        // The node lookup runs only after the service call succeeded, with the flag passed through
        // from the caller.
        ArrayList arraylist3 = new ArrayList();
        arraylist3.clear();
        findMatchedNodesInTreeTable(arraylist2, arraylist3, flag);
        for(int l1 = 0; l1 < arraylist2.size(); l1++)
            list1.add((TCComponent)arraylist2.get(l1));

        for(int i2 = 0; i2 < arraylist3.size(); i2++)
            list2.add((AbstractViewableNode)arraylist3.get(i2));

        // Compares the full sizes of the caller's lists, so anything they held before the call is
        // counted too.
        return list1.size() == list2.size();
    }

    /**
     * Resolves semicolon-separated entries to BOM lines with one StructureManagement request and
     * appends the de-duplicated lines to list1; no tree nodes are looked up. Each entry must hold
     * at least five fields: field 4 (else field 2) is the absolute-occurrence UID and field 3 is a
     * clone-stable chain.
     */
    public void findBOMLinesInTreeTable_SOA3(TCComponentBOMLine tccomponentbomline, List<String> list, List<TCComponent> list1)
    {
        TCSession tcsession = (TCSession)getSession();
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        List list3 = new ArrayList();
        int i = -1;
        for (String s: list) 
            {
        	// The client id of an entry is its position in the input list, so entries that produce
        	// no identifier still consume an index and results can be traced back to the input.
        	++i;
            arraylist.clear();
            arraylist1.clear();

            // The -1 limit keeps trailing empty fields, so "a;b;c;d;" still yields five fields
            // with an empty field 4 and field 2 is used instead.
            String as[] = ((String) s).split(";", -1);
            if(as != null && !as[4].isEmpty())
            {
                arraylist.add("bl_absocc_uid_in_topline_context");
                arraylist1.add(as[4]);
            } else
                if(as != null && !as[2].isEmpty())
                {
                    arraylist.add("bl_absocc_uid_in_topline_context");
                    arraylist1.add(as[2]);
                }
            // Each level of a clone-stable chain becomes its own attribute/value pair. Example:
            // "x;y;U2;C1/C2;U4" gives names [absocc, clone-stable, clone-stable] and values [U4,
            // C1, C2].
            if(as != null && !as[3].isEmpty())
            {
                String s2 = as[3];
                if(s2.contains("/"))
                {
                    for(StringTokenizer stringtokenizer = new StringTokenizer(s2, "/"); stringtokenizer.hasMoreTokens();)
                    {
                        String s3 = stringtokenizer.nextToken();
                        arraylist.add("bl_clone_stable_occurrence_id");
                        arraylist1.add(s3);
                    }

                } else
                {
                    arraylist.add("bl_clone_stable_occurrence_id");
                    arraylist1.add(s2);
                }
            }
            // An entry whose fields 2, 3 and 4 are all empty sends no chain list at all.
            if(arraylist1 != null && arraylist1.size() > 0)
            {
                com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain occurrencechain = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain();
                occurrencechain.attributeNames = (String[])arraylist.toArray(new String[arraylist.size()]);
                occurrencechain.occurrenceChainStr = (String[])arraylist1.toArray(new String[arraylist1.size()]);
                com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList occurrencechainlist = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList();
                occurrencechainlist.listClientId = Integer.toString(i);
                occurrencechainlist.parentBomLine = tccomponentbomline;
                occurrencechainlist.occurrenceList = (new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain[] {
                    occurrencechain
                });
                list3.add(occurrencechainlist);
            }
        }

        // With no usable entry the service is not called and list1 is left untouched.
        if(list3.size() == 0)
            return;
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo aexpandpsfromoccurrencelistinfo[] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo[1];
        aexpandpsfromoccurrencelistinfo[0] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo();
        aexpandpsfromoccurrencelistinfo[0].occurListClientId = tccomponentbomline.getUid();
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList aoccurrencechainlist[] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList[list3.size()];
        aoccurrencechainlist = (com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList[])list3.toArray(aoccurrencechainlist);
        aexpandpsfromoccurrencelistinfo[0].occurrenceChainsByParent = aoccurrencechainlist;
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref expandpsfromoccurrencelistpref = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref();
        HashMap hashmap = new HashMap();
        // Client ids are requested as result keys and parent lines are requested as well; each
        // result's clientId is parsed back to the input index below.
        hashmap.put("useClientIdAsKey", "true");
        hashmap.put("wantParents", "true");
        expandpsfromoccurrencelistpref.prefKeyValue = hashmap;
        ArrayList arraylist2 = new ArrayList();
        StructureManagementService structuremanagementservice = StructureManagementService.getService(tcsession);
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse expandpsfromoccurrencelistresponse = structuremanagementservice.expandPSFromOccurrenceList(aexpandpsfromoccurrencelistinfo, expandpsfromoccurrencelistpref);
        // Partial errors do not stop processing; they are only written out when debug logging is
        // enabled.
        if(expandpsfromoccurrencelistresponse.serviceData.sizeOfPartialErrors() > 0)
           if(logger.isDebugEnabled())
               for(int j1 = 0; j1 < expandpsfromoccurrencelistresponse.serviceData.sizeOfPartialErrors(); j1++)
                   logger.debug((new StringBuilder("Partial ERROR:")).append(j1).append("->").append(expandpsfromoccurrencelistresponse.serviceData.getPartialError(j1).toString()).toString());

        // Each missing level of the response (no output, no occurrence list) leaves the count at
        // zero, so the method then adds nothing.
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListOutput aexpandpsfromoccurrencelistoutput[] = null;
        if(expandpsfromoccurrencelistresponse.output != null && expandpsfromoccurrencelistresponse.output.length > 0)
            aexpandpsfromoccurrencelistoutput = expandpsfromoccurrencelistresponse.output;
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceListResults aoccurrencelistresults[] = null;
        if(aexpandpsfromoccurrencelistoutput != null)
            aoccurrencelistresults = aexpandpsfromoccurrencelistoutput[0].occurrenceList;
        int k = 0;
        if(aoccurrencelistresults != null)
            k = aoccurrencelistresults.length;
        int j2 = 0;
        HashSet hashset = new HashSet(0, 1.0F);
        for(int k1 = 0; k1 < k; k1++)
        {
            com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainResult aoccurrencechainresult[] = null;
            // Only the first chain result of each list is read; its lines are added once each, in
            // the order the service returns them.
            if(aoccurrencelistresults[k1].occurrenceList != null && aoccurrencelistresults[k1].occurrenceList.length > 0)
                aoccurrencechainresult = aoccurrencelistresults[k1].occurrenceList;
            com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSData1 aexpandpsdata1[] = null;
            if(aoccurrencechainresult != null)
                aexpandpsdata1 = aoccurrencechainresult[0].occurrenceChain;
            if(aexpandpsdata1 != null && aexpandpsdata1.length > 0)
            {
                for(int l1 = 0; l1 < aexpandpsdata1.length; l1++)
                    if(!arraylist2.contains(aexpandpsdata1[l1].bomLine))
                        arraylist2.add(aexpandpsdata1[l1].bomLine);

                // The client id has to be numeric, since it was built from the entry index above.
                int i2 = Integer.parseInt(aoccurrencelistresults[k1].clientId);
                hashset.add(Integer.valueOf(i2));
                if(logger.isDebugEnabled())
                {
                    logger.debug((new StringBuilder("Referenced BOMLines for NGID:")).append(i2).toString());
                    for(int i3 = 0; i3 < aexpandpsdata1.length; i3++)
                        logger.debug(aexpandpsdata1[i3].bomLine);

                }
            }
        }

        for(int l1 = 0; l1 < arraylist2.size(); l1++)
            list1.add((TCComponent)arraylist2.get(l1));

        return;
    }

    /**
     * Sends every non-empty string as one absolute-occurrence chain in a single list with client
     * id "0", then maps all returned lines to nodes. Unlike the _SOA variant, the returned lines
     * are not de-duplicated, and an empty input still sends a request with an empty chain.
     */
    public boolean findAbstractViewableNodesInTreeTable_SOA2(TCComponentBOMLine tccomponentbomline, List<String> list, List<TCComponent> list1, List<AbstractViewableNode> list2)
    {
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            String s = (String)iterator.next();
            if(s.length() > 0)
            {
                arraylist1.add(s);
                arraylist.add("bl_absocc_uid_in_topline_context");
            }
        } while(true);
        List list3 = (List) new ArrayList();
        arraylist1.size();
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain occurrencechain = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain();
        occurrencechain.attributeNames = (String[])arraylist.toArray(new String[arraylist.size()]);
        occurrencechain.occurrenceChainStr = (String[])arraylist1.toArray(new String[arraylist1.size()]);
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList occurrencechainlist = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList();
        occurrencechainlist.listClientId = Integer.toString(0);
        occurrencechainlist.parentBomLine = tccomponentbomline;
        occurrencechainlist.occurrenceList = (new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain[] {
            occurrencechain
        });
        list3.add(occurrencechainlist);
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo aexpandpsfromoccurrencelistinfo[] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo[1];
        aexpandpsfromoccurrencelistinfo[0] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo();
        aexpandpsfromoccurrencelistinfo[0].occurListClientId = tccomponentbomline.getUid();
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList aoccurrencechainlist[] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList[list3.size()];
        aoccurrencechainlist = (com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList[])list3.toArray(aoccurrencechainlist);
        aexpandpsfromoccurrencelistinfo[0].occurrenceChainsByParent = aoccurrencechainlist;
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref expandpsfromoccurrencelistpref = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref();
        HashMap hashmap = new HashMap();
        // Asks the service not to return the path up to the context parent line, so results hold
        // only the lines the chain names.
        hashmap.put("wantPathToContextParentLine", "false");
        expandpsfromoccurrencelistpref.prefKeyValue = hashmap;
        ArrayList arraylist2 = new ArrayList();
        StructureManagementService structuremanagementservice = StructureManagementService.getService((TCSession)getSession());
        if(structuremanagementservice == null)
            Logger.getLogger(com.teamcenter.rac.psebase.common.AbstractViewableTreeTable.class).debug("strucManagementService is null");
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse expandpsfromoccurrencelistresponse = structuremanagementservice.expandPSFromOccurrenceList(aexpandpsfromoccurrencelistinfo, expandpsfromoccurrencelistpref);
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListOutput aexpandpsfromoccurrencelistoutput[] = null;
        if(expandpsfromoccurrencelistresponse.output != null && expandpsfromoccurrencelistresponse.output.length > 0)
            aexpandpsfromoccurrencelistoutput = expandpsfromoccurrencelistresponse.output;
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceListResults aoccurrencelistresults[] = null;
        if(aexpandpsfromoccurrencelistoutput != null)
            aoccurrencelistresults = aexpandpsfromoccurrencelistoutput[0].occurrenceList;
        int i = 0;
        if(aoccurrencelistresults != null)
            i = aoccurrencelistresults.length;
        int j = 0;
        HashSet hashset = new HashSet(0, 1.0F);
        for(int k = 0; k < i; k++)
        {
            com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainResult aoccurrencechainresult[] = null;
            if(aoccurrencelistresults[k].occurrenceList != null && aoccurrencelistresults[k].occurrenceList.length > 0)
                aoccurrencechainresult = aoccurrencelistresults[k].occurrenceList;
            com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSData1 aexpandpsdata1[] = null;
            if(aoccurrencechainresult != null)
                aexpandpsdata1 = aoccurrencechainresult[0].occurrenceChain;
            // All lines of the first chain result per list are collected, repeats included.
            if(aexpandpsdata1 != null && aexpandpsdata1.length > 0)
            {
                for(int l = 0; l < aexpandpsdata1.length; l++)
                    arraylist2.add(aexpandpsdata1[l].bomLine);

                int i1 = Integer.parseInt(aoccurrencelistresults[k].clientId);
                hashset.add(Integer.valueOf(i1));
                if(logger.isDebugEnabled())
                {
                    logger.debug((new StringBuilder("Referenced BOMLines for NGID:")).append(i1).toString());
                    for(int j1 = 0; j1 < aexpandpsdata1.length; j1++)
                        logger.debug(aexpandpsdata1[j1].bomLine);

                }
            }
        }

        List list4 = new ArrayList();
        list4.clear();
        // Node matching always runs with the flag false in this variant.
        findMatchedNodesInTreeTable(arraylist2, list4, false);
        for(int k1 = 0; k1 < arraylist2.size(); k1++)
            list1.add((TCComponent)arraylist2.get(k1));

        for(int l1 = 0; l1 < list4.size(); l1++)
            list2.add((AbstractViewableNode)list4.get(l1));

        // Compares whole list sizes, including whatever the caller's lists held beforehand.
        return list1.size() == list2.size();
    }

    /**
     * Looks up each line by its component identifier in context; lines without one are skipped.
     * The counters cover only this call, so the result says whether it added as many lines as
     * nodes; with an empty array the result is true.
     */
    public boolean findAbstractViewableNodesInTreeTable(InterfaceComponentLine ainterfacecomponentline[], List<TCComponent> list, List<AbstractViewableNode> list1, boolean flag)
    {
        int i = 0;
    int j = 0;
        InterfaceComponentLine ainterfacecomponentline1[] = ainterfacecomponentline;
        int k = ainterfacecomponentline1.length;
        for(int l = 0; l < k; l++)
        {
            InterfaceComponentLine interfacecomponentline = ainterfacecomponentline1[l];
            TCComponent tccomponent = interfacecomponentline.getComponentIdentifierInContext();
            if(tccomponent != null){
                List list2 = new ArrayList();
                List list3 = new ArrayList();
                findMatchedLinesAndNodesInTreeTable(tccomponent, list2, list3, flag);
                for(int j1 = 0; j1 < list2.size(); j1++)
                {
                    list.add((TCComponent)list2.get(j1));
                    i++;
                }
                for(int k1 = 0; k1 < list3.size(); k1++){
                    list1.add((AbstractViewableNode)list3.get(k1));
                    j++;
                }

            }
        }

        return i == j;
    }

    /**
     * Converts the given usage objects to appearance path nodes through TcCBAExtService and
     * searches the table for each. Every element must be a TCComponent or the cast throws. Returns
     * null when the service call fails or yields no helper; otherwise the list of matches, which
     * may be empty.
     */
    public List<TCComponent> findLines(InterfaceAIFComponent ainterfaceaifcomponent[], boolean flag)
    {
        ArrayList arraylist = new ArrayList();
        TCComponent atccomponent[] = new TCComponent[ainterfaceaifcomponent.length];
        for(int i = 0; i < ainterfaceaifcomponent.length; i++)
        {
            atccomponent[i] = (TCComponent)ainterfaceaifcomponent[i];
        }

        TcResponseHelper tcresponsehelper;
        try
        {
            tcresponsehelper = TcCBAExtService.getAPNsFromUsageObjects(getSession(), atccomponent);
        }
        catch(Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
            return null;
        }
        if(tcresponsehelper != null){
            TCComponent atccomponent1[] = tcresponsehelper.getReturnedObjects();
            TCComponent atccomponent2[] = atccomponent1;
            int j = atccomponent2.length;
            for(int k = 0; k < j; k++){
                // Null entries in the service result are skipped rather than passed to the lookup.
                TCComponent tccomponent1 = atccomponent2[k];
                if(tccomponent1 != null)
                    findAppearanceInTreeTable(tccomponent1, arraylist, flag);
            }
            return arraylist;
        }
        return null;
    }

    /**
     * Fetches the session from the plugin's session service instead of from a table instance, so
     * it works from static context; on failure the error is logged and null is returned.
     */
    protected static TCSession getTCSession()
    {
        TCSession tcsession = null;
        try
        {
            tcsession = (TCSession)Activator.getDefault().getSessionService().getSession(com.teamcenter.rac.kernel.TCSession.class.getName());
        }
        catch(Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
        return tcsession;
    }

    /**
     * Reads the multi-unit configuration global constant; only the text "true", in any case, turns
     * it on. Any exception, including a missing value, is logged and leaves the result false.
     */
    private boolean isMultiUnitConfigurationOn()
    {
        boolean flag = false;
        try
        {
            TCSession tcsession = getTCSession();
            GlobalConstantsHelper globalconstantshelper = GlobalConstantsHelper.getInstance();
            String s = globalconstantshelper.getGlobalConstantValue(tcsession, "Fnd0EnableMultiUnitConfiguration");
            if(s.equalsIgnoreCase("true"))
                flag = true;
        }
        catch(Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
        return flag;
    }

    /**
     * Builds a ConfigurationContext named "cContext_" plus s from the current BOM window: variant
     * rule (only when the second argument is a BOM line), revision rule, and effectivity groups
     * when multi-unit configuration is on. Any TCException outside the variant step is shown to
     * the user and null is returned.
     */
    public TCComponent createRootContextLine(String s, TCComponent tccomponent)
    {
        TCComponentConfigurationContext tccomponentconfigurationcontext = null;
        TCComponentRevisionRule tccomponentrevisionrule = null;
        try
        {
            TCComponentConfigurationContextType tccomponentconfigurationcontexttype = (TCComponentConfigurationContextType)getSession().getTypeComponent("ConfigurationContext");
            tccomponentconfigurationcontext = (TCComponentConfigurationContext)tccomponentconfigurationcontexttype.create("ConfigurationContext", (new StringBuilder("cContext_")).append(s).toString(), "");
            TCComponentBOMWindow tccomponentbomwindow = getBOMWindow();
            TCComponent tccomponent2 = null;
            
            if(tccomponent instanceof TCComponentBOMLine)
            {
                  // The window's variant rule is copied and combined with the line's stored option
                  // set when there is one; a null option set gives a configuration from the rule
                  // alone.
                  TCComponent sos = null;
                  try
                  {
                      TCVariantService variantSrv = getSession().getVariantService();
                      sos = variantSrv.getSos((TCComponentBOMLine)tccomponent);
                      TCComponentVariantRule newVarRule = (TCComponentVariantRule)tccomponentbomwindow.askVariantRule().copy();
                      TCComponent varConfig = null;
                      if(sos == null)
                          varConfig = variantSrv.createVariantConfig(newVarRule, new TCComponent[0]);
                      else
                          varConfig = variantSrv.createVariantConfig(newVarRule, new TCComponent[] {
                              sos
                          });
                      // The reference is set before the temporary configuration is deleted and the
                      // copied rule destroyed; if no configuration was created, the window's own
                      // variant rule is referenced instead.
                      if(varConfig != null)
                          tccomponentconfigurationcontext.setReferenceProperty("variant_rule", varConfig);
                      else
                          tccomponentconfigurationcontext.setReferenceProperty("variant_rule", tccomponentbomwindow.askVariantRule());
                      variantSrv.deleteVariantConfig(varConfig);
                      newVarRule.destroy();
                  }
                  catch(TCException tce)
                  {
                      logger.error(tce.getClass().getName(), tce);
                  }
            }
            
            // The revision rule is added only when the window has one.
            tccomponentrevisionrule = (TCComponentRevisionRule)tccomponentbomwindow.getReferenceProperty("revision_rule");
            
            if(tccomponentrevisionrule != null)
                tccomponentconfigurationcontext.add("revision_rule", tccomponentrevisionrule);
            if(isMultiUnitConfigurationOn())
            {
                // An empty effectivity group list leaves the property unset.
                List gregsIntList = tccomponentbomwindow.getCurrentEffGrpRevList();
                if(gregsIntList.size() > 0)
                    tccomponentconfigurationcontext.add("Fnd0EffectvtyGrpList", gregsIntList);
            }
        }
        catch(TCException tcexception)
        {
            MessageBox.post(tcexception);
            tccomponentconfigurationcontext = null;
        }
       
        return tccomponentconfigurationcontext;
    }

    /**
     * Resolves clone-stable strings to nodes under the root BOM line, one lookup per string,
     * adding each node only once. When exactly one IDC line is given and the tree is a single
     * line, the root node is returned, tagged with that line's absolute-occurrence UID, without
     * any lookup. Exceptions are logged and the nodes gathered so far are returned.
     */
    public ArrayList<AbstractViewableNode> getCSVisibleNodesInViewableTree(List<String> list, List<TCComponentIDCLine> list1)
    {
        ArrayList arraylist = new ArrayList();
        try
        {
            TCComponentBOMLine tccomponentbomline = getBOMRoot();
            if(list1.size() != 1 || !isSingleLineTree())
            {
                for(Iterator iterator = list.iterator(); iterator.hasNext();)
                {
                    String s = (String)iterator.next();
                    ArrayList arraylist1 = new ArrayList();
                    List list2 = new ArrayList();
                    findAbstractViewableNodesInTreeTable(tccomponentbomline, s, arraylist1, list2, false);
                    for(Iterator iterator1 = list2.iterator(); iterator1.hasNext();)
                    {
                        AbstractViewableNode abstractviewablenode1 = (AbstractViewableNode)iterator1.next();
                        if(!arraylist.contains(abstractviewablenode1))
                            arraylist.add(abstractviewablenode1);
                    }

                }

            } else
            {
                AbstractViewableNode abstractviewablenode = getRootNode();
                if(abstractviewablenode != null)
                {
                    abstractviewablenode.AOUIDString = ((TCComponentIDCLine)list1.get(0)).getAOUIDString();
                    abstractviewablenode.isAOUIDStringSet = true;
                    arraylist.add(abstractviewablenode);
                }
            }
        }
        catch(Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
        return arraylist;
    }

    /**
     * Same as getCSVisibleNodesInViewableTree, but all strings go to the service in one request
     * with identifier mode i. A single string short-cuts to the root node, whose isAOUIDStringSet
     * flag is set without assigning AOUIDString.
     */
    public ArrayList<AbstractViewableNode> getCSVisibleNodesInViewableTree_SOA(List<String> list, int i)
    {
        ArrayList arraylist = new ArrayList();
        try
        {
            TCComponentBOMLine tccomponentbomline = getBOMRoot();
            if(list.size() != 1)
            {
                ArrayList arraylist1 = new ArrayList();
                List list1 = new ArrayList();
                findAbstractViewableNodesInTreeTable_SOA(tccomponentbomline, list, arraylist1, list1, false, i);
                for(Iterator iterator = list1.iterator(); iterator.hasNext();)
                {
                    AbstractViewableNode abstractviewablenode1 = (AbstractViewableNode)iterator.next();
                    if(!arraylist.contains(abstractviewablenode1))
                        arraylist.add(abstractviewablenode1);
                }

            } else
            {
                AbstractViewableNode abstractviewablenode = getRootNode();
                if(abstractviewablenode != null)
                {
                    abstractviewablenode.isAOUIDStringSet = true;
                    arraylist.add(abstractviewablenode);
                }
            }
        }
        catch(Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
        return arraylist;
    }

    /**
     * Looks up each IDC line separately and appends every node found, without removing duplicates.
     * The single-line-tree shortcut returns the root node tagged with the only line's UID.
     */
    public ArrayList<AbstractViewableNode> getVisibleNodesInViewableTree(List<TCComponentIDCLine> list)
    {
        ArrayList arraylist = new ArrayList();
        try
        {
            if(list.size() != 1 || !isSingleLineTree())
            {
                for(Iterator iterator = list.iterator(); iterator.hasNext();)
                {
                    TCComponentIDCLine tccomponentidcline = (TCComponentIDCLine)iterator.next();
                    ArrayList arraylist1 = new ArrayList();
                    List list1 = new ArrayList();
                    findAbstractViewableNodesInTreeTable(new InterfaceComponentLine[] {
    tccomponentidcline
}, arraylist1, list1, false);
                    for(int i = 0; i < list1.size(); i++)
                        arraylist.add(list1.get(i));

                }

            } else
            {
                AbstractViewableNode abstractviewablenode = getRootNode();
                if(abstractviewablenode != null)
                {
                    abstractviewablenode.AOUIDString = ((TCComponentIDCLine)list.get(0)).getAOUIDString();
                    abstractviewablenode.isAOUIDStringSet = true;
                    arraylist.add(abstractviewablenode);
                }
            }
        }
        catch(Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
        return arraylist;
    }

    /**
     * Loads already-resolved nodes into the viewer. An empty list returns false before the viewer
     * is touched; otherwise old snapshot markup is deleted, all parts are unloaded, the method
     * waits for the viewer, JT properties are fetched in one batch and the nodes are loaded, all
     * inside one group for the viewer's table index.
     */
    public boolean applyVisibleLinesToViewableTree_AWT(BOMLineViewer bomlineviewer, List<AbstractViewableNode> list)
    {
        int vpindex = bomlineviewer.getTableIndex();
        if(list.size() < 1)
            return false;
        // The group must be ended by the endGroup call below; loadVisibleLinesToViewer only
        // returns early and does not end it.
        bomlineviewer.startGroup(vpindex);
        TCComponentDataset tccomponentdataset = bomlineviewer.getViewerCurrentDataSet();
        if(tccomponentdataset != null){
            bomlineviewer.deleteSnapshotMarkupLayers(tccomponentdataset);
        }
        bomlineviewer.unloadAllParts();
        bomlineviewer.performWhenViewerReady();
        AbstractViewableNode.getBatchJTProperties(list);
        loadVisibleLinesToViewer(bomlineviewer, list);
        bomlineviewer.endGroup(vpindex);
        return true;
    }

    /**
     * Resolves product-view lines to nodes and loads them into the viewer in the same sequence as
     * applyVisibleLinesToViewableTree_AWT. list holds UID strings and list1 the IDC lines at the
     * same positions, so list1 must be at least as long as list. Returns false on missing input,
     * on no resolved node (after a warning) or on any exception (after showing it).
     */
    public boolean applyVisibleLinesToViewableTree(BOMLineViewer bomlineviewer, List<String> list, List<TCComponentIDCLine> list1)
    {
        // Cleared first so updateAbsOccUIDMap stops maintaining AO2VN_Map incrementally from this
        // point on.
        cached_WHOLE_AO2VN_Map = false;
        if(bomlineviewer == null)
            return false;
        if(list == null || list.isEmpty())
            return false;
        int vpindex = bomlineviewer.getTableIndex();
        try
        {
            List list3;
            TCComponentIDCLine tccomponentidcline;
            String s;
            List list2 = new ArrayList();
            
            // The per-line lookup runs unless there is exactly one IDC line and the tree holds a
            // single line, in which case the root node stands for it.
            if(list1.size() != 1 || !isSingleLineTree())
            {
                for(int i = 0; i < list.size(); i++)
                {
                    s = (String)list.get(i);
                    tccomponentidcline = (TCComponentIDCLine)list1.get(i);
                    // The cache is consulted only when caching is enabled and already holds the
                    // key; otherwise the line is looked up and, with caching on, its first found
                    // node is stored under the string.
                    if(!AO2VN_Map.containsKey(s) || !cacheInAO2VNMap)
                    {
                        List list4 = new ArrayList();
                        list3 = new ArrayList();
                        findAbstractViewableNodesInTreeTable(new InterfaceComponentLine[] {
    tccomponentidcline
}, list3, list4, false);
                        AbstractViewableNode abstractviewablenode;
                        for(int j = 0; j < list4.size(); j++)
                        {
                            abstractviewablenode = (AbstractViewableNode)list4.get(j);
                            list2.add(abstractviewablenode);
                            if(!AO2VN_Map.containsKey(s) && cacheInAO2VNMap)
                                AO2VN_Map.put(s, abstractviewablenode);
                        }

                    } else
                    {
                        list2.add((AbstractViewableNode)AO2VN_Map.get(s));
                    }
                }

            } else
            {
                AbstractViewableNode abstractviewablenode1 = getRootNode();
                if(abstractviewablenode1 != null)
                {
                    abstractviewablenode1.AOUIDString = ((TCComponentIDCLine)list1.get(0)).getAOUIDString();
                    abstractviewablenode1.isAOUIDStringSet = true;
                    list2.add(abstractviewablenode1);
                }
            }
            // The warning is shown and false returned before startGroup, so an unresolved view
            // leaves the viewer unchanged.
            if(list2.size() < 1)
            {
                MessageBox.post("No Visible Line for this Product View", "Warning", 4);
                return false;
            }
            bomlineviewer.startGroup(vpindex);
            TCComponentDataset tccomponentdataset = bomlineviewer.getViewerCurrentDataSet();
            if(tccomponentdataset != null){
                bomlineviewer.deleteSnapshotMarkupLayers(tccomponentdataset);
            }
            bomlineviewer.unloadAllParts();
            bomlineviewer.performWhenViewerReady();
            AbstractViewableNode.getBatchJTProperties(list2);
            loadVisibleLinesToViewer(bomlineviewer, list2);
            bomlineviewer.endGroup(vpindex);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
            return false;
        }
        return true;
    }

    /**
     * Like applyVisibleLinesToViewableTree, but each string is resolved as a clone-stable
     * identifier under the root BOM line and AO2VN_Map is not consulted. list1 only matters for
     * the single-line shortcut, where its first line supplies the root's UID string.
     */
    public boolean applyCSLineToViewableTree(BOMLineViewer bomlineviewer, List<String> list, List<TCComponentIDCLine> list1)
    {
        if(bomlineviewer == null)
            return false;
        if(list == null || list.isEmpty())
            return false;
        int vpindex = bomlineviewer.getTableIndex();
        try
        {
            List list2 = new ArrayList();
            TCComponentBOMLine tccomponentbomline = getBOMRoot();
            
            if(list1.size() != 1 || !isSingleLineTree())
            {
                for(int i = 0; i < list.size(); i++)
                {
                    String s = (String)list.get(i);
                    ArrayList arraylist = new ArrayList();
                    List list3 = new ArrayList();
                    findAbstractViewableNodesInTreeTable(tccomponentbomline, s, arraylist, list3, false);
                    for(int j = 0; j < list3.size(); j++)
                        list2.add(list3.get(j));

                }

            } else
            {
                AbstractViewableNode abstractviewablenode = getRootNode();
                if(abstractviewablenode != null)
                {
                    abstractviewablenode.AOUIDString = ((TCComponentIDCLine)list1.get(0)).getAOUIDString();
                    abstractviewablenode.isAOUIDStringSet = true;
                    list2.add(abstractviewablenode);
                }
            }
            if(list2.size() < 1)
            {
                MessageBox.post("No Visible Line for this Product View", "Warning", 4);
                return false;
            }
            bomlineviewer.startGroup(vpindex);
            TCComponentDataset tccomponentdataset = bomlineviewer.getViewerCurrentDataSet();
            if(tccomponentdataset != null){
                bomlineviewer.deleteSnapshotMarkupLayers(tccomponentdataset);
            }
            bomlineviewer.unloadAllParts();
            bomlineviewer.performWhenViewerReady();
            AbstractViewableNode.getBatchJTProperties(list2);
            loadVisibleLinesToViewer(bomlineviewer, list2);
            bomlineviewer.endGroup(vpindex);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
            return false;
        }
        return true;
    }

    /**
     * Loads a product view into a BOMLineViewer by looking up PS occurrence thread UIDs in
     * PSOCC2VN_Map. Any other viewer type, a missing viewer or a missing root returns false.
     * Unlike the other apply methods, this path does not call performWhenViewerReady before
     * loading.
     */
    public boolean applyVisibleLinesToExpandedStructure(AbstractBOMLineViewerApplication abstractbomlineviewerapplication, List<String> list)
    {
        AbstractBOMTreeViewPanel abstractbomtreeviewpanel = getViewer();
        if(abstractbomtreeviewpanel == null)
            return false;
        if(abstractbomtreeviewpanel instanceof BOMLineViewer)
        {
            BOMLineViewer bomlineviewer = (BOMLineViewer)abstractbomtreeviewpanel;
            int vpindex = bomlineviewer.getTableIndex();
            try
            {
                List list2;
                AbstractViewableNode abstractviewablenode = getRootNode();
                if(abstractviewablenode != null){
                	list2 = new ArrayList();
                    // The map is built from the whole tree only once; later calls reuse it until
                    // update_PSOCC2VN_Map is set true again.
                    if(update_PSOCC2VN_Map)
                    {
                        addChildrenNodes(abstractviewablenode, PSOCC2VN_Map, 2);
                        update_PSOCC2VN_Map = false;
                    }
                    visibleProductViewLoadHelper(list, list2, PSOCC2VN_Map);
                    if(list2.size() < 1)
                    {
                        MessageBox.post("No Visible Line for this Product View", "Warning", 4);
                        return false;
                    }
                    bomlineviewer.startGroup(vpindex);
                    TCComponentDataset tccomponentdataset = bomlineviewer.getViewerCurrentDataSet();
                    if(tccomponentdataset != null){
                        bomlineviewer.deleteSnapshotMarkupLayers(tccomponentdataset);
                    }
                    bomlineviewer.unloadAllParts();
                    AbstractViewableNode.getBatchJTProperties(list2);
                    loadVisibleLinesToViewer(bomlineviewer, list2);
                    bomlineviewer.endGroup(vpindex);
                } else
                {
                    logger.debug("No Root BOMLine");
                    return false;
                }
            }
            catch(Exception exception)
            {
                MessageBox.post(exception);
                return false;
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Looks up each string in the map and appends the nodes it finds, in input order; unknown keys
     * are skipped silently and a null list adds nothing.
     */
    private void visibleProductViewLoadHelper(List list, List list1, Map map)
    {
        if(list == null)
            return;
        for(int i = 0; i < list.size(); i++)
        {
            AbstractViewableNode abstractviewablenode = (AbstractViewableNode)map.get((String)list.get(i));
            if(abstractviewablenode != null)
                list1.add(abstractviewablenode);
        }

    }

    /**
     * Returns the nodes for PS occurrence thread UIDs without loading them into the viewer,
     * building PSOCC2VN_Map first if it is marked for rebuild. An empty result is shown as a
     * warning but still returned; errors are shown and the nodes found so far returned.
     */
    public List<AbstractViewableNode> getListOfVisibleLinesFromExpandedViewableTree(List<String> list)
    {
        List list1 = new ArrayList();
        try
        {
            AbstractViewableNode abstractviewablenode = getRootNode();
            if(abstractviewablenode == null)
                return list1;
            if(update_PSOCC2VN_Map)
            {
                addChildrenNodes(abstractviewablenode, PSOCC2VN_Map, 2);
                update_PSOCC2VN_Map = false;
            }
            visibleProductViewLoadHelper(list, list1, PSOCC2VN_Map);
            if(list1.size() < 1)
            {
                MessageBox.post("No Visible Line for this Product View", "Warning", 4);
                return list1;
            }
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        return list1;
    }

    /**
     * Parallel-list lookup with the same caching rule as applyVisibleLinesToViewableTree, but
     * without the single-line shortcut and without touching the viewer; list1 must be at least as
     * long as list.
     */
    public List<AbstractViewableNode> getListOfVisibleLinesInViewableTree(List<String> list, List<TCComponentIDCLine> list1)
    {
        List list2 = new ArrayList();
        try
        {
            for(int i = 0; i < list.size(); i++)
            {
                String s = (String)list.get(i);
                TCComponentIDCLine tccomponentidcline = (TCComponentIDCLine)list1.get(i);
                if(!AO2VN_Map.containsKey(s) || !cacheInAO2VNMap)
                {
                    ArrayList arraylist = new ArrayList();
                    List list3 = new ArrayList();
                    findAbstractViewableNodesInTreeTable(new InterfaceComponentLine[] {
    tccomponentidcline
}, arraylist, list3, false);
                    AbstractViewableNode abstractviewablenode;
                    // The loop's update clause appends each found node, so every node is returned
                    // even when only the first is cached.
                    for(Iterator iterator = list3.iterator(); iterator.hasNext(); list2.add(abstractviewablenode))
                    {
                        abstractviewablenode = (AbstractViewableNode)iterator.next();
                        if(!AO2VN_Map.containsKey(s) && cacheInAO2VNMap)
                            AO2VN_Map.put(s, abstractviewablenode);
                    }

                } else
                {
                    list2.add((AbstractViewableNode)AO2VN_Map.get(s));
                }
            }
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        return list2;
    }

    /**
     * Walks the subtree depth first, parent before children, and stores each node under a key
     * chosen by mode i. Because an existing key is never overwritten, the first node reached for a
     * UID wins, so an ancestor or earlier sibling beats later duplicates. Modes other than 0 to 3
     * give no key and only the recursion runs.
     */
    protected void addChildrenNodes(AbstractViewableNode abstractviewablenode, Map<String, AbstractViewableNode> map, int i)
    {
        String s = null;
        // Mode 0 falls back in order: absolute-occurrence UID, then PS occurrence thread UID, then
        // BOM view UID.
        if(i == 0)
        {
            s = abstractviewablenode.getAOUIDString();
            if(s == null)
                s = abstractviewablenode.getPSOccThreadUID();
            if(s == null)
                s = abstractviewablenode.getBOMViewUIDString();
        } else
        if(i == 1)
            s = abstractviewablenode.getAOUIDString();
        else
        if(i == 2)
            s = abstractviewablenode.getPSOccThreadUID();
        else
        if(i == 3)
        {
            // Mode 3 uses the clone-stable chain for IDC lines and the PS occurrence thread UID
            // for other components; a "Group:/" decoration is cleaned off first so keys match
            // undecorated chains.
            TCComponent tccomponent = abstractviewablenode.getComponent();
            if(tccomponent instanceof TCComponentIDCLine)
            {
                TCComponentIDCLine tccomponentidcline = (TCComponentIDCLine)tccomponent;
                s = tccomponentidcline.getCloneStablePSOccThreadUIDChain();
                if(s.startsWith("Group:/"))
                    s = ProductViewDatasetHelper.cleanupOccGroupDecoration(s);
            } else
            {
                s = abstractviewablenode.getPSOccThreadUID();
            }
        }
        // Empty keys are neither stored nor logged; only a null key is logged, and only at debug
        // level.
        if(s != null && s.length() > 0 && !map.containsKey(s))
            map.put(s, abstractviewablenode);
        else
        if(s == null && logger.isDebugEnabled())
            logger.debug((new StringBuilder("No AbsOccUID or PSOCCUID for this Node: ")).append(abstractviewablenode.getName()).toString());
        // Children are taken from allChildrenIterator(false) and only viewable nodes are visited.
        for(Iterator iterator = abstractviewablenode.allChildrenIterator(false); iterator.hasNext();)
        {
            TreeTableNode treetablenode = (TreeTableNode)iterator.next();
            if(treetablenode instanceof AbstractViewableNode)
                addChildrenNodes((AbstractViewableNode)treetablenode, map, i);
        }
    }

    /**
     * Loads each BOMLineNode that is a leaf or a sub-assembly with JT data and marks it checked;
     * other entries are skipped. After each BOMLineNode the viewer's error flag is checked; if set
     * it is reset and the method stops, leaving the remaining nodes unloaded while the caller
     * still ends the group.
     */
    private void loadVisibleLinesToViewer(BOMLineViewer bomlineviewer, List list)
    {
        if(list == null)
            return;
        for(int i = 0; i < list.size(); i++)
        {
            AbstractViewableNode abstractviewablenode = (AbstractViewableNode)list.get(i);
            if(abstractviewablenode instanceof BOMLineNode)
            {
                if(abstractviewablenode.isLeaf())
                {
                    bomlineviewer.load(abstractviewablenode, true, isSingleLineTree());
                    abstractviewablenode.setChecked(true);
                } else if(abstractviewablenode.hasSubAssyNodewithJTData()){
                    bomlineviewer.load(abstractviewablenode, true, isSingleLineTree());
                    abstractviewablenode.setChecked(true);
                }
                if(bomlineviewer.getJtViewer().viewerErrState)
                {
                    bomlineviewer.getJtViewer().viewerErrState = false;
                    return;
                }
            }
        }

    }

    public abstract TCComponentBOMWindow getBOMWindow() throws TCException;

    public abstract TCComponentBOMLine getBOMRoot();

    public abstract BOMLineNode getRootBOMLineNode();

    /**
     * A negative option code means the options and the use of scopes are read from the shared BOM
     * compare settings.
     */
    public void acctabilityCheck(AbstractViewableTreeTable abstractviewabletreetable)
    {
        acctabilityCheck(abstractviewabletreetable, (short)-1);
    }

    /**
     * Compares this table's lines (the second set passed to the server call) with those of the
     * given table (the first set). Both tables enter compare mode first. With scopes, the selected
     * nodes of each table are compared, falling back to the root when nothing is selected;
     * otherwise the roots are used.
     */
    public void acctabilityCheck(AbstractViewableTreeTable abstractviewabletreetable, short word0)
    {
        setMBOMCompareMode(true);
        abstractviewabletreetable.setMBOMCompareMode(true);
        boolean flag = false;
        // Scopes can only be used when no explicit option code is given; an explicit code always
        // compares from the roots.
        if(word0 < 0)
            flag = CMEBOMCompare.getSettings().getUsesScopes();
        TreeTableNode atreetablenode[] = null;
        if(flag)
            atreetablenode = getSelectedNodes(com.teamcenter.rac.psebase.common.AbstractViewableNode.class);
        if(atreetablenode == null || atreetablenode.length == 0)
        {
            AbstractViewableNode abstractviewablenode = getRootNode();
            atreetablenode = (new TreeTableNode[] {
                abstractviewablenode
            });
        }
        TCComponent atccomponent[] = new TCComponent[atreetablenode.length];
        for(int i = 0; i < atreetablenode.length; i++)
            atccomponent[i] = ((AbstractViewableNode)atreetablenode[i]).getComponent();

        TreeTableNode atreetablenode1[] = null;
        if(flag)
            atreetablenode1 = abstractviewabletreetable.getSelectedNodes(com.teamcenter.rac.psebase.common.AbstractViewableNode.class);
        if(atreetablenode1 == null || atreetablenode1.length == 0)
        {
            AbstractViewableNode abstractviewablenode1 = abstractviewabletreetable.getRootNode();
            atreetablenode1 = (new TreeTableNode[] {
                abstractviewablenode1
            });
        }
        TCComponent atccomponent1[] = new TCComponent[atreetablenode1.length];
        ArrayList arraylist = new ArrayList();
        // Collapsed, non-leaf children shown under the other table's start nodes become stop
        // lines, so the compare does not go below what the user has expanded there.
        for(int j = 0; j < atreetablenode1.length; j++)
        {
            AbstractViewableNode abstractviewablenode2 = (AbstractViewableNode)atreetablenode1[j];
            atccomponent1[j] = abstractviewablenode2.getComponent();
            Iterator iterator = abstractviewabletreetable.displayedChildren(abstractviewablenode2);
            do
            {
                if(!iterator.hasNext())
                    break;
                Object obj = iterator.next();
                if(obj instanceof AbstractViewableNode)
                {
                    AbstractViewableNode abstractviewablenode3 = (AbstractViewableNode)obj;
                    if(!abstractviewabletreetable.isExpanded(abstractviewablenode3) && !abstractviewablenode3.isLeaf())
                        arraylist.add(abstractviewablenode3);
                }
            } while(true);
        }

        // A subclass may refuse the stop lines; the method then returns without comparing and both
        // tables stay in compare mode.
        if(!abstractviewabletreetable.bomCompareSetStopLines(arraylist))
            return;
        short word1;
        if(word0 >= 0)
        {
            word1 = word0;
        } else
        {
            // Turning off source auto-load changes the shared settings before they are encoded, so
            // the encoded options always carry auto-load off.
            com.teamcenter.rac.common.cme.CMEBOMCompare.Settings settings = CMEBOMCompare.getSettings();
            settings.setSourceAutoLoad(false);
            com.teamcenter.rac.common.cme.CMEBOMCompare.Settings settings1 = CMEBOMCompare.getSettings();
            word1 = (short)settings1.getEncodedOptions();
        }
        ArrayList arraylist1 = new ArrayList();
        List list = null;
        try
        {
        	
        	((TCComponentMEAppearancePathNodeType)(atccomponent1[0].getSession()).getTypeComponent("MEAppearancePathNode")).acctabilityCheck(atccomponent1, atccomponent, word1, abstractviewabletreetable.askAbsOccContext(), askAbsOccContext(), list, arraylist1);
            refreshLineBgColors();
            if(arraylist1 != null)
                expandOutNodesForLines(arraylist1);
        }
        catch(TCException tcexception)
        {
            
            logger.error(tcexception.getClass().getName(), tcexception);
        }       
    }

    /**
     * Default accepts the stop lines; subclasses override to record them and may return false to
     * cancel the check.
     */
    protected boolean bomCompareSetStopLines(List<AbstractViewableNode> list)
    {
        return true;
    }

    protected abstract void expandOutNodesForLines(List<TCComponent> list)
        throws TCException;

    /**
     * Repaints the table so background colours set by the compare become visible; subclasses may
     * do more.
     */
    public void refreshLineBgColors()
    {
        repaint();
    }

    /**
     * Default has no absolute-occurrence context; subclasses that work in one return it for the
     * accountability check.
     */
    public TCComponent askAbsOccContext()
    {
        return null;
    }

    /**
     * Keeps AO2VN_Map in step as nodes are added (flag true) or removed (flag false). Nothing
     * happens unless the whole map was cached, caching is enabled and the node has a UID string.
     * Adding never replaces an existing entry, while removal drops the key whichever node it maps
     * to.
     */
    public void updateAbsOccUIDMap(AbstractViewableNode abstractviewablenode, boolean flag)
    {
        if(!cached_WHOLE_AO2VN_Map)
            return;
        if(abstractviewablenode == null)
            return;
        String s = abstractviewablenode.getAOUIDString();
        if(s == null || !cacheInAO2VNMap)
            return;
        if(flag){
            if(!AO2VN_Map.containsKey(s))
                AO2VN_Map.put(s, abstractviewablenode);
        }else{
            AO2VN_Map.remove(s);
        }
    }

    public void setMBOMCompareMode(boolean flag)
    {
        acctChkCompareMode = flag;
    }

    public boolean inMBOMCompareMode()
    {
        return acctChkCompareMode;
    }

    /**
     * Only viewable nodes whose line component is a BOM line and that are leaves or sub-assemblies
     * with JT data are affected. In batch mode their lines and nodes are collected in parallel and
     * written in chunks; otherwise each node is set on its own and the method returns after the
     * loop.
     */
    public static void batchSetLinesVisibleStates(List list, boolean flag)
    {
        List list1 = new ArrayList();
        List list2 = new ArrayList();
        for(int i = 0; i < list.size(); i++)
        {
            Object obj = list.get(i);
            if(obj instanceof AbstractViewableNode)
            {
                AbstractViewableNode abstractviewablenode = (AbstractViewableNode)obj;
                TCComponent tccomponent = abstractviewablenode.getLineComponent();
                if((tccomponent instanceof TCComponentBOMLine) && (abstractviewablenode.isLeaf() || abstractviewablenode.hasSubAssyNodewithJTData()))
                    if(BATCH_SETTING_MODE)
                    {
                        list1.add((TCComponentBOMLine)tccomponent);
                        list2.add(abstractviewablenode);
                    } else
                    {
                        abstractviewablenode.setLineVisible(flag);
                    }
            }
        }

        if(!BATCH_SETTING_MODE)
            return;
        if(!list1.isEmpty())
            setBatchBOMLineVisibilities(list1, list2, flag);
    }

    /**
     * The two lists must be parallel and equally long. Each node's cached visibility property is
     * used, or fetched from its BOM line when missing; the value is set locally and the node's
     * flag updated, then the whole chunk is sent in one setPropertiesSet call. A TCException is
     * logged.
     */
    static void setBOMLineAndNodeVisibleStates(List<TCComponentBOMLine> list, List<AbstractViewableNode> list1, boolean flag)
    {
        try
        {
            TCProperty atccomponentproperty[][] = new TCProperty[list.size()][];
            for(int i = 0; i < list.size(); i++)
            {
                TCProperty atccomponentproperty1[] = new TCProperty[1];
                atccomponentproperty1[0] = ((AbstractViewableNode)list1.get(i)).getLineVisibleProperty();
                if(atccomponentproperty1[0] == null)
                    atccomponentproperty1[0] = ((TCComponentBOMLine)list.get(i)).getTCProperty("bl_is_shown_in_viewer");
                atccomponentproperty1[0].setLogicalValueData(flag);
                atccomponentproperty[i] = atccomponentproperty1;
                ((AbstractViewableNode)list1.get(i)).isLineVisible = flag;
            }

            TCComponentType.setPropertiesSet((TCComponentBOMLine[])(TCComponentBOMLine[])list.toArray(new TCComponentBOMLine[list.size()]), atccomponentproperty);
        }
        catch(TCException tcexception)
        {
            logger.error(tcexception.getClass().getName(), tcexception);
        }
    }

    /**
     * Splits the lines into chunks of AbstractViewableNode.MAX_BATCH_NUMBER and writes each chunk.
     * Example with a batch size of 100: 250 lines go out as 100, 100 and 50. A node is paired only
     * while list1 is long enough, and the lists are cleared after each write so the next chunk
     * starts empty.
     */
    static void setBatchBOMLineVisibilities(List<TCComponentBOMLine> list, List<AbstractViewableNode> list1, boolean flag)
    {
        int i = 0;
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        int j = list.size();
        int k = list1.size();
        for(int l = 0; l < j; l++)
        {
            i++;
            arraylist1.add((TCComponentBOMLine)list.get(l));
            if(l < k)
                arraylist.add((AbstractViewableNode)list1.get(l));
            if(i > 0 && i % AbstractViewableNode.MAX_BATCH_NUMBER == 0)
            {
                setBOMLineAndNodeVisibleStates(arraylist1, arraylist, flag);
                i = 0;
                arraylist.clear();
                arraylist1.clear();
            }
        }

        // Writes the last, partial chunk; with an exact multiple of the batch size the counter is
        // zero here and nothing more is sent.
        if(i > 0)
            setBOMLineAndNodeVisibleStates(arraylist1, arraylist, flag);
    }

    public void setIsInApplyProductView(boolean flag)
    {
        isInApplyProductView = flag;
    }

    public void setIsInCreateProductView(boolean flag)
    {
        isInCreateProductView = flag;
    }

    public boolean getIsInCreateProductView()
    {
        return isInCreateProductView;
    }

    public boolean getIsInApplyProductView()
    {
        return isInApplyProductView;
    }

    public void setPVVisibleLines(List<String> list)
    {
        pvVisibleLines = list;
    }

    /**
     * Maps the target state onto the viewer: UNLOADED and LOADED both go through load, with false
     * and true respectively, and INVISIBLE hides the viewable. No viewer or a node that is not
     * Viewable is ignored; any other state, including null, fails the assertion.
     */
    protected void changeState(TreeTableNode treetablenode, STATE state)
    {
        AbstractBOMTreeViewPanel abstractbomtreeviewpanel = getViewer();
        if(abstractbomtreeviewpanel == null)
            return;
        if(!(treetablenode instanceof Viewable))
            return;
        Viewable viewable = (Viewable)treetablenode;
        if(state == STATE.UNLOADED)
            abstractbomtreeviewpanel.load(viewable, false, isSingleLineTree());
        else
        if(state == STATE.LOADED)
            abstractbomtreeviewpanel.load(viewable, true, isSingleLineTree());
        else
        if(state == STATE.INVISIBLE)
            abstractbomtreeviewpanel.setVisible(viewable, false);
        else
            Assert.isTrue(false, (new StringBuilder("Invalid state of ")).append(state).toString());
    }

    /**
     * Registry text for loading is used only for LOADED; UNLOADED and INVISIBLE both get the
     * unloading text.
     */
    private String getStatusMessage(STATE state)
    {
        String s;
        if(state == STATE.LOADED)
            s = getRegistry().getString("loadingGraphics");
        else
            s = getRegistry().getString("unLoadingGraphics");
        return s;
    }

    /**
     * True when there is no root node, or when the root has no children and is not flagged as a BD
     * solid. Many methods here use this to stand the root node in for a single visible line.
     */
    public boolean isSingleLineTree()
    {
        AbstractViewableNode abstractviewablenode = getRootNode();
        if(abstractviewablenode != null)
        {
            if(!abstractviewablenode.hasChildren() && !abstractviewablenode.isBDSolid)
                return true;
            else
                return false;
        } else
        {
            return true;
        }
    }

    public void setVisibleLineInfo(VisibleLineInfo visiblelineinfo)
    {
        visibleLineInfo = visiblelineinfo;
    }

    /**
     * True only when visible-line info is set and its list holds exactly one entry, even an empty
     * string; a null list gives false.
     */
    public boolean isApplySingleLineSnapshot3d()
    {
        if(visibleLineInfo != null)
        {
            if(visibleLineInfo.visibleLineList != null)
            {
                if(visibleLineInfo.visibleLineList.size() == 1)
                    return true;
                else
                    return false;
            } else
            {
                return false;
            }
        } else
        {
            return false;
        }
    }

    /**
     * The support object is created lazily here and in the listener methods, so firing before any
     * listener is added is allowed. PropertyChangeSupport does not fire when old and new values
     * are equal and non-null.
     */
    protected void firePropertyChangeEvent(String s, Object obj, Object obj1)
    {
        PropertyChangeEvent propertychangeevent = new PropertyChangeEvent(this, s, obj, obj1);
        if(propertySupport == null)
            propertySupport = new PropertyChangeSupport(this);
        propertySupport.firePropertyChange(propertychangeevent);
    }

    public void addPropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
        if(propertySupport == null)
            propertySupport = new PropertyChangeSupport(this);
        propertySupport.addPropertyChangeListener(propertychangelistener);
    }

    public void removePropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
        if(propertySupport == null)
            propertySupport = new PropertyChangeSupport(this);
        propertySupport.removePropertyChangeListener(propertychangelistener);
    }

    /**
     * Default loads nothing and reports success; subclasses that handle NGIDs override it.
     */
    public boolean loadLinesCorrespondingToNGIDsInViewer(VisibleLineInfo visiblelineinfo, List<String> list)
    {
        return true;
    }

    /**
     * Resolves NGID tiers to tree nodes with one service request. The three lists are parallel:
     * side-car components, absolute-occurrence tier vectors and clone-stable tier vectors;
     * mismatched sizes return null. Every pair of tier strings gets the next client id, counted
     * across all side cars, and may produce up to two chain lists with that id. Returns null when
     * no chain list is built or there is no service.
     */
    public List<AbstractViewableNode> findMatchedBOMLineNodesForNGIDs_SOA(TCComponent tccomponent, List<TCComponent> list, List<Vector<String>> list1, List<Vector<String>> list2)
    {
        if(list.size() != list1.size() || list1.size() != list2.size())
        {
            (Logger.getLogger(com.teamcenter.rac.psebase.common.BOMLineViewer.class)).debug("Invalid input parameters for findMatchedBOMLineNodes_SOA ");
            return null;
        }
        Iterator iterator = list1.iterator();
        Iterator iterator1 = list2.iterator();
        Iterator iterator2 = list.iterator();
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        ArrayList arraylist2 = new ArrayList();
        ArrayList arraylist3 = new ArrayList();
        List list3 = (List) new ArrayList();
        int i = 0;
        do
        {
            if(!iterator2.hasNext())
                break;
            Vector vector = (Vector)iterator.next();
            Vector vector1 = (Vector)iterator1.next();
            Iterator iterator3 = vector.iterator();
            Iterator iterator4 = vector1.iterator();
            TCComponent tccomponent1 = (TCComponent)iterator2.next();
            // Pairs strings from the two vectors until the shorter one runs out; extra strings in
            // the longer vector are ignored.
            while(iterator3.hasNext() && iterator4.hasNext()) 
            {
                String s = (String)iterator3.next();
                String s1 = (String)iterator4.next();
                if(logger.isDebugEnabled())
                {
                    logger.debug((new StringBuilder("NGID       :")).append(i).toString());
                    logger.debug((new StringBuilder("SideCar    :")).append(tccomponent1).toString());
                    logger.debug((new StringBuilder("AbsoccTier :")).append(s).toString());
                    logger.debug((new StringBuilder("CsTier     :")).append(s1).toString());
                }
                arraylist3.clear();
                arraylist1.clear();
                arraylist.clear();
                arraylist2.clear();
                // An absolute-occurrence tier "A1;C1/C2" gives names [bl_abs_occ_id,
                // bl_clone_stable_occurrence_id] and values [A1, C1, C2]; a tier without ";" gives
                // just [bl_abs_occ_id] and [A1].
                if(s != null && !s.isEmpty() && s.contains(";"))
                {
                    StringTokenizer stringtokenizer1 = new StringTokenizer(s, ";");
                    if(stringtokenizer1.hasMoreTokens())
                    {
                        String s2 = stringtokenizer1.nextToken();
                        arraylist.add("bl_abs_occ_id");
                        arraylist1.add(s2);
                        if(stringtokenizer1.hasMoreTokens())
                        {
                            arraylist.add("bl_clone_stable_occurrence_id");
                            s2 = stringtokenizer1.nextToken();
                            if(s2.contains("/"))
                            {
                                for(StringTokenizer stringtokenizer2 = new StringTokenizer(s2, "/"); stringtokenizer2.hasMoreTokens();)
                                {
                                    String s3 = stringtokenizer2.nextToken();
                                    arraylist1.add(s3);
                                }

                            } else
                            {
                                arraylist1.add(s2);
                            }
                        }
                    }

                } else
                if(s != null && !s.isEmpty() && !s.contains(";"))
                {
                    arraylist.add("bl_abs_occ_id");
                    arraylist1.add(s);
                }
                if(s1 != null && !s1.isEmpty())
                {
                    arraylist2.add("bl_clone_stable_occurrence_id");
                    if(s1.contains("/"))
                    {
                        for(StringTokenizer stringtokenizer = new StringTokenizer(s1, "/"); stringtokenizer.hasMoreTokens(); arraylist3.add(stringtokenizer.nextToken()));
                    } else
                    {
                        arraylist3.add(s1);
                    }
                }
                if(arraylist1 != null && arraylist1.size() > 0)
                {
                    com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain occurrencechain1 = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain();
                    occurrencechain1.attributeNames = (String[])arraylist.toArray(new String[arraylist.size()]);
                    occurrencechain1.occurrenceChainStr = (String[])arraylist1.toArray(new String[arraylist1.size()]);
                    com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList occurrencechainlist2 = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList();
                    occurrencechainlist2.listClientId = Integer.toString(i);
                    // The absolute-occurrence chain is resolved under the context component, which
                    // must be a BOM line, while the clone-stable chain below is resolved under the
                    // side car.
                    occurrencechainlist2.parentBomLine = (TCComponentBOMLine)tccomponent;
                    occurrencechainlist2.occurrenceList = (new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain[] {
                        occurrencechain1
                    });
                    list3.add(occurrencechainlist2);
                }
                if(arraylist3 != null && arraylist3.size() > 0)
                {
                    com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain occurrencechain2 = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain();
                    occurrencechain2.attributeNames = (String[])arraylist2.toArray(new String[arraylist2.size()]);
                    occurrencechain2.occurrenceChainStr = (String[])arraylist3.toArray(new String[arraylist3.size()]);
                    com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList occurrencechainlist3 = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList();
                    occurrencechainlist3.listClientId = Integer.toString(i);
                    occurrencechainlist3.parentBomLine = (TCComponentBOMLine)tccomponent1;
                    occurrencechainlist3.occurrenceList = (new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain[] {
                        occurrencechain2
                    });
                    list3.add(occurrencechainlist3);
                }
                // One index per string pair, whether or not any chain was built for it.
                i++;
            }
        } while(true);
        if(list3.size() == 0)
            return null;
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo aexpandpsfromoccurrencelistinfo1[] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo[1];
        aexpandpsfromoccurrencelistinfo1[0] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo();
        aexpandpsfromoccurrencelistinfo1[0].occurListClientId = tccomponent.getUid();
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList aoccurrencechainlist1[] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList[list3.size()];
        aoccurrencechainlist1 = (com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList[])list3.toArray(aoccurrencechainlist1);
        aexpandpsfromoccurrencelistinfo1[0].occurrenceChainsByParent = aoccurrencechainlist1;
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref expandpsfromoccurrencelistpref1 = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref();
        HashMap hashmap1 = new HashMap();
        hashmap1.put("useClientIdAsKey", "true");
        // Unlike the other requests, this one asks for the path up to the context parent line, so
        // the result may include lines above the occurrence.
        hashmap1.put("wantPathToContextParentLine", "true");
        expandpsfromoccurrencelistpref1.prefKeyValue = hashmap1;
        ArrayList arraylist4 = new ArrayList();
        StructureManagementService structuremanagementservice1 = StructureManagementService.getService(getSession());
        if(structuremanagementservice1 == null)
        {
            Logger.getLogger(com.teamcenter.rac.psebase.common.AbstractViewableTreeTable.class).debug("strucManagementService is null");
            return null;
        }
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse expandpsfromoccurrencelistresponse1 = structuremanagementservice1.expandPSFromOccurrenceList(aexpandpsfromoccurrencelistinfo1, expandpsfromoccurrencelistpref1);
        // Partial errors are logged and processing continues with whatever output came back.
        if(expandpsfromoccurrencelistresponse1.serviceData.sizeOfPartialErrors() > 0)
        {
            Logger.getLogger(com.teamcenter.rac.psebase.common.AbstractViewableTreeTable.class).debug("expandPSFromOccurrenceList SOA :- Partial Errors returned ");
            if(logger.isDebugEnabled())
            {
                for(int l = 0; l < expandpsfromoccurrencelistresponse1.serviceData.sizeOfPartialErrors(); l++)
                    logger.debug((new StringBuilder("Partial ERROR:")).append(l).append("->").append(expandpsfromoccurrencelistresponse1.serviceData.getPartialError(l).toString()).toString());

            }
        }
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListOutput aexpandpsfromoccurrencelistoutput1[] = null;
        if(expandpsfromoccurrencelistresponse1.output != null && expandpsfromoccurrencelistresponse1.output.length > 0)
            aexpandpsfromoccurrencelistoutput1 = expandpsfromoccurrencelistresponse1.output;
        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceListResults aoccurrencelistresults1[] = null;
        if(aexpandpsfromoccurrencelistoutput1 != null)
            aoccurrencelistresults1 = aexpandpsfromoccurrencelistoutput1[0].occurrenceList;
        int j = 0;
        if(aoccurrencelistresults1 != null)
            j = aoccurrencelistresults1.length;
        int k = 0;
        HashSet hashset = new HashSet(i, 1.0F);
        for(int i1 = 0; i1 < j; i1++)
        {
            com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainResult aoccurrencechainresult[] = null;
            if(aoccurrencelistresults1[i1].occurrenceList != null && aoccurrencelistresults1[i1].occurrenceList.length > 0)
                aoccurrencechainresult = aoccurrencelistresults1[i1].occurrenceList;
            com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSData1 aexpandpsdata1[] = null;
            if(aoccurrencechainresult != null)
                aexpandpsdata1 = aoccurrencechainresult[0].occurrenceChain;
            if(aexpandpsdata1 != null && aexpandpsdata1.length > 0)
            {
                // Lines are collected without removing duplicates, and every index whose first
                // chain result has lines is recorded as resolved.
                for(int j1 = 0; j1 < aexpandpsdata1.length; j1++)
                    arraylist4.add(aexpandpsdata1[j1].bomLine);

                int j2 = Integer.parseInt(aoccurrencelistresults1[i1].clientId);
                hashset.add(Integer.valueOf(j2));
                if(logger.isDebugEnabled())
                {
                    logger.debug((new StringBuilder("Referenced BOMLines for NGID:")).append(j2).toString());
                    for(int k2 = 0; k2 < aexpandpsdata1.length; k2++)
                        logger.debug(aexpandpsdata1[k2].bomLine);

                }
            }
        }

        List list4;
        // Each index from 0 to i-1 with no result is logged as an error; it does not change the
        // returned list.
        for(int k1 = 0; k1 < i; k1++)
        {
            if(!hashset.contains(Integer.valueOf(k1)))
                Logger.getLogger(com.teamcenter.rac.psebase.common.AbstractViewableTreeTable.class).error((new StringBuilder("expandPSFromOccurrenceList SOA :- Unable to resolve OccurrenceChainList with index ")).append(k1).toString());
        }

        list4 = new ArrayList();
        // Only the nodes are returned; the resolved lines themselves are not handed back.
        findMatchedNodesInTreeTable(arraylist4, list4, false);
        return list4;
    }

    /**
     * Rebuilds occurrence references for the viewer: for each parent entry the parent key is
     * mapped back to a BOM line, its chains are resolved by the service, and each result is turned
     * into a chain anchored at the nearest line with an absolute-occurrence UID. Parents whose key
     * does not resolve leave a null slot at the same position in the returned array.
     */
    public VisOccurrenceRefsByParent[] findMatchedBOMLineNodesForNGIDs_SOA(TCComponentBOMLine tccomponentbomline, VisOccurrenceRefsByParent avisoccurrencerefsbyparent[])
    {
        TCSession tcsession = (TCSession)getSession();
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        List list = (List) new ArrayList();
        VisOccurrenceRefsByParent avisoccurrencerefsbyparent1[] = new VisOccurrenceRefsByParent[avisoccurrencerefsbyparent.length];
        int i = 0;
        for(int j = 0; j < avisoccurrencerefsbyparent.length; j++)
        {
            VisOccurrenceRefsByParent visoccurrencerefsbyparent = avisoccurrencerefsbyparent[j];
            TCComponentBOMLine tccomponentbomline1 = getBOMLineFromKey(visoccurrencerefsbyparent.getParentKey());
            if(tccomponentbomline1 != null)
            {
                Vector vector = visoccurrencerefsbyparent.getChainRefs();
                Iterator iterator = vector.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    VisOccurrenceChain visoccurrencechain = (VisOccurrenceChain)iterator.next();
                    arraylist.clear();
                    arraylist1.clear();
                    // Only the two attribute names recognised here are passed on, each with its
                    // value; other names and empty names are dropped.
                    Vector vector1 = visoccurrencechain.getAttributes();
                    Vector vector2 = visoccurrencechain.getChains();
                    Iterator iterator1 = vector1.iterator();
                    Iterator iterator2 = vector2.iterator();
                    while(iterator1.hasNext() && iterator2.hasNext()) 
                    {
                        String s = (String)iterator1.next();
                        String s1 = (String)iterator2.next();
                        if(s != null && !s.isEmpty())
                            if(s.equals("bl_absocc_uid_in_topline_context"))
                            {
                                arraylist.add(s);
                                arraylist1.add(s1);
                            } else
                            if(s.equals("bl_clone_stable_occurrence_id"))
                            {
                                arraylist.add("bl_clone_stable_occurrence_id");
                                arraylist1.add(s1);
                            }
                    }
                    if(arraylist1 != null && arraylist1.size() > 0)
                    {
                        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain occurrencechain = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain();
                        occurrencechain.attributeNames = (String[])arraylist.toArray(new String[arraylist.size()]);
                        occurrencechain.occurrenceChainStr = (String[])arraylist1.toArray(new String[arraylist1.size()]);
                        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList occurrencechainlist = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList();
                        occurrencechainlist.listClientId = Integer.toString(i);
                        occurrencechainlist.parentBomLine = tccomponentbomline1;
                        occurrencechainlist.occurrenceList = (new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChain[] {
                            occurrencechain
                        });
                        list.add(occurrencechainlist);
                    }
                    // The chain counter advances for every chain, sent or not, and is not reset
                    // between parents.
                    i++;
                    continue;
                } while(true);
                if(list.size() == 0)
                    continue;
                com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo aexpandpsfromoccurrencelistinfo[] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo[1];
                aexpandpsfromoccurrencelistinfo[0] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo();
                aexpandpsfromoccurrencelistinfo[0].occurListClientId = tccomponentbomline.getUid();
                com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList aoccurrencechainlist[] = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList[list.size()];
                aoccurrencechainlist = (com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainList[])list.toArray(aoccurrencechainlist);
                aexpandpsfromoccurrencelistinfo[0].occurrenceChainsByParent = aoccurrencechainlist;
                com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref expandpsfromoccurrencelistpref = new com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref();
                HashMap hashmap = new HashMap();
                hashmap.put("useClientIdAsKey", "true");
                hashmap.put("wantParents", "true");
                expandpsfromoccurrencelistpref.prefKeyValue = hashmap;
                ArrayList arraylist2 = new ArrayList();
                Stack stack = new Stack();
                StructureManagementService structuremanagementservice = StructureManagementService.getService(tcsession);
                com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse expandpsfromoccurrencelistresponse = structuremanagementservice.expandPSFromOccurrenceList(aexpandpsfromoccurrencelistinfo, expandpsfromoccurrencelistpref);
                if(expandpsfromoccurrencelistresponse.serviceData.sizeOfPartialErrors() > 0)
                    if(logger.isDebugEnabled())
                        for(int k = 0; k < expandpsfromoccurrencelistresponse.serviceData.sizeOfPartialErrors(); k++)
                            logger.debug((new StringBuilder("Partial ERROR:")).append(k).append("->").append(expandpsfromoccurrencelistresponse.serviceData.getPartialError(k).toString()).toString());

                com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListOutput aexpandpsfromoccurrencelistoutput[] = null;
                if(expandpsfromoccurrencelistresponse.output != null && expandpsfromoccurrencelistresponse.output.length > 0)
                    aexpandpsfromoccurrencelistoutput = expandpsfromoccurrencelistresponse.output;
                com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceListResults aoccurrencelistresults[] = null;
                if(aexpandpsfromoccurrencelistoutput != null)
                    aoccurrencelistresults = aexpandpsfromoccurrencelistoutput[0].occurrenceList;
                int l = 0;
                if(aoccurrencelistresults != null)
                    l = aoccurrencelistresults.length;
                // Records the client ids that came back, so indices the service could not resolve
                // can be given empty chains below.
                HashSet hashset = new HashSet(i, 1.0F);
                for(int i1 = 0; i1 < l; i1++)
                    hashset.add(Integer.valueOf(Integer.parseInt(aoccurrencelistresults[i1].clientId)));

                // Results are consumed in order: the j1-th result is paired with the j1-th
                // resolved index, so the service has to return results in ascending client-id
                // order.
                int j1 = 0;
                Vector vector3 = new Vector(l);
                for(int k1 = 0; k1 < i; k1++)
                {
                    Vector vector4 = new Vector();
                    Vector vector5 = new Vector();
                    if(!hashset.contains(Integer.valueOf(k1)))
                    {
                        // An unresolved index still gets a chain with its own id and empty
                        // attribute and value lists, keeping positions aligned with the request.
                        vector3.add(k1, new VisOccurrenceChain(Integer.toString(k1), vector4, vector5));
                    } else
                    {
                        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.OccurrenceChainResult aoccurrencechainresult[] = null;
                        if(aoccurrencelistresults[j1].occurrenceList != null && aoccurrencelistresults[j1].occurrenceList.length > 0)
                            aoccurrencechainresult = aoccurrencelistresults[j1].occurrenceList;
                        com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSData1 aexpandpsdata1[] = null;
                        if(aoccurrencechainresult != null)
                            aexpandpsdata1 = aoccurrencechainresult[0].occurrenceChain;
                        if(aexpandpsdata1 != null && aexpandpsdata1.length > 0)
                        {
                            stack.clear();
                            // Lines are pushed in returned order, so popping walks the chain from
                            // its deepest line upwards.
                            for(int l1 = 0; l1 < aexpandpsdata1.length; l1++)
                                stack.push(aexpandpsdata1[l1].bomLine);

                        }
                        // Each line without an absolute-occurrence UID contributes its
                        // clone-stable id; the first line with one contributes that UID and ends
                        // the walk. Example: chain [L1, L2, L3] with only L2 holding U2 gives
                        // [clone C3, absocc U2], which the reverse below turns into [absocc U2,
                        // clone C3].
                        while(!stack.empty()) 
                        {
                            TCComponentBOMLine tccomponentbomline2 = (TCComponentBOMLine)stack.pop();
                            String s2 = getAOUIDString(tccomponentbomline2);
                            if(!s2.isEmpty())
                            {
                                vector4.add("bl_absocc_uid_in_topline_context");
                                vector5.add(s2);
                                break;
                            }
                            String s3 = "";
                            try
                            {
                                // A failed read is logged and an empty clone-stable id is still
                                // added, keeping the two vectors the same length.
                                s3 = tccomponentbomline2.getProperty("bl_clone_stable_occurrence_id");
                            }
                            catch(TCException tcexception)
                            {
                                (Logger.getLogger(com.teamcenter.rac.psebase.common.AbstractViewableTreeTable.class)).error(tcexception.getLocalizedMessage(), tcexception);
                            }
                            vector4.add("bl_clone_stable_occurrence_id");
                            vector5.add(s3);
                        }
                        // Reversed so the chain runs from its anchor down to the leaf.
                        Collections.reverse(vector4);
                        Collections.reverse(vector5);
                        vector3.add(k1, new VisOccurrenceChain(Integer.toString(k1), vector4, vector5));
                        if(logger.isDebugEnabled())
                        {
                            logger.debug((new StringBuilder("Referenced BOMLines for NGID:")).append(aoccurrencelistresults[j1].clientId).toString());
                            for(int i2 = 0; i2 < aexpandpsdata1.length; i2++)
                                logger.debug(aexpandpsdata1[i2].bomLine);

                        }
                        j1++;
                    }
                }

                avisoccurrencerefsbyparent1[j] = new VisOccurrenceRefsByParent(visoccurrencerefsbyparent.getParentKey(), vector3.size(), vector3);
                for(int l2 = 0; l2 < i; l2++)
                {
                    // Unresolved indices are logged as errors after the parent's result has been
                    // stored.
                    if(!hashset.contains(Integer.valueOf(l2)))
                        Logger.getLogger(com.teamcenter.rac.psebase.common.AbstractViewableTreeTable.class).error((new StringBuilder("expandPSFromOccurrenceList SOA :- Unable to resolve OccurrenceChainList with index ")).append(l2).toString());
                }

            }          
        }

        return avisoccurrencerefsbyparent1;       
    }

    /**
     * Maps a viewer key back to a BOM line: the key gives a name, the name a viewable node. If no
     * node is registered for that name, the key's parent is tried once. Returns null for
     * non-BOMLineViewer panels, an unknown key or a viewable that is not an AbstractViewableNode.
     */
    private TCComponentBOMLine getBOMLineFromKey(int i)
    {
        AbstractBOMTreeViewPanel abstractbomtreeviewpanel = getViewer();
        if(abstractbomtreeviewpanel == null)
            return null;
        if(abstractbomtreeviewpanel instanceof BOMLineViewer)
        {
            BOMLineViewer bomlineviewer = (BOMLineViewer)abstractbomtreeviewpanel;
            int j = i;
            // A negative key has its sign bit cleared before lookup. Example: -2147483643 ^
            // 0x80000000 gives 5.
            if(i < 0)
                j ^= 0x80000000;
            String s = bomlineviewer.getJtViewer().getNameFromDMUtilsKey(j);
            Object obj = null;
            if(s != null)
            {
                Viewable viewable = bomlineviewer.getRelatedViewable(s);
                if(viewable == null)
                {
                    int k = bomlineviewer.getJtViewer().getViewer3DBean().getParent(j);
                    if(k < 0)
                        k ^= 0x80000000;
                    viewable = bomlineviewer.getRelatedViewable(bomlineviewer.getJtViewer().getNameFromDMUtilsKey(k));
                }
                if(viewable instanceof AbstractViewableNode)
                {
                    AbstractViewableNode abstractviewablenode = (AbstractViewableNode)viewable;
                    TCComponentBOMLine tccomponentbomline = abstractviewablenode.getBOMLine();
                    return tccomponentbomline;
                } else
                {
                    return null;
                }
            } else
            {
                return null;
            }
        } else
        {
            return null;
        }
    }

    /**
     * Reads the line's absolute-occurrence UID in the top-line context; a failed read yields the
     * empty string, which callers treat as having no UID.
     */
    public String getAOUIDString(TCComponentBOMLine tccomponentbomline)
    {
        String s = "";
        try
        {
            s = tccomponentbomline.getProperty("bl_absocc_uid_in_topline_context");
            if(s != null && s.isEmpty())
                s = "";
        }
        catch(TCException tcexception) { }
        return s;
    }

    /**
     * Returns the clone-stable ids on the path from just below the ancestor down to the given
     * line, top first. Example: ancestor A and path A > B > C gives [id(B), id(C)]. With a null
     * ancestor only the line's own id is returned; any empty id on the path gives an empty array,
     * and an exception gives null.
     */
    public String[] getCloneStableIDs(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1)
    {
        try
        {
            if(tccomponentbomline == null)
            {
                String s2 = tccomponentbomline1.getProperty("bl_clone_stable_occurrence_id");
                return (new String[] {
                    s2
                });
            }
            List list = new ArrayList();
            Stack stack = new Stack();
            TCComponentBOMLine tccomponentbomline2;
            // The walk compares references and stops only on reaching the ancestor object itself,
            // so the ancestor must be an actual parent of the line in the same window.
            for(tccomponentbomline2 = tccomponentbomline1; tccomponentbomline2 != tccomponentbomline; tccomponentbomline2 = (TCComponentBOMLine)tccomponentbomline2.parent())
                stack.push(tccomponentbomline2);

            while(!stack.empty()) 
            {
                tccomponentbomline2 = (TCComponentBOMLine)stack.pop();
                String s = tccomponentbomline2.getProperty("bl_clone_stable_occurrence_id");
                if(s == null || s.length() == 0)
                {
                    String as[] = new String[0];
                    return as;
                }
                list.add(s);
            }
            String as1[] = new String[list.size()];
            as1 = (String[])list.toArray(as1);
            return as1;
        }
        catch(Exception exception) { }
        return null;
    }

    /**
     * Forces DEBUG level when the debug switch for this class is on and debug is not already
     * enabled, and turns batched visibility writes on.
     */
    static 
    {
        logger = Logger.getLogger(AbstractViewableTreeTable.class);
        if(Debug.isOn("AbstractViewableTreeTable") && !logger.isDebugEnabled())
            logger.setLevel(Level.DEBUG);
        BATCH_SETTING_MODE = true;
    }

    /**
     * Node states a viewer change can target; changeState maps each to a viewer call and
     * getStatusMessage picks progress text from it.
     */
    public static enum STATE
    {
        LOADED, UNLOADED, INVISIBLE;
    }
}
