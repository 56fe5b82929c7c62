/*
 * Indents the selected rows of the schedule tree so that they become children of the row just
 * above the first selected task. executeOperation takes the tree table and tree from the running
 * schedule view, sets the static isIndent flag and runs handleIndent. handleIndent cleans the
 * selection with validateSelections, checks the starting task and its destination, and refuses a
 * move in which a selected task has the destination as a predecessor. It then calls moveTasks,
 * which builds one move request per node and posts a runnable to the Swing thread; that runnable
 * sends the requests through MoveTasksRunner and calls moveAllSelTask to fire ParentChangeEvents.
 * The static fields are shared by all instances, and moveTasks also has a branch for when isIndent
 * is false.
 */
package com.teamcenter.rac.schedule.commands.indenttask;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ParentChangeEvent;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.outdenttask.OutdentTaskOperation;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.MoveTasksRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class IndentTaskOperation extends AbstractAIFOperation
{
    /**
     * Static, although executeOperation assigns it through this, so findExpanded and handleIndent
     * read whichever tree table the latest operation stored.
     */
    static ScheduleTreeTable treeTable;

    /**
     * Registry object for externalization Strings .
     */
    Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
    
    
    /**
     * Marks the current move as an indentation.
     */
    public static boolean	isIndent = false;
    /**
     * Holds the result of validateSelections' continuity check, taken after any reversal.
     * handleIndent stops when it is false.
     */
    private static boolean  isValidateSelections = false;

    private JTree tree = null;

    private ScheduleViewApplicationPanel schAppPanel = null;
    /**
     * Holds the selected nodes that validateSelections keeps after dropping those under another
     * selected node, possibly in reversed order. handleIndent, findExpanded and getFirstTaskNode
     * all read it, so validateSelections must run first.
     */
    private Vector allElements = null; 

    /**
     * moveTasks fills its own copies of these lists, and its deferred runnable stores them here on
     * the Swing thread just before moveAllSelTask reads them. The
     * last four get one entry per selected node, in the same order. resultList gets an entry only
     * for a queued request.
     */
    static ArrayList resultList = null;
    static ArrayList<TCComponentScheduleTask> selTasks = null;
    static ArrayList<TCComponent> allOldParents = null;
    static ArrayList<TCComponent> allNewSiblings = null;
    static ArrayList<TCComponent> newParentNodes = null;

    private static final Logger logger = Logger.getLogger(IndentTaskOperation.class);
    

    /**
     * Set in handleIndent for the current schedule and used only to look up predecessors in the
     * circular-dependency check.
     */
    private RACInterface rIfc = null;
    private TCSession tcSession = null;
    private TCComponent schedule = null;
    /**
     * Set by validateSelectedNode and read by validateDestinationNode, so the first of those calls
     * must come before the second.
     */
    private boolean sourceInProjectTreeState;

    /**
     * Operation for Indenting previously selected elements inside the JTree.
     * Queues a row number update when the indentation succeeded.
     * @exception Exception
     */
    public void executeOperation() throws Exception
    {
        boolean bSuccess = false;
        TCSession session = (TCSession)getSession();
        // Without a running schedule view nothing is done and bSuccess stays false, so no
        // row-number operation is queued.
        if (ScheduleViewApplication.getApplication() != null)
        {
            schAppPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication()
                    .getApplicationPanel();
            this.treeTable = schAppPanel.getTreeTable();
            if (this.treeTable != null)
            {
                this.tree = this.treeTable.getTree();
            }
            if (this.tree != null)
            {
                // moveTasks is static and reads this flag to choose its indent branch, so the flag
                // has to be set before handleIndent reaches it.
                isIndent = true;
                bSuccess = handleIndent();
            }
        }
        
        if(bSuccess)
        {
            // The row-number operation is queued right away, while the server move runs later in
            // the runnable that moveTasks posts to the Swing thread.
            session.queueOperation(schAppPanel.createNewRowNumOp(session));
        }
            
    }
    
    /**
     * Fills the given node array from the vector and collects the expanded
     * descendants of each node into the tree table's path vector.
	 * @param vector
	 * @param treeNode
	 * @param tree
	 * @return boolean - always true
     */
	public boolean findExpanded(Vector vector, DefaultMutableTreeNode[] treeNode, JTree tree) {
		// The path vector starts empty on each call; the loop then refills it from getPathVector
		// and appends every expanded path found under a selected node.
		treeTable.pathVector = new Vector<>();
		for (int i = 0; i < vector.size(); i++) {
			// treeNode needs at least vector.size() slots; handleIndent sizes it from the
			// validated paths, which number one per element of allElements.
			treeNode[i] = (DefaultMutableTreeNode) vector.get(i);
			TreePath expanded = null;
			Enumeration expandedEnum = null;
			InterfaceAIFComponent component = (InterfaceAIFComponent) treeNode[i].getUserObject();
			// The node is looked up again in the tree table by its user object, so its current
			// tree path is used rather than the selection path.
			TreePath path = treeTable.findNode(component).getTreePath();
			if (path != null && tree.isExpanded(path)) {
				expandedEnum = tree.getExpandedDescendants(path);
				if (expandedEnum != null) {
					while (expandedEnum.hasMoreElements()) {
						expanded = (TreePath) expandedEnum.nextElement();
						treeTable.pathVector = treeTable.getPathVector();
						if (treeTable.pathVector != null) {
							treeTable.pathVector.addElement((DefaultMutableTreeNode) expanded.getLastPathComponent());
						}

					}
				}
			}
		}
		return true;
	}
	
	
    /**
     * Establishing Indentation of elements. Returns true if the elements are
     * moved properly and false otherwise
     * 
     * @return boolean det whether the indentation has been performed properly
     */
	private boolean handleIndent()
	{
		final JTree tree = this.tree;

		TreePath[] selnPaths = this.treeTable.getSelectedTreePaths();
		tcSession = (TCSession) getSession();
		schedule = schAppPanel.getCurrentProject();
		rIfc = RACInterfaceFactory.singleton().getRACInterface(tcSession, schedule);

		if (selnPaths == null)
		{
			return false;
		}

		// validateSelections returns an empty array for a non-continuous selection and records the
		// outcome in isValidateSelections, which is tested here instead of the returned length.
		selnPaths = validateSelections(selnPaths);
		if (!isValidateSelections)
		{
			return false;
		}

		DefaultMutableTreeNode[] selNodes = new DefaultMutableTreeNode[selnPaths.length];

		// When OutdentTaskOperation.isScheduleSummaryTask reports true, a modal warning is shown
		// and nothing is moved.
		boolean isScheduleSummaryTask = OutdentTaskOperation.isScheduleSummaryTask(allElements,selNodes);
		if(isScheduleSummaryTask)
		{
			MessageBox mgrBox = new MessageBox(reg.getString("indent.SEL_SCHED_SUMMARY_TASK_TYPE"),
			          reg.getString("warningMSB.TITLE"), 1);
			mgrBox.setModal(true);
            mgrBox.setVisible(true);
            return false;
		}
		
		// Fills selNodes in the order of allElements; the boolean result is not used.
		findExpanded(allElements, selNodes, tree);

		int selPathsCount = selNodes.length;
		// An empty node array stops the operation here; any other count takes the default path.
		switch (selPathsCount)
		{
		case 0:
			return false;
		default:
			DefaultMutableTreeNode commonParent = null;
			DefaultMutableTreeNode selNode = null;
			
			// With several selected siblings, getFirstTaskNode picks the one whose next sibling is
			// selected and whose previous sibling is not. For children A, B, C, D of P with B, C
			// and D selected, B is picked and its previous sibling A becomes the new parent.
			if( allElements.size() == 1 )
				selNode = (DefaultMutableTreeNode) allElements.elementAt(0);
			else
				selNode = getFirstTaskNode(allElements);
			
			// validateSelectedNode must run before validateDestinationNode because it sets
			// sourceInProjectTreeState.
			boolean isValidSelNode = validateSelectedNode(selNode);
			if (!isValidSelNode)
			{
				return false;
			}

			if (selNode != null)
			{
				// The destination is the sibling just above the first selected task. For the first
				// child of a parent it is null, and validateDestinationNode rejects it.
				DefaultMutableTreeNode prevSibling = selNode.getPreviousSibling();

				if (!validateDestinationNode(prevSibling))
				{
					MessageBox mgrBox = new MessageBox(reg.getString("indent.MSG"),
							reg.getString("warningMSB.TITLE "), 4);

					mgrBox.setModal(true);
					mgrBox.setVisible(true);
					return false;
				}
				((ScheduleTreeLine) prevSibling).setStructureIsVisited(true);
				try
				{
					Boolean doMoveTasks = true;
					Object comObject = null;
					Collection predecessors = null;

					// A selected task must not depend on its new parent.
					for (int i = 0; i < allElements.size(); i++)
					{
						DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) allElements.elementAt(i);
						comObject = tempNode.getUserObject();
						predecessors = this.rIfc.getPredecessorDependencies((TCComponent) comObject);
						if (predecessors != null)
						{
							Iterator itr = predecessors.iterator();
							TCComponentTaskDependency taskDepnd = null;
							while (itr.hasNext())
							{
								taskDepnd = (TCComponentTaskDependency) itr.next();
								if (TaskHelper.getTaskForDependency(taskDepnd).equals(prevSibling.getUserObject()))
								{
									doMoveTasks = false;
								}
							}
						}
					}
					if (doMoveTasks.booleanValue())
					{
						// commonParent is never assigned, so it is null here, and no message box
						// is passed. true is returned as soon as moveTasks returns, which is
						// before the queued server move runs, and also when moveTasks has posted a
						// warning and stopped.
						moveTasks(tree, selNodes, commonParent, prevSibling, null);
						return true;
					}
					else
					{
						MessageBox mgrBox = new MessageBox(reg.getString("indent.MsgCircularDep"),
								reg.getString("warningMSB.TITLE "), 4);

						mgrBox.setModal(true);
						mgrBox.setVisible(true);
						return false;
					}

				}
				catch (Exception e)
				{
					// A failure in the dependency check or in moveTasks is logged and shown, and
					// returns false, so no row-number update is queued.
					logger.error("Exception::handleIndent", e);
					MessageBox.post(e);
					return false;
				}
			}
			return true;
		}
	}
       
    /**
     * Checks that the selected node holds a schedule task and records whether
     * its root node is a schedule.
     * 
	 * @param selectedNode
	 */
    protected boolean validateSelectedNode(DefaultMutableTreeNode selectedNode)
    {
    	// A null node, for example when getFirstTaskNode found no starting node, or a node that
    	// does not hold a schedule task, is refused with a modal warning.
    	if( selectedNode == null || !(selectedNode.getUserObject() instanceof TCComponentScheduleTask) )
    	{
    		MessageBox mgrBox = new MessageBox(reg.getString("indent.MSG"),
    				reg.getString("warningMSB.TITLE "), 1);
    		
    		mgrBox.setModal(true);
    		mgrBox.setVisible(true);
    		return false;
    	}
    	
    	sourceInProjectTreeState = false;
        // The walk starts at the parent and goes up to the root. The flag becomes true only for an
        // ancestor that holds a TCComponentSchedule and has no parent itself; a schedule found
        // partway up, with a node above it, does not count.
        DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) selectedNode.getParent();
        while ( tempNode  != null ) 
        { 
        	if( tempNode .getUserObject() instanceof TCComponentSchedule && tempNode.getParent() == null ) 
        	{
        		sourceInProjectTreeState = true;
        		break; 
        	}
        	tempNode  = (DefaultMutableTreeNode)tempNode .getParent();
        }
        
    	return true;
    }
    
    /**
     * Checks whether the given sibling node can become the new parent of the selection.
     * 
	 * @param preSibling
	 */
    protected boolean validateDestinationNode(DefaultMutableTreeNode preSibling)
    {
    	if ( preSibling == null ) return false;
    	
    	Object prevSibling = preSibling.getUserObject();
    	
		// A task sibling is always accepted here; the workflow and task-type checks on it happen
		// later, in moveTasks.
		if (prevSibling instanceof TCComponentScheduleTask)   return true;
		
		// A schedule sibling is accepted only when the selected task does not sit under a root
		// schedule; every other object type is refused.
		if (prevSibling instanceof TCComponentSchedule )
		{
			if( !sourceInProjectTreeState )
				return true;
			else
				return false;
		}
		
    	return false;
	}
    
   /**
    * Moves the selected task nodes under a new parent within the hierarchy
    * through the move tasks service.
    * @param tree
    * @param selfNodes
    * @param oldNode
    * @param selNode
    * @param mgrBox
    * @throws Exception
    */
    public static void moveTasks(JTree tree, DefaultMutableTreeNode[] selfNodes, DefaultMutableTreeNode oldNode,
            DefaultMutableTreeNode selNode, MessageBox mgrBox) throws Exception
    {

        // Collects the move requests; it is final so that the runnable posted below can read it.
        final List moveCol;
        
        // Set newParent to new slected node.
        
        TCComponent newParent = null;
        TCComponent oldParent = null;
        TCComponent prevSibling = null;
        // In indent mode the destination task is checked first, and a failing check posts a
        // warning and returns without sending any move request.
        if(isIndent)
        {
   
        	newParent = (TCComponentScheduleTask) selNode.getUserObject();
        	if(newParent == null)
        		return;

        	// A destination that has a workflow_template reference is refused with the
        	// indent.WORKFLOW_TASK warning.
        	if(newParent.getTCProperty("workflow_template").getReferenceValue() != null)
        	{
        		Registry r = Registry
        				.getRegistry("com.teamcenter.rac.schedule.schedule");
        		MessageBox workflowBox = new MessageBox(
        				r.getString("indent.WORKFLOW_TASK"),
        				r.getString("warningMSB.TITLE "), 4);
        		workflowBox.setVisible(true);
        		return;
        	}

        	// A task_type of 4, compared as a string, or of 6, read as an int, is refused, each
        	// with its own registry message.
        	if (newParent.getProperty("task_type").equals(
        			String.valueOf(4))) {
        		Registry registry = Registry
        				.getRegistry("com.teamcenter.rac.schedule.schedule");
        		MessageBox.post(
        				registry.getString("indent.GATE_TASK"),
        				registry.getString("warningMSB.TITLE "), 4);
        		return;
        	}
        	else if(newParent.getIntProperty("task_type") == 6)
        	{
        		Registry mgRegistry = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
        		MessageBox.post(mgRegistry.getString("indent.SCHED_SUMMARY_TASK_TYPE"),
        				mgRegistry.getString("warningMSB.TITLE"), 4);
        		return;
        	}
        }

        // newParent is reassigned from the same node. In outdent mode this is its only assignment,
        // and the node may hold a schedule instead of a task.
        if (selNode != null)
        {
            if(selNode.getUserObject() instanceof TCComponent)
            {
            	if(isIndent)
            		newParent = (TCComponentScheduleTask) selNode.getUserObject();
                else
                	newParent = (TCComponent) selNode.getUserObject();
            }
        }
        

        if (selfNodes != null && selfNodes.length > 0)
        {
            // Local copies are filled here and captured by the runnable; the static fields of the
            // same names are replaced only after the server move succeeds.
            final ArrayList resultList = new ArrayList(selfNodes.length);
            moveCol = new ArrayList();
            DefaultMutableTreeNode selNode1 = null;
            TCComponent selComp = null;
            final ArrayList<TCComponentScheduleTask> selTasks = new ArrayList<TCComponentScheduleTask>();
            final ArrayList<TCComponent> allOldParents = new ArrayList<TCComponent>();
            final ArrayList<TCComponent> allNewSiblings = new ArrayList<TCComponent>();
            final ArrayList<TCComponent> newParentNodes = new ArrayList<TCComponent>();
            // isIndent is copied because the runnable reads it later on the Swing thread, by which
            // time the static flag may have changed.
            final boolean indent = isIndent;
            
            for (int i = 0; i < selfNodes.length; i++)
            {
                selNode1 = selfNodes[i];
                selComp = (TCComponentScheduleTask) selNode1.getUserObject();

                DefaultMutableTreeNode parent = null;
               
                parent = (DefaultMutableTreeNode) selNode1.getParent();
                // When a node's parent holds no TCComponent, oldParent keeps the value it had for
                // the previous node.
                if (parent != null && parent.getUserObject() instanceof TCComponent)
                {
                    oldParent = (TCComponent) parent.getUserObject();
                }
                if (oldParent != null)
                {
        			// If any node already sits under newParent, or newParent is null while an old
        			// parent exists, the whole method returns, and no request is sent for any
        			// node, including those already built.
        			if(newParent == null)
        				return;
        			else if (oldParent.equals(newParent))
        			{
        				return;
        			}
                }
                ScheduleManagement.MoveRequest moveRequest = new ScheduleManagement.MoveRequest();
                 
                moveRequest.task = (TCComponentScheduleTask)selComp;
                if( isIndent )
                {
                	moveRequest.newParent = (TCComponentScheduleTask)newParent;
                    
                	// The first node goes after the last existing child of the new parent. With no
                	// children, prevSibling stays null, which later makes moveAllSelTask fire its
                	// events from the first node forward.
                	TCComponent[] children = TaskHelper.getChildTasks((TCComponentScheduleTask)newParent);
                    
                    if( i == 0 && children != null && children.length >0 )
                    {
                    	prevSibling = children[children.length - 1];
                    	moveRequest.prevSibling = (TCComponentScheduleTask)prevSibling ;
                    }
                    
                    selTasks.add((TCComponentScheduleTask)selComp);

                    allOldParents.add(oldParent);
                    // Records the local prevSibling, which the chaining further down never
                    // changes, so every entry holds the sibling chosen for the first node.
                    allNewSiblings.add(prevSibling);
                    newParentNodes.add(newParent);
                    
                }
                else
                {
                	// Outdenting places the first node right after its old parent, so a task taken
                	// out of P lands directly below P. A schedule destination is replaced by its
                	// summary task because the request's newParent takes only a schedule task.
                	if( i == 0 && oldParent != null  )
                	{
                		prevSibling = oldParent;
                		moveRequest.prevSibling  = (TCComponentScheduleTask)prevSibling;
                	}
                	
                	if(newParent instanceof TCComponentScheduleTask)
                	{
                		moveRequest.newParent = (TCComponentScheduleTask)newParent;
                	}
                	else
                	{
                		TCComponent summaryTask = TaskHelper.getSummaryTaskForSchedule(newParent);
                    	moveRequest.newParent = (TCComponentScheduleTask)summaryTask;
                	}
                	
                	selTasks.add((TCComponentScheduleTask)selComp);
                	
                	allOldParents.add(oldParent);
                    allNewSiblings.add(prevSibling);
                	newParentNodes.add(newParent);
                   
                }
                 
                // Each later node follows the previously selected node. For nodes X, Y, Z the
                // requests place X after the first sibling, Y after X and Z after Y, which keeps
                // their order.
                if( i > 0 )
                {
                	moveRequest.prevSibling = (TCComponentScheduleTask)selfNodes[i-1].getUserObject() ;
                }
                
                
                // A reference comparison. A request is queued only when the parents differ, and
                // each queued request adds one true entry to resultList.
                if(newParent != oldParent)
                {
                    moveCol.add(moveRequest);
                	resultList.add(new Boolean("true"));
                }
            }
          
            // The server move and the event firing run later on the Swing thread, so moveTasks
            // returns before the tasks have moved.
            SwingUtilities.invokeLater(new Runnable() 
            {
                public void run() 
                {
                	try
                	{
	                	// The schedule is taken from whatever component is selected in the view
	                	// when the runnable runs; if that is not a schedule, nothing is sent.
	                	TCComponent tempComp = TaskHelper.getScheduleForTask(ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getSelectedComponent());
	                	
	                	if(tempComp instanceof TCComponentSchedule)
	                	{
	                		TCComponentSchedule tempSchedule = (TCComponentSchedule)tempComp;
	                		
	                		ScheduleManagement.MoveRequest[] mReq = new ScheduleManagement.MoveRequest[moveCol.size()];
	                		mReq = (ScheduleManagement.MoveRequest[]) moveCol.toArray(mReq);
	                		MoveTasksRunner moveTasksRunner = new MoveTasksRunner(tempSchedule, mReq);
	                		// Only an error code of 0 publishes the lists and fires events. Any
	                		// other code skips both, and an exception is only logged.
	                		int error = moveTasksRunner.execute();
	                		
	                		if(error == 0)
	                		{
	                			IndentTaskOperation.resultList = resultList;
	                			IndentTaskOperation.selTasks = selTasks;
	                			IndentTaskOperation.allOldParents = allOldParents;
	                			IndentTaskOperation.allNewSiblings = allNewSiblings;
	                			IndentTaskOperation.newParentNodes = newParentNodes;
	                			// resultList holds only true entries, so this check passes
	                			// whenever the move call succeeded, including when the list is
	                			// empty.
	                			if(!resultList.contains(false))
	                			{
	                				if(indent)
	                				{
	                					// The direction depends on whether the first node had a
	                					// sibling to follow. With none, events go from index 0 up
	                					// to n-1; otherwise, and always when outdenting, they go
	                					// from n-1 down to 0.
	                					TCComponent sibling = allNewSiblings.get(0);
	                					if(sibling == null)
	                					moveAllSelTask(0, selfNodes.length - 1);
	                					else 
	                					moveAllSelTask(selfNodes.length - 1, 0);
	                				}
		                			else
		                			{
		                				moveAllSelTask(selfNodes.length - 1, 0);
		                			}
	                			}
	                		}
	                	}
                	}
                	catch (Exception excep)
	                {
	    				logger.error("Exception::moveTasks", excep);
	    	        }
                	
                }
              });
            return;
        }
    }
           
    /**
     * Fires parent change events for the moved tasks, walking from
     * startIndex to endIndex, and clears the collected move data.
     * 
     * @param startIndex
     * @param endIndex 
     */
    public static void moveAllSelTask(int startIndex, int endIndex) 
    {
    	Boolean result;
    	TCComponentScheduleTask selComp = null;
    	TCComponent newParent = null;
    	TCComponent oldParent = null;
    	TCComponent prevSibling = null;
    	
    	// The loop condition accepts any i between the two bounds in either order, so the same
    	// loop walks forward or backward.
    	int i = startIndex;
    	
    	while((i <= endIndex && i >= startIndex) || (i >= endIndex && i <= startIndex))
    	{
    		// All the lists are read by the same index, so they must hold matching entries. A
    		// missing or false result stops the walk and leaves the lists uncleared.
    		result = (Boolean)resultList.get(i);
    		if(result == null || !result)
    			return;

    		newParent = newParentNodes.get(i);
    		oldParent = allOldParents.get(i);
    		selComp = selTasks.get(i);
    		prevSibling = allNewSiblings.get(i);

    		// Events are fired only when the parent object actually changed, compared by
    		// reference.
    		if(newParent != oldParent)
    			selComp.getComponentManager().fireAIFComponentEvent(new ParentChangeEvent(selComp, oldParent, newParent, prevSibling));
    		// Only one bound is expected to be 0. For (0, 2), i goes 0, 1, 2, and then 3 fails
    		// both range tests; for (2, 0), i goes 2, 1, 0, and then -1 fails. For (0, 0), i
    		// becomes 1 after a single step and the loop ends.
    		if( startIndex == 0 )
    			i++;
    		else if ( endIndex == 0 )
    			i--;
    	}
    	// The four lists are cleared after the walk; resultList keeps its value until the next
    	// successful move replaces it.
    	newParentNodes = null;
    	allOldParents = null;
    	selTasks = null;
    	allNewSiblings = null;
    	
    }

    /**
     * Method for setting selection for the new created node
     * @param tree
     * @param rowNum
     */
    public static void setSelectionRow(JTree tree, DefaultMutableTreeNode rowNum)
    {
        if (rowNum == null)
        {
            return;
        }

        // The tree path is rebuilt from the node's ancestors, and the node is then expanded into
        // view, selected and scrolled to.
        TreePath path = new TreePath(rowNum.getPath());
        tree.makeVisible(path);
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }
    
    /**
     * Validates elements selected inside the JTree for indentation. <br>
     * Selections whose ancestor is also selected are dropped. If the remaining <br>
     * selection is not continuous, a pop up window is displayed.
     * @param selPaths
     * @return TreePath[] the remaining selected paths
     */
    protected TreePath[] validateSelections(TreePath[] selPaths)
    {
    	ArrayList selectionList = null;
        DefaultMutableTreeNode currentSelection = null;
        Vector alternateList = new Vector();
        // allElements is rebuilt on every call, so nodes from an earlier selection never carry
        // over.
        allElements = new Vector();
    	TreeNode parent;
        try
        {
        	selectionList = new ArrayList();
            for (TreePath path : selPaths)
            {
                final Object theObject = path.getLastPathComponent();     
            
                    allElements.add(theObject);
                    selectionList.add(path);
            }
        	// Removing an element inside the for loop shifts the later elements down one index, so
        	// the element after a removed one is skipped in that pass. The outer loop repeats
        	// until a whole pass removes nothing.
        	while (true)
        	{
        		boolean nodeCancelled = false;
        		for (int i = 0; i < allElements.size(); i++)
        		{
        			currentSelection = (DefaultMutableTreeNode)allElements.elementAt(i);
        			parent = currentSelection.getParent();

        			while (parent instanceof DefaultMutableTreeNode)
        			{
	        			// alternateList keeps the nodes already dropped, so a node whose ancestor
	        			// was dropped earlier is dropped too. If P, its child C and its grandchild
	        			// G are selected, C and G are dropped and only P remains.
	        			if(allElements.contains(parent) || alternateList.contains(parent))
	        			{
	        				alternateList.add(currentSelection);
	        				allElements.remove(currentSelection);
                            // selectionList is trimmed at the same index i, which relies on it
                            // holding the paths in the same order as allElements.
                            selectionList.remove(i);
	        				nodeCancelled = true;
	        				break;
	        			}
	        			else
	        				parent = parent.getParent();
        			}
        		}
        		if( nodeCancelled == false)
        		{
        			boolean isContinous = false;
        			isContinous = isContinousSelections(allElements);

        			if (isContinous != true)
        			{
        				// The vector is reversed in place, and the reversed order stays in
        				// allElements for the later steps in handleIndent.
        				Collections.reverse(allElements);
        				isContinous = isContinousSelections(allElements);
        			}
        			isValidateSelections = isContinous;
        			if(!isContinous)
        			{
        				MessageBox mgbox1 = new MessageBox(reg.getString("indent.INVALID_SELECTION_SELECT_CONTINUOUS"), reg.getString("warningMSB.TITLE "), 4);
        				mgbox1.setVisible(true);
        				// A non-continuous selection shows the warning and returns an empty array.
        				// An exception anywhere in this method is swallowed, and the paths
        				// gathered so far are returned.
        				return new TreePath[0];
        			}
        			break;
        		}
        	}
            
        }
        catch (Exception exepn)
        {
        }
        
        return (TreePath[]) selectionList.toArray(new TreePath[selectionList.size()]);
    }
    
    /**
     * Method For Checks the user selection is a Contiguous Selection or not. If Tasks are sibiling then user selection is Contiguous Selection  
     * 
	 * @param indentVector
	 * @return boolean
	 */
    public static boolean isContinousSelections(Vector indentVector)
    {
    	boolean isContinous = false;
		int firstTaskNode = 0;
		int lastTaskNode = 0 ;
		DefaultMutableTreeNode tree_Node;
		
    	// A null vector returns false. A single node returns true, and so does an empty vector,
    	// because its iterator has no elements.
    	if( indentVector != null)
    	{
    		if( indentVector.size() == 1 )
    			return true;
    		
    		Iterator iter = indentVector.iterator();
    		
    		while ( true )
    		{
    			if( !iter.hasNext() )
    				return true;

    			tree_Node = (DefaultMutableTreeNode)iter.next();
    			
    			// Each node is classed by whether its next and previous siblings are selected:
    			// both means it is inside a run, only the next means it starts a run, and only the
    			// previous means it ends one. Neither means it is isolated, which fails at once.
    			if( indentVector.contains(tree_Node.getNextSibling()) && indentVector.contains(tree_Node.getPreviousSibling()) )
    				{
    					continue;
    				}
    			else if ( indentVector.contains(tree_Node.getNextSibling()) && !indentVector.contains(tree_Node.getPreviousSibling()) )
    				 
    				{
    					// A second run start or run end fails. For siblings A, B, C, D, E with A,
    					// B, D and E selected, A marks the start and B the end, and D, as a second
    					// start, breaks out with false.
    					if( firstTaskNode == 0)
    						firstTaskNode = 1;
    					else
    						break;
    				}
    			else if( !indentVector.contains(tree_Node.getNextSibling()) && indentVector.contains(tree_Node.getPreviousSibling()))
    			{
    					if( lastTaskNode == 0)
    						lastTaskNode = 1;
    					else
    						break;
    			}
    			else 
    			{
    				break;
    			}
    		}
    	}
    	// Reached only for a null vector or after a break, and isContinous is never set, so this
    	// always returns false.
    	return isContinous;
    }
    /**
     * Method to find out the first node to be selected.
     * 
	 * @param selectedTasks
	 * @return TreeNode
	 */
    public DefaultMutableTreeNode getFirstTaskNode(Vector selectedTasks)
    {
    	// prevOfVector lets the first matching node in iteration order win; later matches are
    	// ignored, although the loop still runs to the end.
    	int prevOfVector = 0;
    	DefaultMutableTreeNode tempIndentNode;
    	DefaultMutableTreeNode indentNode = null;
    	
    	if( selectedTasks != null)
    	{
    		
    		Iterator iter = selectedTasks.iterator();
    		
    		while ( iter.hasNext() )
    		{ 
    			tempIndentNode = (DefaultMutableTreeNode)iter.next();
    			
    			// A match needs a selected next sibling and an unselected previous sibling. If no
    			// selected node has a selected next sibling, null is returned.
    			if(selectedTasks.contains(tempIndentNode.getNextSibling()) && !selectedTasks.contains(tempIndentNode.getPreviousSibling()))
    			{
    				if( prevOfVector == 0)
    				{
    					indentNode = tempIndentNode;
    					prevOfVector = 1;
    				}
    			}
    		}
    		return indentNode;
    	}
    	return indentNode;
    }
    
}
