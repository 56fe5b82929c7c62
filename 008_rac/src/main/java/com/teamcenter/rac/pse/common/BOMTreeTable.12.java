package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentGDELink;
import com.teamcenter.rac.kernel.TCComponentGDELinkLine;
import com.teamcenter.rac.kernel.TCComponentPSConnection;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineLiteNode;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.InterfaceJtLineProcessor;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.WeakHashSet;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import org.apache.log4j.Logger;

public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener, InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener, InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{
    private BOMTreeTableCellEditListener cellEditListener;
    /**
     * A value of -1 means no column has been recorded yet.
     */
    private int editInPlaceColumn = -1;
    private int clickedColumn = -1;
    protected boolean m_haveFilteredTypes = false;
    private boolean m_allowNGCExpandFlag = true;
    private boolean m_enableNGCFeatureFlag = true;

    private boolean m_isRightClickedOnFrozenColumn = false;

    /**
     * This editor never edits; isCellEditable is always false. It only carries the action name
     * that a double click passes to cellEditListener.
     */
    private class MyTableCellEditor extends Component implements TableCellEditor
    {
        private String actionName;

        public MyTableCellEditor(String action) {
            actionName = action;
        }

        public String getActionName() {
            return actionName;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            return this;
        }

        public void addCellEditorListener(CellEditorListener listener)
        {
        }

        public void cancelCellEditing()
        {
        }

        public Object getCellEditorValue()
        {
            return null;
        }

        public boolean isCellEditable(EventObject event)
        {
            return false;
        }

        public void removeCellEditorListener(CellEditorListener listener)
        {
        }

        public boolean shouldSelectCell(EventObject event)
        {
            return true;
        }

        public boolean stopCellEditing()
        {
            return true;
        }

    }

    private boolean m_selectionFromSearchResults = false;

    public boolean isDisplaySearchResultBOMLines()
    {
        return m_selectionFromSearchResults;
    }

    public void setDisplaySearchResultBOMLines(boolean isDisplaySearchResultBOMLines)
    {
        m_selectionFromSearchResults = isDisplaySearchResultBOMLines;
    }

    public boolean getIsRightClickedOnFrozenColumnFlag()
    {
        return m_isRightClickedOnFrozenColumn;
    }

    public void setIsRightClickedOnFrozenColumnFlag(boolean status)
    {
        m_isRightClickedOnFrozenColumn = status;
    }

    public TreeTableNode getRootNode()
    {
        return getRootNode_2();
    }

    class BOMLinePackUnpackUtility
    {
        public TCComponentBOMLine[] m_resultLines;
        public Vector<InterfaceShowEventDoneListener> m_showEventListners;
        
        public BOMLinePackUnpackUtility()
        {
            m_showEventListners = new Vector<InterfaceShowEventDoneListener>();
        }
    }

    private class BOMMouseListener extends MouseAdapter
    {
        public BOMMouseListener()
        {
        }


        public void mouseClicked(MouseEvent mouseevent)
        {
            Point point = mouseevent.getPoint();
            int i = rowAtPoint(point);
            TreeTableNode treetablenode = BOMTreeTable.this.getNodeForRow(i);
            if (treetablenode instanceof BOMLineNode)
            {
                try
                {
                    TCComponentBOMWindow bmwin = ((BOMLineNode) treetablenode).getBOMLine().window();
                    if (bmwin != null)
                    {
                        if (bmwin.askClosureRule() != null)
                        {
                            JTreeTable.HitResult hr = hitTest(point);
                            // A left click on the indent area of a line that the closure rule
                            // skipped explains why the line does not expand. This check runs on
                            // every click count, before the double-click test.
                            if (hr.getHit() == JTreeTable.HitResult.HIT.INDENT && SwingUtilities.isLeftMouseButton(mouseevent))
                            {
                                if (((BOMLineNode) treetablenode).IsSkippedNodeByClosureRuleHasProcessState())
                                    MessageBox.post(BOMTreeTable.this.getRegistry().getString("nodeSkippedByClosureRule.MSG"), BOMTreeTable.this.getRegistry().getString("nodeSkippedByClosureRule.TITLE"), 2);
                            }
                        }
                    }
                }
                catch (TCException e)
                {
                    BOMTreeTable.logger.error(e.getLocalizedMessage(),e);
                }
            }

            if (mouseevent.getClickCount() != 2)
                return;

            int col = columnAtPoint(point);
            editInPlaceColumn = col;
            TableCellEditor tableCellEditor = getCellEditor(i, col);
            TCComponentBOMLine line = (TCComponentBOMLine) AdapterUtil.getAdapter(treetablenode, TCComponentBOMLine.class);
            if (tableCellEditor instanceof MyTableCellEditor)
            {
                String action = ((MyTableCellEditor) tableCellEditor).getActionName();
                // Substitute lines never trigger the in-place action.
                if (line != null && line.isSubstitute())
                    return;
                if (cellEditListener != null && action != null)
                    cellEditListener.cellEditPerformed(action);
            }
        }

        public void mousePressed(MouseEvent e)
        {
            Point point = e.getPoint();
            int i = rowAtPoint(point);
            int col = columnAtPoint(point);

            if (SwingUtilities.isRightMouseButton(e))
            {
                // A right click on a row outside the current selection selects only that row. A
                // right click inside the selection keeps the whole multi-selection for the popup
                // menu.
                if (!getSelectionModel().isSelectedIndex(i))
                {
                    getSelectionModel().setSelectionInterval(i, i);
                }
            }
            setWhenClickedOnBOMTreeTable(true);

            clickedColumn = col;

            handleBOMMouseListnerMousePressed();

        }

        public void mouseReleased(MouseEvent mouseevent)
        {
            // Both create-relations toggles are reset to true on every release. They are cleared
            // only in redlining mode, when the clipboard lines or the selected lines contain a
            // pending remove.
            Activator.getDefault().setToggleProperty("SHOW_CREATE_RELATIONS_MENU1", true, this);
            Activator.getDefault().setToggleProperty("SHOW_CREATE_RELATIONS_MENU2", true, this);
            TCComponentBOMLine aselectedTopBomlines[] = getSelectedBOMLines();
            if (aselectedTopBomlines == null || aselectedTopBomlines.length <= 0)
                return;
            setIsRightClickedOnFrozenColumnFlag(false);
            try
            {
                TCComponentBOMWindow bmwin = aselectedTopBomlines[0].window();
                if (bmwin != null)
                {
                    boolean isRedlineModeOn = bmwin.getRedliningMode();
                    if (isRedlineModeOn)
                    {
                        List clip = AIFPortal.getClipboard().toVector();
                        List<TCComponentBOMLine> bvrArrayBomLines = new ArrayList<TCComponentBOMLine>();
                        if (clip != null)
                        {
                            for (TCComponent tcComp : (List<TCComponent>) clip)
                            {
                                if (tcComp instanceof TCComponentBOMLine)
                                {
                                    bvrArrayBomLines.add((TCComponentBOMLine) tcComp);
                                }
                            }
                            TCComponentBOMLine bomLines[] = new TCComponentBOMLine[bvrArrayBomLines.size()];
                            if (bvrArrayBomLines != null && bvrArrayBomLines.size() > 0)
                            {
                                for (int i = 0; i < bvrArrayBomLines.size(); i++)
                                {
                                    bomLines[i] = bvrArrayBomLines.get(i);
                                }
                                if (PendingEditHelper.containsPendingRemove(bomLines))
                                {
                                    Activator.getDefault().setToggleProperty("SHOW_CREATE_RELATIONS_MENU2", false, this);
                                }
                            }
                        }
                        if (PendingEditHelper.containsPendingRemove(aselectedTopBomlines))
                        {
                            Activator.getDefault().setToggleProperty("SHOW_CREATE_RELATIONS_MENU1", false, this);
                        }
                    }
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(),e);
            }
             
            // The connection toggles start false and are turned on below only when a selected line
            // refers to a PSConnection or GDELink.
            Activator.getDefault().setToggleProperty("SHOW_CONNECT", false, this);
            Activator.getDefault().setToggleProperty("SHOW_DISCONNECT", false, this);
            Activator.getDefault().setToggleProperty("SHOW_CONNECTED_LINES", false, this);
            boolean flag1;
            TCComponentBOMLine treeTableNodes[] = getSelectedBOMLines();
            if (treeTableNodes == null)
                return;
            boolean substitutesFlag = false;
            // Setting a preferred substitute is offered only for a single selected line that has
            // substitutes.
            if (treeTableNodes.length == 1)
                substitutesFlag = treeTableNodes[0].hasSubstitutes();

            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.common.BOMTreeTable.SET_PREFERRED_SUBSTITUTE", substitutesFlag, this);

            flag1 = false;
            int j = 0;
            // Unloading children is enabled as soon as any selected line has children.
            do
            {
                if (j >= treeTableNodes.length)
                    break;
                if (treeTableNodes[j].hasChildren())
                {
                    flag1 = true;
                    break;
                }
                j++;
            }
            while (true);
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.common.BOMTreeTable.UNLOAD_CHILDREN", flag1, this);
            for (int k = 0; k < treeTableNodes.length; k++)
            {

                TCComponent com = null;
                try
                {
                    // A GDE link line contributes its GDE. Other lines contribute their item only
                    // when they are not remote, and lookup failures are logged and the line is
                    // skipped.
                    if ((Object) treeTableNodes[k] instanceof TCComponentGDELinkLine)
                        com = ((TCComponentGDELinkLine) (Object) treeTableNodes[k]).getGDE();
                    else if (treeTableNodes[k] != null && !treeTableNodes[k].isRemote(null))
                        com = treeTableNodes[k].getItem();
                }

                catch (TCException e)
                {
                    logger.error(e.getLocalizedMessage(),e);
                }
                if (com == null || !((Object) com instanceof TCComponentPSConnection) && !((Object) com instanceof TCComponentGDELink))
                    continue;
                // One matching line with a single selection shows connected lines, and one with a
                // multiple selection shows connect. Disconnect is shown in both cases, and the
                // loop stops at the first match.
                if (treeTableNodes.length == 1)
                {
                    Activator.getDefault().setToggleProperty("SHOW_CONNECTED_LINES", true, this);
                }
                else if (treeTableNodes.length > 1)
                {
                    Activator.getDefault().setToggleProperty("SHOW_CONNECT", true, this);
                }
                Activator.getDefault().setToggleProperty("SHOW_DISCONNECT", true, this);
                break;
            }

            return;
        }

    }

    public static interface BOMTreeTableCellEditListener
    {
        public void cellEditPerformed(String s);
    }

 
    private static final Logger logger = Logger.getLogger(BOMTreeTable.class);

    protected class JTLineProcessor implements InterfaceJtLineProcessor  {
        private AbstractViewableTreeTable.NodeStateChange nodeStateChange;
        private List<TreeTableNode> rootNodes;
        private boolean hasCloneStableIDs = false;
        private Set<String> visibleLineUIDInfo = null;
        private BOMLineNode lastCheckedNode = null;
        private boolean lastResult = false;
        private Set<BOMLineNode> visibleBOMLineNodes = new WeakHashSet(); 


        public JTLineProcessor(List<TreeTableNode> rootNodes, AbstractViewableTreeTable.NodeStateChange nodeStateChange) {            
            this.rootNodes = rootNodes;
            this.nodeStateChange = nodeStateChange;
            
            // The null check comes after the fields are assigned, but the constructor still
            // throws, so no processor is created without a nodeStateChange.
            if ( nodeStateChange == null ) {
                throw new NullPointerException("Null nodeStateChange parameter");
            }
        }
        
        public JTLineProcessor(List<TreeTableNode> rootNodes, AbstractViewableTreeTable.NodeStateChange nodeStateChange,
         		AbstractViewableTreeTable.VisibleLineInfo visLineInfo) {       
             this.rootNodes = rootNodes;
             this.nodeStateChange = nodeStateChange;
             
             if ( nodeStateChange == null ) {
                 throw new NullPointerException("Null nodeStateChange parameter");
             }

             // Without visible-line info, visibleLineUIDInfo stays null, and the UID checks in
             // selectJtLine and hasChildreninVisibleLineList then filter nothing.
             if ( visLineInfo != null )
                 buildVisibleInfo(visLineInfo);
        }
        
        private void buildVisibleInfo(AbstractViewableTreeTable.VisibleLineInfo visLineInfo) {
        	
        	// Non-clone-stable entries keep only the text after the last '/', so "x/y/z" becomes
        	// "z". Clone-stable entries starting with "Group:/" go through
        	// cleanupOccGroupDecoration, and any other clone-stable entry gets a trailing '/', so
        	// "x/y" becomes "x/y/". Empty entries are dropped.
        	hasCloneStableIDs = visLineInfo.getUIDType() == AbstractViewableTreeTable.VisibleLineInfo.UIDType.CloneStable;
        	
        	visibleLineUIDInfo = new HashSet<>();
        	for ( String uid : visLineInfo.getVisibleLineList()) {         		
        		if ( uid.length() > 0 ) {
        			if ( !hasCloneStableIDs ) {
        				uid = uid.substring(uid.lastIndexOf('/')+1);
        			} else if ( uid.startsWith("Group:/")) {
        				uid = cleanupOccGroupDecoration(uid);
        			} else if ( !uid.endsWith("/") )
        				uid = uid.concat("/");
        			
        			visibleLineUIDInfo.add(uid);
        		}        		
        	}
        }

        /*
          @return true if the children of the node are to be traversed
         */
        @Override
        public boolean traverseJtLine(TreeTableNode treeNode) {               
            if ( treeNode instanceof BOMLineNode ) {
                final BOMLineNode tempnode;
                AbstractViewableNode absNode = (AbstractViewableNode) treeNode;
                
                // If the node was not in the visible line list return false
                BOMLineNode bomLineNode = (BOMLineNode) absNode;
                // visibleBOMLineNodes is filled only by selectJtLine, so a node is descended into
                // only after selectJtLine has accepted it; a node that selectJtLine never saw
                // stops traversal here.
                if ( visibleBOMLineNodes.contains(bomLineNode) == false || dontAutodisplay(bomLineNode) == true) {
                    return false;
                }
                
                // With the NGC feature on and NGC expansion turned off, only UG geometry nodes are
                // traversed.
                if ( m_enableNGCFeatureFlag == true && m_allowNGCExpandFlag == false &&
                        ((BOMLineNode)absNode).isUGGeometryNode() == false)
                    return false;
                
                // An end item whose descendants appear in the visible list has its lite nodes
                // deleted through Utilities.invokeNow, so the listed children are loaded instead.
                // tempnode is final because the anonymous Runnable captures it. A failure is
                // logged and traversal continues.
                if (BOMEndItemStateUtil.getEndItemState(bomLineNode.getBOMLine()) == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem &&
                		hasChildreninVisibleLineList(bomLineNode) ) {               	
                    tempnode = bomLineNode;
                    try {
                        Utilities.invokeNow(new Runnable()
                    {
                        public void run()
                        {
                            tempnode.deleteLiteNodes();
                        }

                    });
                    } catch (Exception exception) {
                        logger.error(exception.getLocalizedMessage(),exception);
                    }
                }
                // A non-root branch with no descendant in the visible list is marked as an orphan;
                // selectJtLine then accepts its children through
                // isChildOfOrphanNodeInStructureFile even when their UIDs are not listed.
                if (absNode.getNodeParent() != null && !absNode.isLeaf() && !hasChildreninVisibleLineList(bomLineNode)) {
                	((BOMLineNode) absNode).setNodeAsOrphanInStructureFile();
                }
                
                // With duplicate checking on, a node is not traversed when another loaded node
                // duplicates it and this node is not itself loaded. A node with no loaded
                // duplicate is registered in the viewer maps, and its children are skipped if it
                // is a duplicate.
                if (BOMLineViewer.checkForDuplica && !isApprGroupTreeTable())
                {
                    BOMLineNode duplicatedLoaded = getDuplicatedLoadedOnViewer((BOMLineNode) absNode);
                    if (duplicatedLoaded != null && duplicatedLoaded!= absNode && !isLoadedInViewer((BOMLineNode) absNode))
                        return false;

                    if (duplicatedLoaded == null) {
                        addToViewerAPN2NodeMaps((BOMLineNode) absNode);
                        if (isDuplicaNode((BOMLineNode) absNode))
                            return false;
                    }
                }
                // Children are traversed unless the node has a rendering that overrides its
                // children.
                return !absNode.hasRendering() || !absNode.overrideChildren();
            } else if ( treeNode instanceof Viewable) {
                return true;
            } else {
                return false;
            }
        }
        
        /*
        @return true if the node is to be expanded using BOMLite
         */
        public boolean IsLineToBeExpandedUsingBOMLite(final TreeTableNode treeNode, List<TreeTableNode> list)
        {
            
            // If the endItem has no visible children and no filters are set then use BOMLite to expand 
                if ( BOMEndItemStateUtil.getEndItemState(((AbstractViewableNode)treeNode).getBOMLine()) == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem
                		&& hasChildreninVisibleLineList(treeNode) == false ) {
                	// Any filtered types turn off lite expansion, so filtered structures always
                	// expand through expandLoadOneLevel.
                	if ( m_haveFilteredTypes == false ) {
                          return true;
                	}
                }
                
            return false;
        }

        public boolean selectJtLine(TreeTableNode treeNode) {           
            if ( treeNode instanceof BOMLineNode ) {
                BOMLineViewer viewer = (BOMLineViewer) getViewer();
                // When rows turn invisible, non-root nodes the viewer has not loaded are skipped;
                // roots always go on to the UID checks.
                if ( viewer != null && nodeStateChange.getNewState() == AbstractViewableTreeTable.STATE.INVISIBLE) {
                    // When the row becomes invisible, skip non-root nodes that are not loaded in the viewer
                    if ( !rootNodes.contains(treeNode) && viewer.isLoaded((Viewable) treeNode) == false) {
                        return false;
                    }
                }

                BOMLineNode bomLineNode = (BOMLineNode)treeNode;
                String uid = getUIDChainForNode(bomLineNode, hasCloneStableIDs);
                AbstractViewableNode endItemAncestor = null;
                // With no UID chain, the node is rejected only when it is not a root, a non-empty
                // visible list exists and it is not a TCComponentAppGroupBOPLine; in every other
                // case it is accepted.
                if ( uid == null || uid.isEmpty() ) {
                    if ( !rootNodes.contains(treeNode) &&  visibleLineUIDInfo != null && !visibleLineUIDInfo.isEmpty()
                    				&& !(((BOMLineNode) treeNode).getComponent() instanceof TCComponentAppGroupBOPLine))
                        return false;
                } else {

                if ( viewer != null)
                    endItemAncestor = viewer.getEndItemAncestor(bomLineNode);
                // A listed UID, a listed descendant, an end-item ancestor or an orphan parent each
                // keep the node. A null visible list never rejects here.
                if ( visibleLineUIDInfo != null && isUIDInVisibleList(uid, visibleLineUIDInfo) == false &&
                        endItemAncestor == null && !((BOMLineNode) treeNode).isChildOfOrphanNodeInStructureFile()) {

                        return false;
                    }
                }
                
                // The node is recorded before the rendering check, so a line without its own
                // rendering returns false below but can still be traversed by traverseJtLine.
                visibleBOMLineNodes.add(bomLineNode);
                
                if (bomLineNode.hasRendering() && dontAutodisplay(bomLineNode) == false )
                    return true;
                
                return false;
            } else if ( treeNode instanceof Viewable){
                return true;
            }
            return false;
        }

       private boolean isUIDInVisibleList( String uid, Set<String> visibleInfo) {
            if ( uid == null || visibleInfo == null ) {
                return false;
            }

            if ( visibleInfo.contains(uid) ) {
                return true;
            }

            // If the UID itself is not listed, check whether another visible entry starts with it.
            // If found, the node lies on the path to a visible node and should be processed,
            // so return true
            for ( String vis : visibleInfo) {
                if ( vis != null ) {
                    if ( vis.startsWith(uid)) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public boolean loadChildren(List<TreeTableNode> list) {
            
            // A null or empty list returns false and loads nothing. BOMLineLiteNode entries always
            // go to the lite service, and BOMLineNode entries are split by
            // IsLineToBeExpandedUsingBOMLite.
            if (list != null && !list.isEmpty()) {
            	
                List<AbstractViewableNode> BOMLineListToBeExpandedUsingBOMLite = new ArrayList<>();
                List<BOMLineNode> BOMLineListToBeLoadedWithOnlyViewables = new ArrayList<>();
                
                for (TreeTableNode tn:list )
                {
                	if ( tn instanceof BOMLineNode )
                	{
                		boolean expandingUsingBOMLite = IsLineToBeExpandedUsingBOMLite(tn,list);
                		if (expandingUsingBOMLite)
                		{
                			BOMLineListToBeExpandedUsingBOMLite.add((AbstractViewableNode)tn);
                		}
                		else
                			BOMLineListToBeLoadedWithOnlyViewables.add((BOMLineNode)tn);
                	}
                	else if ( tn instanceof BOMLineLiteNode)
                		BOMLineListToBeExpandedUsingBOMLite.add((AbstractViewableNode)tn);
                }
                
            	expandLoadOneLevel(BOMLineListToBeLoadedWithOnlyViewables);
            	expandUsingExpandLiteService(BOMLineListToBeExpandedUsingBOMLite);
            
                return true;
            }

            return false;
        }

		protected boolean hasChildreninVisibleLineList(TreeTableNode treeNode) {
        	if ( visibleLineUIDInfo == null || visibleLineUIDInfo.isEmpty() || !(treeNode instanceof BOMLineNode) )
        		return false;
        	
        	BOMLineNode node = (BOMLineNode)treeNode;
        	
        	String uid = getUIDChainForNode(node, hasCloneStableIDs);
        		
        	if ( uid == null || uid.isEmpty() )
        		return false;
                
        	for ( String vis : visibleLineUIDInfo) {
        		if ( vis != null ) {
        			// Only a strictly longer entry that starts with this chain counts, so the
        			// node's own entry is not a descendant; with uid "a/", the entry "a/b/"
        			// returns true while "a/" alone returns false.
        			if ( vis.startsWith(uid) && vis.compareTo(uid) > 0 ) {
        				return true;
        			}
        		}
        	}

        	return false;
        }
    }
}
