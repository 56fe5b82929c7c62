package com.teamcenter.rac.psebase.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.common.BOMEndItemStateUtil;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.SwingUtilities;
import org.apache.log4j.Logger;

/**
 * 3D Graphics Viewer for BOMLines
 * 
 */
public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose, 
        ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener
{
	private static final Logger logger = Logger.getLogger(BOMLineViewer.class);
	

	private JTViewer jtViewer;
	private AbstractAIFUIApplication application;
	private Map<Viewable, SubSolidTree> ssTMap;
	private boolean isInAlignmentMode = false;
	

	public void unloadAllLoadedParts()
	{
		hideSubComponentsIfNecessary();
		
        // Entries are removed through the iterator, so every node leaves the map whether or not it
        // is an AbstractViewableNode.
        Iterator iterator = map.iterator();

        while(iterator.hasNext())
        {
            Viewable absviewablenode = (Viewable)iterator.next();
            if(absviewablenode instanceof AbstractViewableNode)
            {
	            logger.debug("LoadFile Now");
	            String s = getPartNameOnly(absviewablenode);
	            if(s != null)
	                jtViewer.unloadPart(s);
	            if(map.containsInfo(absviewablenode))
	                map.removeInfo(absviewablenode);	            
            }
            iterator.remove();
            // For the GBC viewer type the node keeps its visible and loaded flags. Only the map
            // entry and the viewer part are dropped.
            if (!isGBCViewerType) {
            	absviewablenode.setVisible(false);
            	absviewablenode.setLoaded(false);
            }
        }
        
        // The alignment entries are held apart from the main entries and need the same unloading.
        iterator = map.iteratorAlg();

        while(iterator.hasNext())
        {
            Viewable absviewablenode = (Viewable)iterator.next();
            if(absviewablenode instanceof AbstractViewableNode)
            {
	            logger.debug("LoadFile Now");
	            String s = getPartNameOnly(absviewablenode);
	            if(s != null)
	                jtViewer.unloadPart(s);
	            if(map.containsInfo(absviewablenode))
	                map.removeInfo(absviewablenode);	            
            }
            iterator.remove();
            if (!isGBCViewerType) {
            	absviewablenode.setVisible(false);
            	absviewablenode.setLoaded(false);
            }
        }
    }
	
	public void enableViewerAligmentToolbars(final boolean isEnabled)
    {
		if (jtViewer != null)
    	{
    		jtViewer.enableViewerAligmentToolbars(isEnabled);
    		// The flag only changes when a viewer exists, so a request made before the viewer is
    		// created leaves it unchanged.
    		isInAlignmentMode = isEnabled;
    	}
    }

    public void showAligmentToolbars(final boolean isVisible)
    {
    	if (jtViewer != null)
    	{
    		jtViewer.showAligmentToolbars(isVisible);
    	}
    }
	
	boolean okToModify(AbstractViewableNode viewableNode)
	{
        try {
            // Any failure, including a node that is not a BOMLineNode, counts as not modifiable.
            TCComponent comp = ((BOMLineNode)viewableNode).getBOMLine();

            if (comp.isModifiable("bl_plmxml_abs_xform"))
                return true;
        } catch (Exception e) { e.printStackTrace(); }

		return false;
	}

	void warn(String errorKey)
    {
        // 1 = error message box
        MessageBox.post(prop(errorKey), prop("errorTitle"), 1);
    }

	/**
	 *  Convert a viewable set to a viewable node list. Warns if the first
	 *  viewable does not allow BOM edits.
	 */
	ArrayList<AbstractViewableNode> findBomLineNodes(Set<Viewable> selectedViewableSet)
	{
		boolean firstNodeChecked = false;
		ArrayList<AbstractViewableNode> bomLineNodes = new ArrayList<AbstractViewableNode>();

		for (Viewable v: selectedViewableSet)
		{
			// Only the first viewable in the set's iteration order is tested for BOM edit rights.
			// The warning does not stop that viewable from being added.
			if(!firstNodeChecked)
			{
				try {
					if (v instanceof BOMLineNode && ((BOMLineNode)v).isBOMEditAllowed() == false)
					{
						warn("noValidXforms");
					}
				} catch(Exception e) {}
				firstNodeChecked = true;
			}

			try {
				// Sub solid lines are skipped, so the result can be shorter than the set, or
				// empty, but never null.
				if (v instanceof AbstractViewableNode && !(v instanceof SubSolidLineNode))
				{
					bomLineNodes.add((AbstractViewableNode)v);
				}
			}
			catch (ClassCastException e)
			{
				warn("onlyBOMLineNodeAllowed");
			}
		}

		return bomLineNodes;
	}
	
	/**
	 *  Adds the moveable nodes of the given BOM line nodes to the selection model:
	 *  all viewable children of non-leaf nodes (plus the node itself if it has a
	 *  visible JT dataset) and visible leaf nodes.
	 */
	void findMoveables(ViewerSelectionModel vsm, List<AbstractViewableNode> bomLineNodes)
	{
		ArrayList<AbstractViewableNode> allMoveableNodes = new ArrayList<AbstractViewableNode>();

		for (AbstractViewableNode n: bomLineNodes)
		{
			// Lines without a BOM parent are skipped, with one warning per such line.
			if (((BOMLineNode)n).getBOMParent() == null)
			{
				this.warn("notTopAssyNode");
				continue;
			}
			
			if (!n.isLeaf()) {
				@SuppressWarnings("unchecked")
				ArrayList<AbstractViewableNode> moveables = (ArrayList<AbstractViewableNode>)getAllViewableChildren(n);
				// An assembly node joins its own children only if it carries a visible JT dataset.
				if (n.hasJTDataset() && n.isVisible())
					moveables.add(n);

				for (AbstractViewableNode nn: moveables) {
					vsm.add(nn);
					allMoveableNodes.add(nn);
				}
			} else {
				// Each hidden leaf is skipped with its own warning.
				if (!n.isVisible()) {
					this.warn("selectOnlyVisibleParts");
					continue;
				} else {
					vsm.add(n);
					allMoveableNodes.add(n);
				}
			}
		}
	}
	
	/**
	 * Keys are read under the buttons prefix, so noPrivileges looks up buttons.noPrivileges.
	 */
	String prop(String key)
	{
		return Registry.getRegistry(this).getString("buttons." + key);
	}
	
	protected void validateAlignment3DPartSelection()
    {
		if (jtViewer.isAlignment3DToolbarButtonEnabled())
		{
			ViewerSelectionModel[] vsms = getViewerSelectionModel();
			Set<Viewable> selectedViewableSet = vsms[0].getSelectedObjectsWithPackLines();
	
			// Reject multi-selections whose nodes have different parents
			if (!haveSameParent(selectedViewableSet))
				return;
	
			// Convert selected viewables to a bomline list.
			ArrayList<AbstractViewableNode> bomlineNodes =  findBomLineNodes(selectedViewableSet);
			if (bomlineNodes != null)
			{
				// Check for privileges (all or nothing in multi selects)
				if (!this.checkPrivileges(bomlineNodes))
					return;
	
				// Both checks run before the selection is cleared, so a rejected selection leaves
				// the current one in place.
				vsms[0].clearSelection();
				// Grouping makes the clear and all additions a single selection change.
				vsms[0].startGroup();
	
				// Add all visible geom leaf nodes to the selection model.
				findMoveables(vsms[0], bomlineNodes);
	
				vsms[0].endGroup();
			}
		}
    }
	
    boolean haveSameParent(Set<Viewable> selectedViewableSet)
	{
		// With fewer than two viewables there is nothing to compare.
		if (selectedViewableSet.size() < 2)
			return true;

		BOMLineNode parent = null;
		for (Viewable node: selectedViewableSet)
		{
			// The reference parent comes from the first BOMLineNode. A top line has no parent, so
			// it leaves the reference unset and the next BOMLineNode is used instead. Parents are
			// compared by identity.
			if (parent == null)
			{
				if (node instanceof BOMLineNode)
				{
					parent = ((BOMLineNode)node).getBOMParent();
					continue;
				}
			}
			else if (node instanceof BOMLineNode)
			{
				// don't allow multi-selection if they don't have the same parents,
				// so, just return here
				if (((BOMLineNode)node).getBOMParent() != parent) 
				{
					this.warn("selectChildrenOfSameBOMLine");
					return false;
				}
			}
		}

		return true;
	}

	boolean checkPrivileges(List<AbstractViewableNode> viewableNodeList)
	{
		for (AbstractViewableNode node: viewableNodeList){
			// This stops at the first line that fails, so the whole list gets a single warning.
			if (okToModify(node)) {
			} else {
				this.warn("noPrivileges");
				return false;
			}
		}
		
		return true;
	}
    
    @Override
    public void toggleResultsWindowVisible()
    {
    	if (jtViewer != null)
    	{
    		jtViewer.toggleResultsWindowVisible();
    	}
    }
    
    @Override
    public boolean isResultsWindowVisible()
    {
    	if (jtViewer != null)
    	{
    		return jtViewer.isResultsWindowVisible();
    	}
    	
    	return false;
    }
    
    @Override
	public void blankSelected()
	{
		if(jtViewer == null || map == null)
			return;

		// The finally block closes the group and redraws even when hiding fails.
		try {
			jtViewer.startGroup();
			setSelectedVisibility(false);
		} finally {
			jtViewer.endGroup();
			jtViewer.refresh();
		}
	}
    
    public void displaySelectedJTProperties(String fileName)
    {
        if(fileName!=null)
        jtViewer.displayJTProperties(fileName);
    }
    
    @Override
    public void showSelectedJTPropertiesDialog(InterfaceAIFComponent selectedComp)
    {
        if(selectedComp==null || getAbsViewableTreeTable()==null)
            return;
    
        TCComponent bomLine = (TCComponent)selectedComp;
        if(bomLine instanceof TCComponentBOMLine)
        {
            TCComponentBOMLine[]  comps = new TCComponentBOMLine[] {(TCComponentBOMLine)bomLine};
            ArrayList lineInfoList = new ArrayList();
            if(getAbsViewableTreeTable() instanceof BOMTreeTable)
            {
                List nodelist = ((BOMTreeTable)getAbsViewableTreeTable()).showNodesForLines(comps,lineInfoList,false,false);
                if(nodelist!=null&&nodelist.size()>0)
                {
                    TreeTableNode tablenode = (TreeTableNode)nodelist.get(0);
                    if(tablenode instanceof AbstractViewableNode)
                    {
                        AbstractViewableNode viewablenode = (AbstractViewableNode)tablenode;
                        TCComponent bonline = null;
                        // A part loaded only to read its properties is hidden again if it is a
                        // leaf, so the display does not change.
                        if(viewablenode.loaded==false)
                        {
                            loadPart(viewablenode);
                            if(viewablenode.isLeaf())
                                setVisible(viewablenode, false);
                        }
                        
                        displaySelectedJTProperties(getPartOrAssyNodeName(viewablenode));
                    }
                }
            }
        }
    }

	/**
	 * Load all the given parts into the viewer. Auto drawing is turned off
	 * during the load and the viewer is refreshed in batches.
	 */
	public void loadViewableNodesToViewer(Set<? extends Viewable> viewableNodeSet, boolean updateSelection,
                                          boolean showAll, boolean showSelectedVisible)
	{
		// Policy 0 turns automatic drawing off and 1 turns it on. The caller's policy is saved
		// here so the finally block can put it back.
		int oldAutoDrawPolicy = jtViewer.getAutoDrawPolicy();
		// Turn off the auto draw policy.
		jtViewer.setAutoDrawPolicy(0);
		// The batch load is always closed by endBatchLoad in the finally block, including the
		// early return for a null or empty set.
		jtViewer.startBatchLoad();
		try {
			if (viewableNodeSet == null || viewableNodeSet.isEmpty())
			{
				if (showSelectedVisible) {
					setSelectedVisibility(true);
				}
				return;
			}

			if(showAll)
			{
				blankAll(); 
			}
			
			int batchCount = 100; // redraw at most once every 100 parts
			// With 500 parts draw is max(50, 100) = 100, so a redraw follows every 100 loaded or
			// shown parts. With 3000 parts it is max(300, 100) = 300, which keeps large loads to
			// about ten redraws.
			int draw = Math.max(viewableNodeSet.size()/10, batchCount);
			Viewable[]  viewableArr = viewableNodeSet.toArray(new Viewable[0]);
			
			// Loop through and load each part (in background) with requested locks, etc.
			List viewableNodesList = new ArrayList<Viewable>(viewableNodeSet);
			
			// Call batch JT property retrieval.
			AbstractViewableNode.getBatchJTProperties(viewableNodesList);
			// The list is reused. After the batch property fetch it only collects nodes loaded or
			// re-added in the loop below, and only those are selected afterwards.
			viewableNodesList.clear();
			
			// Now proceed as normal.
			int nonDrawnCount = 0;
			for (final Viewable v: viewableArr)
			{
				if (!(v instanceof AbstractViewableNode)) continue;

				final AbstractViewableNode bn = (AbstractViewableNode)v;
                                
				// Proxy JT nodes are not loaded here. The state icon click runs later on the event
				// thread and does not count toward a batch redraw.
				if(shouldViewableBeLoadedAsProxyJTNode(v))
				{
				    SwingUtilities.invokeLater(new Runnable() {
	                    @Override
	                    public void run()
	                    {
	                        if(!isVisible(bn))
	                        {
	                            ((AbstractViewableNode)v).stateIconClicked();
	                        }
	                    }
                    });
				    
				    continue;
				}
				
				if(bn.loaded != true) {
				    loadPartwithHighLight(bn, true, false);
					viewableNodesList.add(bn);
					nonDrawnCount++;
				}
				else if ( bn instanceof BOMLineLiteNode ) 
				{
				    viewableNodesList.add(bn);
					nonDrawnCount++;						    
				}
				else if (!bn.isVisible()) 
				{	
					setVisible(bn, true);
					nonDrawnCount++;
				}

				// Draw in batches
				if (nonDrawnCount>0 && (nonDrawnCount % draw) == 0){
					jtViewer.setAutoDrawPolicy(1);
					jtViewer.refresh();

					// Turn off the auto draw policy.
					jtViewer.setAutoDrawPolicy(0);					
					nonDrawnCount = 0;
				}
			}
			
			if (nonDrawnCount>0) {
				jtViewer.setAutoDrawPolicy(1);
				jtViewer.refresh();
				jtViewer.setAutoDrawPolicy(0);				
			}
			
			if (updateSelection && viewableNodesList!=null
					&& viewableNodesList.size() > 0) {
				List<String> partsSelected = new ArrayList<String>();

				for (Viewable viewable : (List<Viewable>) viewableNodesList) {
					// When the line lies under an atomic end item, the end item's name is selected
					// so the whole end item is picked rather than one of its parts.
					AbstractViewableNode rootEndItem = this.getAtomicEndItemAncestor(viewable);
					String partName;
					if (rootEndItem != null) {
						partName = this.getPartOrAssyNodeName(rootEndItem);
					} else {
						partName = this.getPartNameOnly(viewable);
					}

					if (partName != null) {
						selectPart(partName, true);
						partsSelected.add(partName);
					}
				}
				
				
				if(partsSelected.size()>0)
                {
				    synchronizeSelection(partsSelected.toArray(new String[partsSelected.size()]));
                }
			}

			if (showSelectedVisible) {
				setSelectedVisibility(true);
			}

		} catch (Exception e) {
		} finally {
			// Reset the old auto draw policy.
			jtViewer.setAutoDrawPolicy(1);
			// Any failure in the loop is dropped silently. The viewer still draws once with auto
			// draw on before the caller's policy is restored.
			jtViewer.refresh();

			jtViewer.setAutoDrawPolicy(oldAutoDrawPolicy);
			jtViewer.endBatchLoad();
		}
	}
	
	private List<AbstractViewableNode> listAllChildren(AbstractViewableNode view)
	{
        List<AbstractViewableNode> allChildren = (List<AbstractViewableNode>) view.getChildrenInTree();
        // The size is taken before the loop, so grandchildren appended below are not walked again
        // here. The recursion already covers them, and the result lists direct children first.
        int size = allChildren.size();
        for (int i = 0; i < size; i++)
        {
            AbstractViewableNode currentChild = allChildren.get(i);
            List<AbstractViewableNode> childChildren = listAllChildren(currentChild);
            allChildren.addAll(childChildren);
        }
        
        return allChildren;
	}
	
	private void setSelectedVisibility(boolean isVisible)
	{
		// Sets the visibility of every selected part in the viewer and of the
		// matching viewable nodes, including their children.
		int[] keyArray = jtViewer.getSelectedObjectKeys();
		// When the viewer returns no key array, nothing is changed.
		if (keyArray==null) return;
        for(int key: keyArray)
        {
        	jtViewer.setVisible(key, isVisible);
        	
        	// Get related viewable for the key.
    		String name = jtViewer.partIDToName(key);
    		Viewable vbn = getRelatedViewable(name);
        	if (vbn == null)
        		continue;

        	// For ADVANCED SOLID LOAD, we need to do this distinction for children 
        	// vs. parents.
        	if (vbn instanceof SubSolidLineNode ||  
        			(vbn instanceof AbstractViewableNode &&
        					hasMonoJT(vbn) && ((AbstractViewableNode)vbn).getSolidBreakDown())) 
        	{
        		SubSolidLineNode node = null;
    			SubSolidTree ssTree = null;

    			// Child nodes are instances of SubSolidLineNode.
        		if (vbn instanceof SubSolidLineNode)
        		{
        			node = (SubSolidLineNode) vbn;
        			ssTree = ssTMap.get(node.getBOMLineNode());
        		}
        		else
        		{
        			// Parent/root nodes are not instances of SubSolidLineNode
    				ssTree = ssTMap.get(vbn);
    				node = ssTree.getRootNode();
        		}

    			// Hiding a parent or root sub solid also hides every sub solid below it.
    			if (node.getNodeType() == SubSolidLineNode.NodeType.TYPE_PARENT
    					|| node.getNodeType() == SubSolidLineNode.NodeType.TYPE_ROOT)
    			{
    				SubSolidLineNode[] allChildren = ssTree.getAllChildren(node);
    				for (int s = 0; s < allChildren.length; s ++)
    					allChildren[s].setVisible(isVisible);
    			}
            	node.setVisible(isVisible);
        	}
        	else if (vbn instanceof AbstractViewableNode)
        	{
				ArrayList<String> allChildren = new ArrayList<String>();
				// Plain nodes update the flags of all children the viewer reports under the part
				// name.
				jtViewer.getAllChildrenNamesExt(name, true, allChildren);
				for (String childName: allChildren)
				{
					vbn = getRelatedViewable(childName);
					if (vbn instanceof AbstractViewableNode)
						((AbstractViewableNode) vbn).setVisible(isVisible);
				}
        	}
        }
	}
	
	/**
	 * Uses the Viewables map to see if the AbstractViewableNode is selected in
	 * the viewer.
	 */
	public boolean isSelected(Viewable vbn)
	{
		// First see if it was loaded.
		if (map == null || !map.contains(vbn)) 
		{
			return false;
		}
		try{
			// Any lookup or cast failure is reported as not selected.
			String key = (String) map.get(vbn);
			return jtViewer.isSelected(key);
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * Blanks the viewer and loads the parts of the current selection.
	 */
	@Override
	public void showSelected()
	{
		// The work is queued on the session, so the null checks inside run when the operation
		// executes, not when it is queued.
		AbstractAIFSession aifsession = application.getSession();
		Registry registry = Registry.getRegistry(this);
		aifsession.queueOperation(new AbstractAIFOperation(registry.getString("loadingGraphics") ) {
							 public void executeOperation() throws Exception
							{
								if (jtViewer == null || map == null)
									return;
								
								// Remember whether search result lines are displayed, then reset the flag.
								boolean isDisplaySearchResultBOMLines = false;
								if (absVbTreeTable instanceof BOMTreeTable)
									isDisplaySearchResultBOMLines = ((BOMTreeTable) absVbTreeTable).isDisplaySearchResultBOMLines();
								
								((BOMTreeTable)absVbTreeTable).setDisplaySearchResultBOMLines(false);
								
								blankAll();
								
								// Get the list of ViewableNodes currently selected in the viewer
								ViewerSelectionModel[] vsms = getViewerSelectionModel();
								for (ViewerSelectionModel vsm: vsms) {			
									if (vsm==null) 
										continue;
									Set<Viewable> selectedViewableSet = vsm.getSelectedObjectsWithPackLines();
                                    List<Viewable> moveables = new ArrayList<Viewable>();
								    List<AbstractViewableNode> expandedBOMLineList = new ArrayList<AbstractViewableNode>();
                                    for(Viewable v: selectedViewableSet)
								    {
                                    	moveables.add(v);
								    	// Viewables that are not AbstractViewableNodes stay in the
								    	// list unchanged. The first one that is not UG geometry is
								    	// removed and ends the loop, so later viewables of this
								    	// model are not added.
								    	if (!(v instanceof AbstractViewableNode))
								    		continue;
								    	else if (!((AbstractViewableNode) v).isUGGeometryNode()) {
								    		moveables.remove(v);
								    		break;
								    	}
						                
								        // Outside search result mode this call does nothing, and
								        // the selection is loaded as it stands.
								        sortViewableNode(isDisplaySearchResultBOMLines, moveables, expandedBOMLineList, v);
								    }
                                    
                                    // Support for Search Results BOMLine nodes
                                    if (isDisplaySearchResultBOMLines) {
								        expandedBOMLines(moveables, expandedBOMLineList);
								    	
								    	loadViewableNodesToViewer(new HashSet<Viewable>(moveables), true, false, true);
								    } else if (absVbTreeTable instanceof BOMTreeTable) {
								        ((BOMTreeTable)absVbTreeTable).loadPartsViaThreadLoader(moveables.toArray(new Viewable[moveables.size()]));
								    }
                                    
								    // Mark the selected end items if applicable!
                                    markSuppressedEndItems();
								}
							}
						}
				);
	}
	
    private void loadAllChildren(AbstractViewableNode topNode)
    {
        Iterator it = topNode.allChildrenIterator(false);
        List<AbstractViewableNode> moveables = new ArrayList<AbstractViewableNode>();
        while (it.hasNext())
        {
            TreeTableNode n = (TreeTableNode) it.next();
            if (n instanceof BOMLineNode)
            {
                BOMLineNode blNode = (BOMLineNode) n;
                
                // End items are the exception.
                if (BOMEndItemStateUtil.getEndItemState(blNode.getBOMLine()) == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem)
                {
                	// End items are not descended into. Those whose children are not loaded yet
                	// are gathered and loaded in one thread loader call per level.
                	if (!blNode.areChildrenLoaded())
                		moveables.add(blNode);
                }
                else
                    loadAllChildren(blNode);
            }
        }
        
        if (absVbTreeTable instanceof BOMTreeTable && moveables.size() > 0)
		{
			((BOMTreeTable)absVbTreeTable).loadPartsViaThreadLoader(moveables.toArray(new Viewable[moveables.size()]));
		}
    }
    
    private void sortViewableNode(boolean isDisplaySearchResultBOMLines, List<Viewable> moveables, List<AbstractViewableNode> expandedBOMLineList, Viewable v)
    {
        if (!isDisplaySearchResultBOMLines) return;
        AbstractViewableNode topNode = null;
        if (v instanceof AbstractViewableNode)
            topNode = (AbstractViewableNode)v;
        
        // The cast needs v to be an AbstractViewableNode, which the caller ensures before calling.
        boolean isEndItem = BOMEndItemStateUtil.getEndItemState(((AbstractViewableNode)v).getBOMLine()) == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem ? true : false;
        // The tree root never takes the first two branches, even when it is an end item.
        boolean isNotRootNode = v == absVbTreeTable.getRootNode_2() ? false : true;
        boolean areChildrenLoaded = topNode != null ? topNode.areChildrenLoaded() : true;
        // An end item with loaded children adds its descendants now. One without loaded children
        // is deferred so that all such lines are loaded together in expandedBOMLines.
        if (isEndItem && isNotRootNode && areChildrenLoaded)
            moveables.addAll(listAllChildren(topNode));
        else if (isEndItem && isNotRootNode) 
            expandedBOMLineList.add(topNode);
        else
        {
            // Other lines load their children first, stopping at end items, then add all their
            // descendants.
            loadAllChildren(topNode);
            moveables.addAll(listAllChildren(topNode));
        }
    }
    
    private void expandedBOMLines(List<Viewable> moveables, List<AbstractViewableNode> expandedBOMLineList)
    {
        if (absVbTreeTable instanceof BOMTreeTable &&
                expandedBOMLineList.size() > 0)
        {
            ((BOMTreeTable)absVbTreeTable).loadPartsViaThreadLoader(expandedBOMLineList.toArray(new Viewable[expandedBOMLineList.size()]));
            
            for (AbstractViewableNode node : expandedBOMLineList)
            {
                moveables.addAll(listAllChildren(node));
            }
        }
    }
	
	/**
	 * Return an array of AbstractViewableNodes representing selected items.
	 */
	@Override
	public Viewable[] getSelected() {
		ArrayList<Viewable> list = new ArrayList<Viewable>();
		if (jtViewer == null || map == null) {
			// Without a viewer or map, and when the viewer reports no names, an empty array is
			// returned.
			return list.toArray(new Viewable[list.size()]);
		}

		String[] objList = jtViewer.getSelectdObjectNames();
		if(objList == null)
			return new Viewable[0];
		
		ArrayList<String> nameList = new ArrayList<String>();
		for (String objName : objList)
		{
			Viewable rv = getRelatedViewable(objName);
			if (rv instanceof AbstractViewableNode)
			{
				if (((AbstractViewableNode)rv).isLeaf())
					nameList.add(objName);
				else
				{
					// Assemblies and names with no related node are expanded to their child part
					// names.
					jtViewer.getAllChildrenNames(objName, nameList);
				}
			}
			else
				jtViewer.getAllChildrenNames(objName, nameList);
		}
			
		for (String part : nameList) {

            Viewable node = getRelatedViewable(part);
            // Duplicates are dropped, keeping the order of first occurrence.
            if (node != null && !list.contains(node) ){
            	// Add the viewable
            	list.add(node);
            }
        }

		return list.toArray(new Viewable[list.size()]);
	}
	
    public Viewable getSelectedPMIViewable()
    {
        if ((selectionModel == null) || (selectionModel.length <= 0)) return null;

        for (int i = 0; i < selectionModel.length; i++)
        {
            if (selectionModel[i] == null) continue;

            // This returns the first viewable of the first non-null selection model. Which one
            // comes first follows the set's iteration order.
            Iterator it = selectionModel[i].getSelectedObjectsWithPackLines().iterator();
            if (it.hasNext())
            {
                Viewable vb = (Viewable)it.next();
                return vb;
            }
        }
        return null;
    }
}
