package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOPLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.pse.common.AlternativeScopeBOMUtil;
import com.teamcenter.rac.pse.common.BOMEndItemStateUtil;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.SubSolidLineNode;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.tree.ExpandVetoException;

import org.apache.log4j.Logger;

/**
 * An operation class that expand a selected node.
 * 
 */
public class ExpandBelowOperation extends AbstractAIFOperation
{
    private static final Logger logger = Logger.getLogger(ExpandBelowOperation.class);
    protected static final Registry registry = Registry.getRegistry(ExpandBelowOperation.class);
    private AbstractViewableTreeTable m_treeTable;
    private TreeTableNode m_node;
    private String m_property;
    protected int m_expandToDepth = 1;
    protected boolean m_collapseToDepth = false;
    private int m_maxBatchSize = -1;
    
    // The maximum number of lines that will be expanded in a single service call.
    // The call will split the list of parents into batches with totals that do not exceed this amount.
    // If a single parent has more than this number of children, it will still be expanded in one call to guarantee successful expansion.
    private static final int m_maxLinesToExpand = 20000;
    private Set<String> m_tcpropsToCache;
    private boolean m_isBOPStructureExpanding = false;

    /**
     * Constructor for ExpandBelowOperation.
     * 
     * @param tablePanel
     *            is the table panel
     * @param all
     *            if true expandall, if false expand only selected node
     */
    public ExpandBelowOperation(AbstractViewableTreeTable tablePanel, boolean all)
    {
        this(tablePanel, null, all);
        setStartMessage(registry.getString("expansionString") + " ");
    }
    
   /**
    * Constructor for expanding below to specified depth, collapsing deeper levels
    * 
    * @param tablePanel
    *            the table panel to expand
    * @param expandToDepth
    *            number of levels to expand to.  1 is just selected node,
    *            2 is selected node and children, etc.
    */
    public ExpandBelowOperation(AbstractViewableTreeTable tablePanel, int expandToDepth, boolean collapseToDepth)
    {
        this(tablePanel, null, expandToDepth, collapseToDepth);
        setStartMessage(registry.getString("expansionString") + " ");
    }

    /**
     * Constructor for ExpandBelowOperation.
     * 
     * @param tablePanel
     *            is the table panel
     */
    public ExpandBelowOperation(AbstractViewableTreeTable tablePanel)
    {
        this(tablePanel, null, true);
        setStartMessage(registry.getString("expansionString") + " ");
    }

    /**
     * Constructor for ExpandBelowOperation.
     * 
     * @param tablePanel
     *            is the table panel
     * @param node
     *            is the tree table node
     */
    public ExpandBelowOperation(AbstractViewableTreeTable tablePanel, TreeTableNode node)
    {
        this(tablePanel, node, true);
        this.m_treeTable = tablePanel;
        this.m_node = node;
    }

    /**
     * Constructor for ExpandBelowOperation.
     * 
     * @param tablePanel
     *            is the table panel
     * @param node
     *            is the tree table node
     * @param all
     *            if true expandall, if false expand only selected node
     */
    public ExpandBelowOperation(AbstractViewableTreeTable tablePanel, TreeTableNode node, boolean all)
    {
        // all=true maps to depth -1, which means full depth. all=false maps to depth 1, which
        // expands only the given node.
        this(tablePanel, node, all ? -1 : 1, false);
    }

    /**
     * Constructor for ExpandBelowOperation.
     * 
     * @param tablePanel
     *            is the table panel
     * @param node
     *            is the tree table node
     * @param expandToDepth
     *            Number of levels to expand down to.  If -1, expand to full depth.
     *            1 is just selected node, 2 is selected node and children, etc.
     * @param collapseDeeperNodes
     *            set to true if all node levels in the subtree except the nth level are to be collapsed
     */
    public ExpandBelowOperation(AbstractViewableTreeTable tablePanel, TreeTableNode node, int expandToDepth, boolean collapseDeeperNodes)
    {
        this.m_treeTable = tablePanel;
        this.m_node = node;
        m_expandToDepth = expandToDepth;
        m_collapseToDepth = collapseDeeperNodes;
        m_property = m_treeTable.getTreeTableModel().getTreeProperty();
        m_maxBatchSize = getMaxBatchSize();
    }

