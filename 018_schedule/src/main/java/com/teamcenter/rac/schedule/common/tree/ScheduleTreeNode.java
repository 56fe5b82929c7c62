package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.organization.OrgUserNodeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.commands.schedulemembership.ScheduleMemberTree;

import org.apache.log4j.Logger;

/**
 * Tree node that holds a user object
 */
public class ScheduleTreeNode extends TCTreeNode
{
          	
	private String type = null;
	
    private ScheduleMemberTree tree = null;
    
    private static final Logger logger = Logger.getLogger(ScheduleMemberTree.class);
    
	private boolean checked = false;

	public static final int DEFAULT_TYPE = 0;

	public static final int SECURITY_TYPE = 1;

	public static final int GROUP_MEMBERSHIP_TYPE = 2;

	public static final int WP_MEMBERSHIP_TYPE = 3;

      
    public ScheduleTreeNode ()
	{
		super ();
	}
	public ScheduleTreeNode (Object userObject)
	{	
		super(userObject); 
	}

	/**
	 * Create a tree node with the userObject and the given tree
	 * @param userObject
	 * @param tree
	 */
	public ScheduleTreeNode (Object userObject, ScheduleMemberTree tree)
	{
		super (userObject);		
		
		this.tree = tree;		
	}

	/**
	 * Create a tree node with an arbitrary user object and the given clientData
	 * @param userObject the tree node label
	 * @param clientData Arbitrary client data for the tree node
	 */
	public ScheduleTreeNode (Object userObject, Object clientData)
	{
		super (userObject);
		this.clientData = clientData;
	}
	
	/** Returns true if this node is a leaf... e.g. has no children */
    @Override
	public boolean isLeaf()
    {
        return getChildCount() == 0;
    }

	
	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}
    
	public boolean isChecked()
	{
		return this.checked;
	}
	
	/**
	 * A node with children is a folder. The root and its direct children (level 0 or 1) are
	 * folders even when empty.
	 */
	public boolean isFolder()
	{
		return !isLeaf() || getLevel() <= 1;
	}

	/**
	 * Returns the TCComponent that is being represented by this node
	 */
	public TCComponent getUnderlyingUserObject()
	{
		// The lookup needs an attached tree. Without one, it logs a fresh exception for its stack
		// trace and returns null.
		TCComponent result = null;
		if (tree != null)
		{
			TCComponent comp = null;
			if (this.userObject instanceof OrgUserNodeInfo)
			{
				// For org user nodes the lookup key is the node info's value. For other nodes it
				// is toString(). Both use type, which is null until setType is called.
				comp = tree.findTCComponent(this.type, (String) ((OrgUserNodeInfo)this.userObject).getValue());
			}
			else
			{
				comp = tree.findTCComponent(this.type, this.userObject.toString());
			}
			result = comp;
		}
		else
		{
			RuntimeException e = new RuntimeException();
			logger.error("getUnderlyingUserObject() : ScheduleMemberTree is NULL", e);			
		}
		
		return result;
	}
	
	public String getType()
	{
		return this.type;
	}
    /**
	 * @param type the type to set
	 */
	public void setType(String type)
	{
		this.type = type;
	}
	
	/**
	 * @return the tree
	 */
	public ScheduleMemberTree getTree()
	{
		return tree;
	}
	/**
	 * @param tree the tree to set
	 */
	public void setTree(ScheduleMemberTree tree)
	{
		this.tree = tree;
	}
	/**
	 * Shallow copy that shares the user object, tree and client data. Parent and children are not
	 * copied.
	 */
	public ScheduleTreeNode copy()
    {
        ScheduleTreeNode copied = new ScheduleTreeNode(this.getUserObject());
        copied.setChecked(this.checked);
        copied.setTree(this.tree);
        copied.setType(this.type);
        copied.setClientData(this.clientData);
        return copied;
    }
}
