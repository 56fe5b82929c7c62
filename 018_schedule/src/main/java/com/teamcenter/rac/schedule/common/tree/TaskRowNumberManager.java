/*
 * Assigns sequential row numbers, starting at 1, to the task nodes of a tree model in depth-first
 * order, and keeps them in two maps: node to number and number to node. The constructor registers
 * as a listener and numbers the tree once, and every model event renumbers the whole tree from the
 * root. getNumber, getObject and getRowHash read the maps, while the version counter and
 * checkLeastModifiedRowNum track changes for callers.
 */
package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class TaskRowNumberManager implements TreeModelListener 
{
	public static final String EMPTY_STRING="";
	
	/**
	 * Returned by getNumber whenever no number is known.
	 */
	public static final int EMPTY_NUM = -1;
	
    // Initialize rowHash and count with default values
    private Hashtable rowHash = new Hashtable(10);
    
    /**
     * Reverse of rowHash, mapping row number to node.
     */
    private Hashtable rowSwapHash = new Hashtable(10);

    private int count = 1;

    private TreeModel tcTree;

    /**
     * Written only by checkLeastModifiedRowNum, which only lowers it and only when it is already
     * positive.
     */
    private int lastModifiedLeastRowNum = 0;

    private int version = 0;

    private boolean programView = false;
    

    /**
     * Numbers the rows of the given tree model and renumbers them whenever the model changes.
     */
    public TaskRowNumberManager(TreeModel model, boolean programView) 
    {
        this.tcTree = model;
        this.programView = programView;
        tcTree.addTreeModelListener(this);
        mapTree((TreeNode)tcTree.getRoot(), new ArrayList(), false);
    }

    public int getNumber(int row) { // row is ignored
    	return EMPTY_NUM;
    }
    
    /**
     * A TCComponent is first turned into its tree node through the application's tree table, since
     * rowHash is keyed by nodes; nodes with no user object, and anything missing from the map,
     * give -1.
     */
    public int getNumber(Object object) 
    { 
	if(object instanceof TCComponent)
	{
		object = (ScheduleTreeLine)(((ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel()).getTreeTable().findNode((InterfaceAIFComponent)object));
	}
    	 Integer num = EMPTY_NUM;
    	 
    	 if(object instanceof ScheduleTreeLine || object instanceof DefaultMutableTreeNode){
    		 if(((DefaultMutableTreeNode)object).getUserObject() != null){
    			 num = (Integer) rowHash.get(object);
    		 }
    	 }
    	 else if(programView && object != null && (object.getClass() == String.class || object.getClass() == TCComponentSchedule.class)) {
              num = (Integer) rowHash.get(object);
         } else if(object instanceof TCComponentScheduleTask || object instanceof TCComponentFnd0ProxyTask){
        	 num = (Integer) rowHash.get(object);
         }
         
         return (num != null && num != EMPTY_NUM)? num : EMPTY_NUM;
    }

    public void treeNodesChanged(TreeModelEvent tcETreeModelEvent) {
        /** record Mode */
        this.mapTree((TreeNode)tcTree.getRoot(), new ArrayList(), true); //Record mode with a clear of rowHash
    }

    public void treeNodesInserted(TreeModelEvent tcETreeModelEvent) {
        /** record Mode */
        this.mapTree((TreeNode)tcTree.getRoot(), new ArrayList(), true); //Record mode with a clear of rowHash
    }

    public void treeNodesRemoved(TreeModelEvent tcETreeModelEvent) {
        /** record Mode */
        this.mapTree((TreeNode)tcTree.getRoot(), new ArrayList(), true); //Record mode with a clear of rowHash
    }

    public void treeStructureChanged(TreeModelEvent tcETreeModelEvent) {
        /** record Mode */
        this.mapTree((TreeNode)tcTree.getRoot(), new ArrayList(), true); //Record mode with a clear of rowHash
    }
    
    public int getLastModifiedRowNum()
    {
    	return lastModifiedLeastRowNum;
    }
    
    public TreeModel getTree()
    {
    	return tcTree;
    }
    
    /**
     * Walks down from node, passing origRowNum plus one to each child. At a node whose stored
     * number differs from the number passed in, it may lower lastModifiedLeastRowNum and stops
     * descending there; results from the children are ignored, and the field's value is returned.
     */
    public int checkLeastModifiedRowNum(TreeNode node, int origRowNum)
    {
    	if(node != null){
    		TreeNode tcNode = null;
    		if(node instanceof ScheduleTreeLine){
    			tcNode = (ScheduleTreeLine)node;
    		} else if(node instanceof DefaultMutableTreeNode){
    			tcNode = (DefaultMutableTreeNode)node;
    		}
    		if(tcNode != null){
	    		Integer row = (Integer)rowHash.get(tcNode);
	    		if(row != null && row.intValue() != origRowNum){
	    			if(lastModifiedLeastRowNum > 0 && row.intValue() < lastModifiedLeastRowNum)
	    				lastModifiedLeastRowNum = row.intValue();
	    			return lastModifiedLeastRowNum;
	    		}
    		}
	    	origRowNum++;
	    	for(int ii = 0; ii < node.getChildCount(); ii++){
	    		checkLeastModifiedRowNum(node.getChildAt(ii), origRowNum);
	    	}
    	}
    	return lastModifiedLeastRowNum;
    }
    
    /**
     * True only when origRowNum is strictly below the least modified row.
     */
    public boolean canModifyNum(int origRowNum)
    {
    	if(lastModifiedLeastRowNum>origRowNum)
    		return true;
    	
    	return false;
    }

    /**
     * Returns the version before incrementing, so the first call yields 0.
     */
    public int incrementVersion(){ return version++;}
    
    public int getVersion(){ return version;}
    
    /**
     * A clone is returned so callers cannot change the live map.
     */
    public Hashtable getRowHash(){ return (Hashtable)rowHash.clone();}
    
    /**
     * The int is boxed to Integer, matching the keys stored by mapTree.
     */
    public Object getObject(int rowId){ return rowSwapHash.get(rowId); }

    /**
     * Only the top call may clear the maps; recursive calls pass false so that numbering continues
     * through the subtree. Nodes are counted in preorder, so a parent is numbered before its
     * children.
     */
    private void mapTree(TreeNode node, List ignoredVal, boolean recordMode) 
    {
		if(node != null) 
		{
		    if(recordMode){
			resetCount();
			rowHash.clear();
			rowSwapHash.clear();
		    }
			Object tcNode = null;
    	    if(node instanceof ScheduleTreeLine){
    	    	tcNode = ((ScheduleTreeLine)node).getUserObject();
    	    } else if(node instanceof DefaultMutableTreeNode){
    	    	tcNode = ((DefaultMutableTreeNode)node).getUserObject();
    	    }
		    
		    ignoredVal.add(node);
		    if(tcNode != null)
		    {
		    	// In program view the exact classes String, schedule and schedule task are
		    	// numbered at any depth; subclasses do not match here.
		    	if(programView && (tcNode.getClass() == String.class ||	tcNode.getClass() == TCComponentSchedule.class || tcNode.getClass() == TCComponentScheduleTask.class)){
	    	        int _rowNum = incrementCounter();
	    	        rowHash.put(node, _rowNum);
	    	        rowSwapHash.put(_rowNum, node);
	    	    } 
		    	else if(tcNode instanceof TCComponentScheduleTask || tcNode instanceof TCComponentFnd0ProxyTask)
		    	{		    	    
	    	    	// A task node without a parent, such as a task used as the root, gets no
	    	    	// number: for a root with task children A (with child A1) and B, the numbers
	    	    	// are A 1, A1 2, B 3.
	    	    	if( node.getParent() != null )
	    	    	{
	    	    		int _rowNum = incrementCounter();
		    	        rowHash.put(node, _rowNum);
		    	        rowSwapHash.put(_rowNum, node);
	    	    	}
				}
		    }
		    for (int a = 0; a < node.getChildCount(); a++) 
		    {
		        mapTree(node.getChildAt(a), ignoredVal, false);
		    }
		} 
		else 
		{
				return;
		}
   }

    private void resetCount() 
    {
        count = 1;
    }

    private int incrementCounter() 
    {
        return count++;
    }
}