    /**
     * Returns the BOM Table.
     * 
     * 
     * @return AbstractViewableTreeTable
     */
    protected AbstractViewableTreeTable getTreeTable()
    {
        return this.m_treeTable;
    }

    /**
     * 
     * Do the operation.
     */
    public void executeOperation() throws Exception
    {
        // Property loading is switched off for the whole run. The finally block switches it back
        // on even when expansion aborts or throws.
        BOMLineNode.setPropertyLoading(false);
        try
        {
            // The collapse mode walks each node separately with expandBelow. Otherwise all
            // selected nodes are expanded together one level at a time, with batched service
            // calls.
            if (m_collapseToDepth)
            {
                if (m_node == null)
                {
                    TreeTableNode[] nodes = m_treeTable.getSelectedNodes();
                    for (int i = 0, nlen = nodes.length; i < nlen; i++)
                    {
                        if (!expandBelow(nodes[i]))
                        {
                            // A veto or abort on one selected node stops the remaining selected
                            // nodes too.
                            break;
                        }
                    }
                }
                else
                {            
                    expandBelow(m_node);
                }
            }
            else
            {
                List<TreeTableNode> nodes = new ArrayList<TreeTableNode>();
                if (m_node == null)
                {
                    TreeTableNode[] selectedNodes = m_treeTable.getSelectedNodes();
                    for (TreeTableNode node : selectedNodes)
                    {
                        nodes.add(node);
                    }
                }
                else
                {
                    nodes.add(m_node);
                }
                // level is initially 0 because when the method is called the nodes have not been expanded yet
                // so their level is one lower than they actually are
                if (nodes.size() > 0)
                {
                    expandOneLevel(nodes, 0);
                }
            }
        }
        finally
        {
            BOMLineNode.setPropertyLoading(true);
        }

    }

