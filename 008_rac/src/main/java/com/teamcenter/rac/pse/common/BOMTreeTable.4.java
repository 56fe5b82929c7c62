package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.event.TreeSelectionListener;
import org.apache.log4j.Logger;

/**
 * Tree table of BOM lines. It colours rows from maps keyed by the string value of a configurable
 * line property. It updates its nodes in response to BOM show, hide, reorder and add events.
 */
public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener, InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener, InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{
    private static final Logger logger = Logger.getLogger(BOMTreeTable.class);
    public Map<String, Color> fgColours;
    public Map<String, Color> fgColoursWhenSelected;
    public Map<String, Color> bgColours;
    public Map<String, Color> bgColoursWhenSelected;
    public String fgColourPropName;
    public String fgColourWhenSelectedPropName;
    public String bgColourPropName;
    public String bgColourWhenSelectedPropName;
    private String currentRevisionRule;
    /**
     * Hidden nodes whose BOM line has a pending edit, without duplicates. The list is emptied only
     * by clearConfiguredOutBOMLineNodes.
     */
    private List<TreeTableNode> configuredOutBOMLineNodes;
    /**
     * Nodes whose packed selection was switched on while a show event was being processed.
     */
    private final Set<TreeTableNode> toEnsureVisible;

    {
    	configuredOutBOMLineNodes = new ArrayList<TreeTableNode>( );
    	toEnsureVisible = new HashSet<TreeTableNode>();
    }

    /**
     * Returns the foreground colour mapped from the value of the line's colour property.
     */
    @Override
    public Color getForeground(TreeTableNode node, boolean isSelected) {
        // A selected row in a table without selection focus always uses the plain selection
        // colour, with no property lookup.
        if (isSelected && !hasSelectionFocus())
        {
            return getSelectionForeground();
        }

        Color result = null;
        if (node instanceof BOMLineNode)
        {
            try{
                BOMLineNode reNode = (BOMLineNode)node;
                // A node without a BOM line returns null here, not the default foreground.
                if(reNode.getBOMLine() == null)
                {
                    return result;
                }
                if (isSelected)
                {
                    if (fgColoursWhenSelected != null)
                    {
                        TCProperty prop = reNode.getBOMLine().getTCProperty(fgColourWhenSelectedPropName);
                        if (prop != null)
                        {
                            String value = prop.getPropertyValue().toString();
                            result  = fgColoursWhenSelected.get(value);
                        }
                    }
                }
                else 
                {
                    if (fgColours != null)
                    {
                        TCProperty prop = reNode.getBOMLine().getTCProperty(fgColourPropName);
                        if (prop != null)
                        {
                            String value = prop.getPropertyValue().toString();
                            result  = fgColours.get(value);
                        }
                    }
                }
                // A property value with no entry in the map falls back to the default colour.
                if (result != null)
                {
                    return result;
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return super.getForeground(node, isSelected);
    }

    /**
     * Returns the background colour mapped from the value of the line's colour property.
     */
    @Override
    public Color getBackground(TreeTableNode node, boolean isSelected) {
        // Same rule as the foreground: selected rows in an unfocused table use the plain selection
        // background.
        if (isSelected && !hasSelectionFocus())
        {
            return getSelectionBackground();
        }

        Color result = null;
        if (node instanceof BOMLineNode)
        {
            try{
                BOMLineNode reNode = (BOMLineNode)node;
                if (isSelected)
                {
                    if (bgColoursWhenSelected != null)
                    {
                        // As with the foreground, a node without a BOM line returns null here.
                        if(reNode.getBOMLine() == null)
                        {
                            return result;
                        }
                        TCProperty prop = reNode.getBOMLine().getTCProperty(bgColourWhenSelectedPropName);
                        if (prop != null)
                        {
                            String value = prop.getPropertyValue().toString();
                            result  = bgColoursWhenSelected.get(value);
                        }	
                    }
                }
                else 
                {
                    if (bgColours != null)
                    {
                        if(reNode.getBOMLine() == null)
                        {
                            return result;
                        }
                        TCProperty prop = reNode.getBOMLine().getTCProperty(bgColourPropName);
                        if (prop != null)
                        {
                            String value = prop.getPropertyValue().toString();
                            result  = bgColours.get(value);
                        }
                        
                        // This is an identity comparison with the table's own background Color.
                        // Only a mapped colour that is that same instance is replaced, by the
                        // entry for key "16", "32" or "64". Substitutes are checked before
                        // precision, so a precise line with substitutes uses "16". A property with
                        // no mapping gives null, which matches only if the table background is
                        // also null.
                        if (result == getBackground())
                        {
                            if (reNode.getBOMLine().hasSubstitutes())
                            {
                                result = bgColours.get(Integer.toString(16));
                            }
                            else if (isPrecise(reNode.getBOMLine()))
                            {
                                result = bgColours.get(Integer.toString(32));
                            }
                            else
                            {
                                result = bgColours.get(Integer.toString(64));
                            }
                        }
                    }
                }
                if (result != null)
                {
                    return result;
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return super.getBackground(node, isSelected);
    }

	/**
	 * Reading the logical property bl_is_precise. A failed read counts as not precise.
	 */
	private boolean isPrecise(TCComponentBOMLine line)
    {
	    try
	    {
	        return line.getLogicalProperty("bl_is_precise");
	    } catch (TCException e)
	    {
	        return false;
	    }
    }

    /**
     * Sets the foreground colours, keyed by the value of the given property.
     * 
     * @param fgColourPropName
     * @param fgColours
     */
    public void setFgColourMap(String fgColourPropName, Map<String, Color> fgColours)
    {
        // A null name or a null map clears the map but keeps the previous property name. Lookups
        // check only the map, so this turns the colouring off.
        if (fgColourPropName == null || fgColours == null)
        {
            this.fgColours = null;
        }
        else
        {
            this.fgColours = fgColours;
            this.fgColourPropName = fgColourPropName;
        }
    }

    public void setFgColourWhenSelectedMap(String fgColourWhenSelectedPropName, Map<String, Color> fgColoursWhenSelected)
    {
        if (fgColourWhenSelectedPropName == null || fgColoursWhenSelected == null)
        {
            this.fgColoursWhenSelected = null;
        }
        else
        {
            this.fgColoursWhenSelected = fgColoursWhenSelected;
            this.fgColourWhenSelectedPropName = fgColourWhenSelectedPropName;
        }
    }

    public void setBgColourMap(String bgColourPropName, Map<String, Color> bgColours)
    {
        if (bgColourPropName == null || bgColours == null)
        {
            this.bgColours = null;
        }
        else
        {
            this.bgColours = bgColours;
            this.bgColourPropName = bgColourPropName;
        }
    }

    public void setBgColourWhenSelectedMap(String bgColourWhenSelectedPropName, Map<String, Color> bgColoursWhenSelected)
    {
        if (bgColourWhenSelectedPropName == null || bgColoursWhenSelected == null)
        {
            this.bgColoursWhenSelected = null;
        }
        else
        {
            this.bgColoursWhenSelected = bgColoursWhenSelected;
            this.bgColourWhenSelectedPropName = bgColourWhenSelectedPropName;
        }
    }
    
    protected void processShowEvent(BOMEvent.BOMShowEvent event, Set<TreeTableNode> changedNodes)
    {
        if (logger.isDebugEnabled())
            logger.debug("BOMTreeTable Event:  shown: " + event.getComponent() + " @" + event.getComponent().getUid() + 
                    " under: " + event.getParent() + " @" + ((event.getParent() == null) ? "0" : event.getParent().getUid()) +
                    " sibling: " + event.getSibling() + " @" + ((event.getSibling() == null) ? "0" : event.getSibling().getUid()));

        processShowEvent_internal(event.getParent(),(TCComponentBOMLine)event.getComponent(),event.getSibling(),changedNodes);
    }
    private void processShowEvent_internal(TCComponentBOMLine inParent, TCComponentBOMLine inChild, TCComponentBOMLine sibling, Set<TreeTableNode> changedNodes)
    {
        BOMTreeTableModel model = (BOMTreeTableModel)getTreeTableModel();
        // One BOM line can be displayed under several nodes, so the show is applied to each of
        // them.
        BOMLineNode[] parentNodes = model.getNodes(inParent);
        
        // no visible parent: still handle the line once, with a null parent
        if (parentNodes.length == 0)
            parentNodes = new BOMLineNode[] {null};
        
        for (BOMLineNode parent:parentNodes)
        {
            // Parents that are only partially expanded are skipped.
            if (parent == null || !parent.isPartiallyExpanded())
            {
                BOMLineNode child = model.getChildNode(parent, inChild);
                if (inChild.isAllHistoryLine())
                {
                    // An all-history line is added to the all-history container, and that
                    // container is expanded so the line becomes visible.
                    BOMLineNode unatNode = (BOMLineNode)child;
                    logger.debug("BOMTreeTable: showing all history line");
                    getAllHistoryContainer().addChild(unatNode);
                    expandNode(getAllHistoryContainer());
                    if (getViewerSelectionModel().isSelected(unatNode))
                    {
                        int indexOf = getRowForNode(unatNode);
                        if (indexOf >= 0) {
                            addRowSelectionInterval(indexOf, indexOf);
                        }
                    }
                    if (unatNode != null)
                    {
                        super.updateAbsOccUIDMap(unatNode,true);
                        showPVVisibleLine(unatNode);
                    }
                    
                }
                else if (inChild.isOrphan())
                {
                    logger.debug("BOMTreeTable: showing orphan line");
                    BOMLineNode unatNode = (BOMLineNode)child;
                    try
                    {
                        TCComponentBOMLine unatParent = inChild.parent();
                        OrphanageNode orphanedParent = getOrphanage(true);
                        // An orphan goes under its parent's node if that node exists, otherwise
                        // into the orphanage, which is created if needed.
                        TreeTableNode partialParent = model.getNode(unatParent);
                        
                        partialParent = partialParent == null ? orphanedParent : partialParent;
                        partialParent.add(unatNode);
                        if (partialParent instanceof BOMLineNode)
                        {
                            BOMLineNode partialParentNode = (BOMLineNode) partialParent;
                            partialParentNode.show(unatNode, true);
                        }
                        changedNodes.add(partialParent);
                        // The node just added to the orphanage is excluded from the scan, so it is
                        // never compared against itself. Dropping the last index relies on add
                        // having appended it at the end.
                        int orphanedChildCount = orphanedParent.getChildCount();
                        if(partialParent == orphanedParent)
                        {
                            orphanedChildCount--;
                        }
                        // move orphans that belong under the newly shown line
                        for(int i = orphanedChildCount - 1 ; i >= 0 ; i--)
                        {
                            BOMLineNode node = (BOMLineNode) orphanedParent.getChildAt(i);
                            TCComponentBOMLine childBOMLine = node.getBOMLine();
                            // This compares identity: only orphans whose parent line is this very
                            // BOM line object are moved.
                            if(childBOMLine.parent() == inChild)
                            {
                                // The expansion state is taken before the node is removed, so the
                                // moved subtree can be re-expanded later.
                                changedNodes.addAll( getExpansionState(node) );
                                orphanedParent.remove(node);
                                unatNode.add(node);
                                unatNode.show(node, true);
                                changedNodes.add(unatNode);
                            }
                        }
                        
                        if (getViewerSelectionModel().isSelected(unatNode))
                        {
                            int indexOf = getRowForNode(unatNode);
                            if (indexOf >= 0) {
                                addRowSelectionInterval(indexOf, indexOf);
                            }
                        }
                        if (unatNode != null)
                        {
                            super.updateAbsOccUIDMap(unatNode,true);
                            showPVVisibleLine(unatNode);
                        }
                    }
                    catch (TCException e1)
                    {
                        MessageBox.post(e1);
                    }
                }
                else if (child != null && parent  != null)
                {
                    BOMLineNode unatNode = (BOMLineNode)child;
                    BOMLineNode inSibling = model.getChildNode(parent, sibling);
                    // The new position is just after the sibling, or first if there is no sibling.
                    // For example, a sibling at index 2 gives 3.
                    int prevIndex = inSibling == null ? 0 : parent.getIndex(inSibling) + 1;
                    // Returning here ends the whole method, not just this iteration, so any
                    // remaining entries in parentNodes are not processed.
                    if (unatNode.getParent() == parent && parent.getIndex(unatNode) == prevIndex)
                    {
                        if (!unatNode.isPackedSelectionEnabled())
                        {
                            unatNode.setPackedSelection(true);
                            toEnsureVisible.add(unatNode);
                        }
                        changedNodes.add(parent);
                        return;
                    }
                    else if (unatNode.getParent() == parent)
                    {
                        logger.error("Child " + unatNode + " being shown at different index was: " + parent.getIndex(unatNode) +
                                " is: " + prevIndex );
                        return;
                    }
                    unatNode.setChildrenForReload();
                    // Selection is read before the node is unpacked and inserted, because its row
                    // changes. The row is re-selected after insertion.
                    boolean wasSelected = getViewerSelectionModel().isSelected(unatNode);
                    BOMLineNode packedWith = (BOMLineNode)unatNode.getPackedWith();
                    // A node that was packed with another is unpacked first. The packed partner's
                    // row is deselected unless the partner, or one of the packed appearances of
                    // its visible appearance, is itself selected.
                    if (packedWith != null)
                    {
                        packedWith.unpackSibling(unatNode);
                        boolean packedWithSelected = false;
                        if (getViewerSelectionModel().isSelected(packedWith))
                        {
                            packedWithSelected = true;
                        }
                        else 
                        {
                            BOMLineNode appearance = getVisibleAppearance(packedWith);
                            if (appearance != null)
                            {
                                for (Iterator<Viewable> it = appearance.packedAppearances(); it.hasNext();)
                                {
                                    if (getViewerSelectionModel().isSelected(it.next()))
                                    {
                                        packedWithSelected = true;
                                        break;
                                    }
                                }
                            }
                        }
                        
                        if (!packedWithSelected)
                        {
                            int indexOf = getRowForNode(packedWith);
                            if (indexOf >= 0) {
                                removeRowSelectionInterval(indexOf, indexOf);
                            }
                        }
                        
                        if (!packedWith.isPackedSelectionEnabled())
                        {
                            packedWith.setPackedSelection(true);
                        }
                    }
                    
                    parent.insert(unatNode, prevIndex);
                    parent.loadChildren();
                    super.updateAbsOccUIDMap(unatNode,true);
                    showPVVisibleLine(unatNode);
                    
                    if (wasSelected)
                    {
                        int indexOf = getRowForNode(unatNode);
                        if (indexOf >= 0) {
                            addRowSelectionInterval(indexOf, indexOf);
                        }
                    }
                    if (!unatNode.isPackedSelectionEnabled())
                    {
                        unatNode.setPackedSelection(true);
                        toEnsureVisible.add(unatNode);
                    }
                    changedNodes.add(parent);
                }
                else if (  parent != null)
                {
                    TreeTableNode unatNode = model.createNode(inChild);
                    
                    int prevIndex;
                    if(sibling == null)
                    {
                        prevIndex = 0;
                    }
                    else
                    {
                        BOMLineNode inSibling = model.getChildNode(parent, sibling);
                        // If the sibling is not found, the new node is appended after the current
                        // children.
                        if (inSibling == null) {
                            logger.error("BOMTreeTable: Asking to show after sibling that doesn't exist");
                            prevIndex = parent.getChildCount();
                            parent.loadChildren();
                        } else {
                            prevIndex = parent.getIndex(inSibling) + 1;
                        }
                    }
                    parent.insert(unatNode, prevIndex);
                    if (unatNode instanceof AbstractViewableNode)
                    {
                        super.updateAbsOccUIDMap((AbstractViewableNode)unatNode, true);
                        showPVVisibleLine((AbstractViewableNode)unatNode);
                    }
                    BOMLineNode castUnatNode = (BOMLineNode)unatNode;
                    // As above, a node found at the expected place ends the method and the
                    // remaining parent nodes are skipped.
                    if (castUnatNode.getParent() == parent && parent.getIndex(castUnatNode) == prevIndex)
                    {
                        if (!castUnatNode.isPackedSelectionEnabled())
                        {
                            castUnatNode.setPackedSelection(true);
                            toEnsureVisible.add(unatNode);
                        }
                        changedNodes.add(parent);
                        return;
                    }
                    else if (castUnatNode.getParent() == parent)
                    {
                        logger.error("Child " + castUnatNode + " being shown at different index was: " + parent.getIndex(castUnatNode) +
                                " is: " + prevIndex );
                        return;
                    }
                }
            }
        }
    }

    protected void processReorderEvent(BOMEvent.BOMReorderEvent event, Set<BOMLineNode> changedNodes)
    {
        if (logger.isDebugEnabled()) {
            try
			{
				logger.debug("BOMTreeTable Reorder Event: " + event.getComponent() + " " + event.getComponent().getUid());
			} catch (Exception e)
			{
			}
        }
        // Cancelling, rather than stopping, discards any value being typed before the children are
        // reordered.
        if (isEditing()) // stop cell editing first
        {
            getCellEditor().cancelCellEditing();
        }
        BOMLineNode[] nodes = ((BOMTreeTableModel)getTreeTableModel()).getNodes((TCComponentBOMLine)event.getComponent());
        for (BOMLineNode node:nodes)
        {
            // Only nodes whose children are already loaded are marked as changed.
            if (node.areChildrenLoaded())
            {
                changedNodes.add(node);
            }
        }
    }

    protected void processHideEvent(BOMEvent.BOMHideEvent event, boolean doTrack)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BOMTreeTable Hide Event: " + event.getComponent() + " " + event.getComponent().getUid());
        }
        // Cancelling discards the edited value before the row disappears.
        if (isEditing()) // stop cell editing first
        {
            getCellEditor().cancelCellEditing();
        }
        BOMLineNode node = ((BOMTreeTableModel)getTreeTableModel()).getNode((TCComponentBOMLine)event.getComponent());
        if (node != null)
        {
            if(doTrack)
            {
                // keep the pending edit line for further processing
                if (PendingEditHelper.hasPendedEdit(node.getBOMLine())
                        && !configuredOutBOMLineNodes.contains(node))
                {
                    configuredOutBOMLineNodes.add( node);
                }
            }
            TreeTableNode parent = (TreeTableNode) node.getParent();
            // Unattached and all-history nodes are never removed from the tree by a hide.
            if (isNodeUnattached(node) || isNodeInAllHistory(node))
            {
                return;
            }
            if (parent != null)
            {
                try {
                    // Selection changes from the removal are grouped. endGroup runs in finally, so
                    // the group is closed even if removal throws.
                    getViewerSelectionModel().startGroup();
                    // The model mapping for the line is dropped only when the node is not packed
                    // with another. The node itself is always detached from its parent.
                    if (node.packedWith == null)
                    {
                        ((BOMTreeTableModel) getTreeTableModel()).removeNode(node.getBOMLine());
                    }
                    parent.remove(node);
                }
                finally
                {
                    getViewerSelectionModel().endGroup();
                }
            }
        }
    }

    protected void processAddEvent(AIFComponentAddChildEvent event,  Set<TreeTableNode> changedNodes)
    {
        if (logger.isDebugEnabled())
            logger.debug("BOMTreeTable Event:  added: " + event.getAddedChild() + " @" + event.getAddedChild().getUid() + 
                    " under: " + ((event.getComponent() == null) ? "0" : event.getComponent().toString()) + " @" + ((event.getComponent() == null) ? "0" : event.getComponent().getUid()) +
                    " sibling: " + event.getSibling() + " @" + ((event.getSibling() == null) ? "0" : event.getSibling().getUid()));
        BOMTreeTableModel model = (BOMTreeTableModel)getTreeTableModel();
        // The added child is handled under every displayed node of the parent line.
        for (BOMLineNode bomLineNode : model.getNodes((TCComponentBOMLine)event.getComponent())) {
            TCComponentBOMLine addedChild = (TCComponentBOMLine)event.getAddedChild();
            BOMLineNode node = model.getChildNode(bomLineNode, addedChild);
            if (node != null)
            {
                super.updateAbsOccUIDMap(node,true);
                showPVVisibleLine(node);
                TreeTableNode nodeParent = (TreeTableNode)node.getParent();
                if(logger.isDebugEnabled())
                {
                    logger.debug("BOMTreeTable: Child node already exists with " + ( (nodeParent == bomLineNode) ? "correct" : "incorrect") + " parent");
                }
                // This return leaves the method, so parent nodes after this one in the loop are
                // not updated.
                if (nodeParent == bomLineNode)
                {
                    return; // if my node was added to my parent, then I don't need to do anything
                }
                else if(nodeParent instanceof OrphanageNode) //node may be misplaced, reparent
                {
                    changedNodes.addAll( getExpansionState(node) );
                    nodeParent.remove( node );
                }
                else
                    logger.debug("BOMTreeTable: Node seems to be misplaced...");
            }
            else
            {
            	node = model.createNode(addedChild);
            }
            // The node is appended after the existing children.
            int childCount = bomLineNode.getChildCount(false);
            bomLineNode.insert(node, childCount);
            // clear the cached child lines of the parent line
            bomLineNode.getBOMLine().clearCache("bl_all_child_lines");
            // The root is marked changed only when it gains its first child and
            // shouldRootNodeBeExpanded allows it.
            if( (childCount == 0) && 
                (bomLineNode  == getRootBOMLineNode()) &&
                shouldRootNodeBeExpanded(bomLineNode) )
            {
                changedNodes.add(bomLineNode);
            }
        }
    }

    /**
     * Always true here. Subclasses can override it to stop the root being marked for expansion.
     */
    protected boolean shouldRootNodeBeExpanded(BOMLineNode node) {
		return true;
	}
    

	public TreeTableNode[] getConfiguredOutBOMLineNodes()
    {
        // The returned array is a new copy, so later changes to the list are not reflected in it.
        return configuredOutBOMLineNodes.toArray(new TreeTableNode[configuredOutBOMLineNodes.size()]);
    }

    public String getCurrentRevisionRuleString()
    {
        return currentRevisionRule;
    }

    public void clearConfiguredOutBOMLineNodes ()
    {
        if (configuredOutBOMLineNodes != null)
            configuredOutBOMLineNodes.clear();
    }
}
