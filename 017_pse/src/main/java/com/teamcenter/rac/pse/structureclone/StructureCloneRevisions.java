/*
 * Holds the clone settings for one source item revision in a structure clone. It keeps the source
 * item, revision and GDE, the new item and revision once they are set, and the new id, revision id
 * and name to use. treeNodes gathers the tree nodes tied to this entry, starting with the node
 * given to the constructor. A clone flag (true by default) and a visited flag (false by default)
 * are kept alongside.
 */
package com.teamcenter.rac.pse.structureclone;

import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;

public class StructureCloneRevisions 
{
	private boolean clone = true;
	private boolean visited = false;
	
	private String newItemId;
	private String newItemRevId;
	private String newItemName;
	
    private TCComponentItemRevision itemRevision;
    private TCComponentItem item;
	private TCComponentItemRevision newItemRevision;
	private TCComponentItem newItem;
    private TCComponentGDE gde;
	/**
	 * Starts empty and receives the constructor's node, so it holds one node until more are added
	 * or setTreeNodes replaces it.
	 */
	private ArrayList<StructureCloneTreeNode> treeNodes = new ArrayList<StructureCloneTreeNode>();
	
	public StructureCloneRevisions(boolean clone, TCComponentItemRevision itemRevision, TCComponentItem item, TCComponentGDE gde, StructureCloneTreeNode treeNode, String poolObjectName)
	{
		this.setClone(clone);		
		// Both new ids start as StructureCloneTreeProvider.autoAssign until a caller sets real
		// values, and the new name starts as the given poolObjectName.
		this.setNewItemId(StructureCloneTreeProvider.autoAssign);
		this.setNewItemRevId(StructureCloneTreeProvider.autoAssign);
		this.setNewItemName(poolObjectName);		
		this.setItemRevision(itemRevision);
		this.setItem(item);
		this.setGDE(gde);
		this.getTreeNodes().add(treeNode);
	}
	
	public void setClone(boolean clone)
	{
		this.clone = clone;
	}

	public boolean isClone() 
	{
		return clone;
	}

	public void setVisited(boolean visited) 
	{
		this.visited = visited;
	}

	public boolean isVisited() 
	{
		return visited;
	}

	public void setNewItemId(String newItemId) 
	{
		this.newItemId = newItemId;
	}

	public String getNewItemId() 
	{
		return newItemId;
	}

	public void setNewItemRevId(String newItemRevId) 
	{
		this.newItemRevId = newItemRevId;
	}

	public String getNewItemRevId() 
	{
		return newItemRevId;
	}

	public void setNewItemName(String poolObjectName) 
	{
		this.newItemName = poolObjectName;
	}

	public String getNewItemName() 
	{
		return newItemName;
	}

	public void setItemRevision(TCComponentItemRevision itemRevision) 
	{
		this.itemRevision = itemRevision;
	}

	public TCComponentItemRevision getItemRevision() 
	{
		return itemRevision;
	}

	public void setItem(TCComponentItem item) 
	{
		this.item = item;
	}

	public TCComponentItem getItem() 
	{
		return item;
	}
	
	public void setGDE(TCComponentGDE gde) 
	{
		this.gde = gde;
	}

	public TCComponentGDE getGDE() 
	{
		return gde;
	}

	public void setNewItemRevision(TCComponentItemRevision newItemRevision) 
	{
		this.newItemRevision = newItemRevision;
	}

	public TCComponentItemRevision getNewItemRevision() 
	{
		return newItemRevision;
	}

	public void setNewItem(TCComponentItem newItem) 
	{
		this.newItem = newItem;
	}

	public TCComponentItem getNewItem() 
	{
		return newItem;
	}

	public void setTreeNodes(ArrayList<StructureCloneTreeNode> treeNodes) 
	{
		// Stores the caller's list object itself, so later changes to that list show up here.
		this.treeNodes = treeNodes;
	}

	public ArrayList<StructureCloneTreeNode> getTreeNodes() 
	{
		// Returns the live list, so a caller adding a node changes this object.
		return treeNodes;
	}
}