    /**
     * Does the actual expansion.
     * 
     * 
     * @param node
     *            is the tree table node
     */
    private boolean expandBelow(TreeTableNode node)
    {
        // Breadth-first walk. The start node has depth 0. Its children are queued only while depth
        // + 1 is below m_expandToDepth.
        LinkedList<NodeToExpand> queue = new LinkedList<NodeToExpand>();
        boolean rc = true;

        if (m_expandToDepth != 0) // Nothing to expand when the depth is 0
        {
            queue.add(new NodeToExpand(node, 0));
        }

        // loop until queue empty
        while (!queue.isEmpty())
        {
            // if abort requested, abort!!
            if (isAbortRequested())
            {
                return false;
            }
            NodeToExpand nodeToExpand = queue.removeFirst();
            TreeTableNode curNode = nodeToExpand.treeTableNode;
            int depth = nodeToExpand.depth;
            if (!curNode.isLeaf())
            {
                if (!m_treeTable.isExpanded(curNode))
                {
                    m_treeTable.getSession().setStatus(getStartMessage() + curNode.getProperty(m_property));
                    try
                    {
                        curNode.willExpand();
                    }
                    catch (ExpandVetoException e)
                    {
                        // A vetoed expansion ends the whole walk, not just this branch.
                        return false;
                    }

                    // query each child's leaf state before the node is expanded
                    for (int i = curNode.getChildCount() - 1; i >= 0; i--)
                    {
                        ((TreeTableNode) curNode.getChildAt(i)).isLeaf();
                    }
                    m_treeTable.expandNode(curNode);
                }
                if (curNode instanceof BOMLineNode)
                {
                    final TreeTableNode node1 = curNode;
                    try
                    {
                        Utilities.invokeNow(new Runnable()
                        {
                            public void run()
                            {
                                ((BOMLineNode) node1).expandFully();
                            }
                        });

                    }
                    catch (Exception e)
                    {
                        MessageBox.post(e);
                    }

                }
            }

            // Determine what children, if any, are to be expanded

            // If at or beyond max level to expand
            if (m_expandToDepth >= 0 && m_expandToDepth <= depth + 1)
            {
                if (m_collapseToDepth) // If we should collapse deeper levels
                {
                    // For each child of the current node
                    for (Iterator itr = curNode.childIterator(); itr.hasNext();)
                    {
                        TreeTableNode child = (TreeTableNode) itr.next();
                        // Collapse node
                        child.collapseNode();
                        
                    }
                }
            }
            else // We are not at maximum level for expansion.  
            {
                TreeTableNode child;
                for (Iterator itr = curNode.childIterator(); itr.hasNext();)
                {
                    child = (TreeTableNode) itr.next();
                    if (child instanceof BOMLineNode)
                    {
                        // Only children that report isExpandOnExpandBelow are walked further.
                        // Other node types are never queued.
                        if (((BOMLineNode) child).isExpandOnExpandBelow())
                        {
                            queue.addLast(new NodeToExpand(child, depth + 1));
                        }
                    }
                    else if (child instanceof SubSolidLineNode)
                    {
                        if (((SubSolidLineNode) child).isExpandOnExpandBelow())
                        {
                            queue.addLast(new NodeToExpand(child, depth + 1));
                        }
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Recursive call that will expand whatever nodes it is sent one structure level at a time, to a maximum depth of m_expandToDepth
     * This saves repeated calls to expandBelow with one node at a time and reduces the number of calls to the database.
     * @param nodes - The nodes to be expanded
     * @param level the level at which the nodes to be expanded lie.  The top node has level 0, the node's children have level 1, etc.
     * @return - whether expansion succeeded
     */
    protected boolean expandOneLevel(List<TreeTableNode> nodes, int level)
    {
        // The level count starts at 0. With m_expandToDepth 1, only the passed nodes are expanded,
        // and the next call at level 1 returns at once.
        if (nodes.isEmpty() || (m_expandToDepth >= 0 && level >= m_expandToDepth))
        {
            return true;
        }

        // Skip a single top line that has an alternative scope view
        if (nodes.size() == 1)
        {
            TreeTableNode firstNode = nodes.get(0);
            if (firstNode instanceof BOMLineNode)
            {
                BOMLineNode blNode = (BOMLineNode) firstNode;
                TCComponentBOMLine line = blNode.getBOMLine();
                try
                {
                    //If the node represents the top line of an alternative scope, it is not expanded further.
                    if (line.parent() == null && AlternativeScopeBOMUtil.hasAlternativeScopeView(blNode))
                    {
                        return true;
                    }
                }
                catch (TCException e)
                {
                    Logger.getLogger(ExpandBelowOperation.class).error(e.getLocalizedMessage(),e);
                }
            }

        }
        List<BOMLineNode> bomLineNodes = new ArrayList<BOMLineNode>();
        List<TCComponentBOMLine> childrenToLoad = new ArrayList<TCComponentBOMLine>();
        for(TreeTableNode ttn: nodes){
            if(ttn instanceof BOMLineNode){
                BOMLineNode nodeToExpand = (BOMLineNode)ttn;
                BOMEndItemStateUtil.BOMEndItemStateEnum endItemState = BOMEndItemStateUtil.BOMEndItemStateEnum.NotAnEndItem;
                // If node is expandable and not an EndItem gather its children to load
                if (!nodeToExpand.isLeaf() && BOMEndItemStateUtil.getEndItemState(nodeToExpand.getBOMLine()) != BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem)
                {
                    if (!nodeToExpand.areChildrenLoaded())
                    {
                        // MRO nodes load their children directly. All other unloaded parents are
                        // collected so their children load through batched service calls.
                        if(!nodeToExpand.isMRONode()) {
                            childrenToLoad.add(nodeToExpand.getComponent());
                        } else {
                            nodeToExpand.loadChildren();
                        }
                    }
                    bomLineNodes.add(nodeToExpand);
                }
            }
            else if (!expandBelow(ttn))
            {
                return false;
            }
        }

        String statusMessage = registry.getString("expandingLevel") + " " + level;


        // expand all children of the parents in minimal amount of calls
        // and get loaded result
        List<TCComponentBOMLine[]> batches = createBOMLineArrays(childrenToLoad);
        Set<Object> loaded = new HashSet<Object>(childrenToLoad.size());
        try
        {
            // The property set is built only once per operation, on the first level. Whether this
            // is a BOP structure is decided from the first BOM line of that level.
            if (m_tcpropsToCache == null)
            {
                m_tcpropsToCache = new HashSet<String>();
                Collections.addAll(m_tcpropsToCache, TCComponentBOMLine.propsToCache);
                String propertiesToCache = registry.getString("tcpropertesToCache");
                Collections.addAll(m_tcpropsToCache, propertiesToCache.split(","));
                
                // Adding additional bop properties to cache
                if(bomLineNodes.size() > 0 && bomLineNodes.get(0).getBOMLine() instanceof TCComponentBOPLine)
                {
                    m_isBOPStructureExpanding = true;
                    String propertiesToCache1 = registry.getString("tcBOPPropertiesToCache");
                    Collections.addAll(m_tcpropsToCache, propertiesToCache1.split(","));
                }
            }
            // Setting the RAC application's user preference supplied property filter
            if (m_isBOPStructureExpanding) 
            {
                // The property filter is set statically on TCComponent for the duration of the
                // batch calls. The finally block clears it on every exit, including abort and
                // error.
                TCComponent.setTCPropertyFilter(TCComponentBOPLine.class,m_tcpropsToCache);
            }
            else
            {
                TCComponent.setTCPropertyFilter(TCComponentBOMLine.class,m_tcpropsToCache);
            }

            int current = 1;
            int total = batches.size();
            for (TCComponentBOMLine[] batch : batches)
            {
                if (isAbortRequested())
                {
                    return false;
                }
                String batchText = statusMessage;
                // The batch counter is shown only when the level needs more than one call, for
                // example "(batch 2/5)".
                if (total > 1)
                {
                    batchText += " (" + registry.getString("batch") + " " + (current++) + "/" + total + ")";
                }
                m_treeTable.getSession().setStatus(batchText);
                TcBOMService.expandOneLevel(m_treeTable.getSession(), batch);

                for (TCComponentBOMLine component : batch)
                {
                    loaded.add(component.getChildren());
                }
            }
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(),e);
            MessageBox.post(e);
            return false;
        }
        finally
        {
            // Unsetting the user preference supplied property filter
            TCComponent.setTCPropertyFilter(null, null);
        }

        // Iterate over parents loading their children and storing childrens
        // children in the next level's list to expand
        List<TreeTableNode> nodeChildren = new ArrayList<TreeTableNode>();
        for (TreeTableNode parent : bomLineNodes)
        {
            boolean isExpand = false;
            if(m_treeTable.isExpanded(parent)) isExpand = true;

            if(!isExpand){
                try
                {
                    // A vetoed parent that does not need expansion is skipped. A veto on one that
                    // does need it stops the whole expansion.
                    if(!((BOMLineNode)parent).checkIfNodeRequiresExpansion())
                        ((BOMLineNode)parent).willExpand(false);
                    else
                        ((BOMLineNode)parent).willExpand(true);
                }
                catch (ExpandVetoException e)
                {
                    if(!((BOMLineNode)parent).checkIfNodeRequiresExpansion()) continue;
                    return false;
                }
            }

            if(!isExpand){
                m_treeTable.expandNode(parent);
            }
            
            final TreeTableNode parent1 = parent;
            try
            {
                Utilities.invokeNow(new Runnable()
                {
                    public void run()
                    {
                        // expand parent manually
                        ((BOMLineNode) parent1).expandFully(true);
                    }
                });
            }
            catch (Exception e)
            {
                // A failure of the full expansion of one parent aborts every remaining level.
                logger.error(e.getLocalizedMessage(),e);
                MessageBox.post(e);
                return false;
            }

            // Assemble set of children to be expanded in next iteration
            for (Iterator itr = parent.childIterator(); itr.hasNext();)
            {
                TreeTableNode child = (TreeTableNode) itr.next();
                // Non-BOM-line children are always carried to the next level. BOM-line children
                // are carried only if isExpandOnExpandBelow. Each carried child's leaf state is
                // queried as it is gathered.
                if (child instanceof BOMLineNode)
                {
                    if (((BOMLineNode) child).isExpandOnExpandBelow())
                    {
                        nodeChildren.add(child);
                        child.isLeaf();
                    }
                }
                else
                {
                    nodeChildren.add(child);
                    child.isLeaf();
                }
            }

        }

        // expand children for next level
        if (!expandOneLevel(nodeChildren, level + 1))
        {
            return false;
        }
        
        loaded.clear();
        return true;
    }
    
    private int getMaxBatchSize()
    {
        // Read from the RAC_expand_below_batch_size preference. The default is -1, and any value
        // at or below 0 means parents are split by child line count only.
        return m_treeTable.getSession().getPreferenceService().getInt(0, "RAC_expand_below_batch_size", -1);
    }

    /**
     * Since in a single server call a maximum number of child lines can be expanded, the list of nodes to be expanded is split into batches of a 
     * total child line count that can be expanded in one service call.  This does not apply if the maximum batch size preference is set, as the whole list will be 
     * sent if it is less than the batch size and otherwise sent in batches of the maximum number of lines.
     * @param childrenToLoad - The list of children that need to be expanded at the current level.  The service only orders one level of children.
     * @return - A list of arrays of children.  The next level of children is expanded by expanding all the children at each index in each array
     * of the list of arrays.  The split is done in this way in order to loop through the arrays as a batch rather than loop through them repeatedly.
     */
    private List<TCComponentBOMLine[]> createBOMLineArrays(List<TCComponentBOMLine> childrenToLoad)
    {
        List<TCComponentBOMLine[]> batches = new ArrayList<TCComponentBOMLine[]>();

        if (!childrenToLoad.isEmpty())
        {
            if (m_maxBatchSize > 0)
            {
                //The maximum number of lines to expand in one batch is determined by a preference.  
                //The simplest case is to just send it all the children to be expanded in batches as long as they're less than the preference size.
                for (int currentIndex = 0; currentIndex < childrenToLoad.size(); ) // Iterate by childrenInBatch.size() after each iteration
                {
                    int currentBatchSize = childrenToLoad.size() - currentIndex;
                    if (m_maxBatchSize < currentBatchSize)
                    {
                        currentBatchSize = m_maxBatchSize;
                    }
                    batches.addAll(createBOMLineArraysFromChildCount(childrenToLoad.subList(currentIndex, currentIndex + currentBatchSize)));
                    currentIndex += currentBatchSize;
                }
            }
            else
            {
                batches.addAll(createBOMLineArraysFromChildCount(childrenToLoad));
            }
        }
        return batches;
    }

    /**
     * Attempts to limit the total size of the service call batches to a certain number.  This is the maximum number of lines that will be expanded in a service call.  If is possible that a single
     * batch will exceed this maximum line count if a single parent has too many lines.
     * @param toExpand - The parents whose children need to be expanded.
     * @return The arrays of parents for the service call in between <= m_maxLinesToExpand structure lines 
     */
    private List<TCComponentBOMLine[]> createBOMLineArraysFromChildCount(List<TCComponentBOMLine> toExpand)
    {
        List<TCComponentBOMLine[]> result = new ArrayList<TCComponentBOMLine[]>();
        int lineCounts[] = new int[toExpand.size()];
        
        //Retrieve and cache the line counts for each of the parents
        for (int idx = 0; idx < toExpand.size(); idx++)
        {
            try
            {
                lineCounts[idx] = getChildCount(toExpand.get(idx));
            }
            catch (TCException e)
            {
                Logger.getLogger(ExpandBelowOperation.class).error(e.getLocalizedMessage(),e);
            }
        }

        int idx = 0;
        List<TCComponentBOMLine> subList = new ArrayList<TCComponentBOMLine>();
        while (idx < toExpand.size())
        {
            int lineCount = 0;
            //Continue adding parents to the batch list as long as they aren't the first parents in their batch and would not cause the total line count to exceed the maximum line count.
            while (idx != toExpand.size() && (lineCount == 0 || lineCount + lineCounts[idx] <= m_maxLinesToExpand))
            {
                lineCount += lineCounts[idx];
                subList.add(toExpand.get(idx));
                idx++;
            }
            result.add(subList.toArray(new TCComponentBOMLine[subList.size()]));
            subList.clear();
        }
        return result;
    }

    /**
     * Retrieves the line count for a given BOMLine.
     * @param toExpand - The line whose line count will be retrieved
     * @return The line count
     */
    private int getChildCount(TCComponentBOMLine toExpand) throws TCException
    {
        String lineCountString = toExpand.getProperty("bl_quick_num_children");
        // A missing or empty bl_quick_num_children falls back to getChildrenCount on the line.
        if (lineCountString == null || lineCountString.isEmpty())
        {
            return toExpand.getChildrenCount();
        }
        else
        {
            return Integer.parseInt(lineCountString);
        }
    }

    /**
     * Data class combining a node to be expanded with
     * the number of levels away from the selected node it is.
     */
    private class NodeToExpand
    {
        private TreeTableNode treeTableNode;
        private int depth;
        
        
        private NodeToExpand(TreeTableNode treeTableNode, int depth)
        {
            super();
            this.treeTableNode = treeTableNode;
            this.depth = depth;
        }

     
        
        
    }

}
